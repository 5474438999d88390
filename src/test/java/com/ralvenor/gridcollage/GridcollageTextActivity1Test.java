/*
 * Walks the text editor through choosing a font, a size and a colour, then pressing done. An empty
 * message only shows a toast and keeps the screen open. A non-empty message finishes with
 * RESULT_OK and returns the text, the colour, the size in sp and the font file name as extras.
 */
package com.ralvenor.gridcollage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;

import com.colorfx.android.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridcollageTextActivity1Test {

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void fontSizeColourThenDone() {
        GridcollageTextActivity1 activity = Robolectric.buildActivity(GridcollageTextActivity1.class, new Intent()).setup().get();

        // Font gallery position 1 is Gangnam.ttf; its typeface is kept in the static
        // selectedTypeface and applied to the input.
        activity.fontGallery.performItemClick(null, 1, 1);
        assertEquals("Gangnam.ttf", activity.selectedFontName);
        assertEquals(GridcollageTextActivity1.selectedTypeface, activity.inputField.getTypeface());

        // The size button hides the font style panel.
        activity.sizeButton.performClick();
        assertFalse(activity.fontStyleLayout.isShown());
        activity.sizeGallery.performItemClick(null, 5, 5);
        // Size position 5 is 42 sp. The field reports pixels, so 42 sp is converted with the
        // display metrics, while the textsize extra carries 42 unconverted.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 42, activity.getResources().getDisplayMetrics());
        assertEquals(px, activity.inputField.getTextSize(), 0.01);

        activity.colorButton.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(picker);
        // The dialog's starting colour is accepted unchanged and is expected to be opaque green;
        // the main looper is idled before the field's colour is read.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFF00FF00, activity.inputField.getCurrentTextColor());

        activity.doneButton.performClick();
        assertEquals("Please Enter Some Message", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.inputField.setText("Hello");
        activity.doneButton.performClick();
        assertTrue(activity.isFinishing());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Hello", data.getStringExtra("text"));
        assertEquals(0xFF00FF00, data.getIntExtra("textcolor", 0));
        assertEquals(42f, data.getFloatExtra("textsize", 0), 0);
        assertEquals("Gangnam.ttf", data.getStringExtra("typeface"));
    }
}
