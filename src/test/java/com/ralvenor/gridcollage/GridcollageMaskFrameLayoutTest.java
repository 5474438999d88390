/*
 * Checks how the mask layout paints over a blue child that fills it. The mask drawable covers the
 * child wherever it draws, a new colour shows only after refreshMask, and setPatternForBorder
 * brings back the drawable's own paint. leftAndRight renders the 100 by 100 layout and samples one
 * pixel in each half.
 */
package com.ralvenor.gridcollage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GridcollageMaskFrameLayoutTest {

    /**
     * (20, 50) lies under the mask, which covers the left half, and (80, 50) lies outside it.
     */
    static int[] leftAndRight(GridcollageMaskFrameLayout layout) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return new int[]{bitmap.getPixel(20, 50), bitmap.getPixel(80, 50)};
    }

    @Test
    public void drawsTheMaskOverTheChildren() {
        GridcollageMaskFrameLayout layout = new GridcollageMaskFrameLayout(RuntimeEnvironment.getApplication());
        View child = new View(layout.getContext());
        child.setBackgroundColor(Color.BLUE);
        layout.addView(child);
        // The layout is measured and laid out at exactly 100 by 100 to match the bitmap the pixels
        // are read from.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);
        // the mask covers the left half only
        InsetDrawable mask = new InsetDrawable(new ColorDrawable(Color.RED), 0, 0, 50, 0);

        layout.setmDrawableMask(mask);
        int[] pixels = leftAndRight(layout);
        assertEquals(Color.RED, pixels[0]);
        assertEquals(Color.BLUE, pixels[1]);

        layout.setmColor(Color.GREEN);
        // Setting the colour alone changes nothing drawn. After refreshMask the masked half turns
        // green and the right half stays blue.
        assertEquals(Color.RED, leftAndRight(layout)[0]);
        layout.refreshMask();
        pixels = leftAndRight(layout);
        assertEquals(Color.GREEN, pixels[0]);
        assertEquals(Color.BLUE, pixels[1]);

        layout.setPatternForBorder(mask);
        assertEquals(Color.RED, leftAndRight(layout)[0]);
    }
}
