/*
 * Exercises the home screen's two paged rows of frame tiles, frames and shapes, each with its own
 * page dots. Drags are built from raw touch events and dispatched to the activity. The test then
 * reads which child each flipper shows and which dot has the active background. Tiles are clicked
 * by tag and must start the frame editor with that tag as the frame number.
 */
package com.ralvenor.gridcollage;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.colorfx.android.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.shared.res.Drawables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridcollageMainActivityTest {
    GridcollageMainActivity activity;

    @Before
    public void setUp() {
        Host.start();
        activity = Robolectric.buildActivity(GridcollageMainActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Dots are compared by constant state, because each getDrawable call returns a new Drawable
     * while drawables from one resource share that state.
     */
    boolean active(View dot) {
        return dot.getBackground().getConstantState() == activity.getDrawable(Drawables.active).getConstantState();
    }

    void drag(View row, float dx, float dy) {
        int[] at = new int[2];
        row.getLocationOnScreen(at);
        // The drag is centred on the row: it starts half of dx before the middle, ends half of dx
        // after it, and runs 10 px below the row's top.
        float x = at[0] + row.getWidth() / 2f - dx / 2, y = at[1] + 10;
        // One down, three moves and an up, 20 ms apart, each advancing a quarter of the offset;
        // with dx = -200, x moves 50 px left per step.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, i < 4 ? MotionEvent.ACTION_MOVE
                    : MotionEvent.ACTION_UP, x + dx * i / 4, y + dy * i / 4, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void swipeTurnsTheRowsPageAndDot() {
        // A leftward drag shows the next page and moves the frames row's dot, while the shapes row
        // stays where it was.
        drag(activity.frameFlipper, -200, 0);
        assertEquals(1, activity.frameFlipper.getDisplayedChild());
        assertTrue(active(activity.framePage2) && !active(activity.framePage1));
        assertEquals(0, activity.shapeFlipper.getDisplayedChild());

        drag(activity.frameFlipper, 200, 0);
        assertEquals(0, activity.frameFlipper.getDisplayedChild());
        assertTrue(active(activity.framePage1) && !active(activity.framePage2));

        // A rightward drag on page 0 wraps round to the last of six pages.
        drag(activity.shapeFlipper, 200, 0);
        assertEquals(5, activity.shapeFlipper.getDisplayedChild());
        assertTrue(active(activity.shapePage6) && !active(activity.shapePage1));

        // a mostly vertical drag turns nothing
        drag(activity.frameFlipper, -200, 300);
        assertEquals(0, activity.frameFlipper.getDisplayedChild());
        assertTrue(active(activity.framePage1));
    }

    @Test
    public void indicatorsWrapAround() {
        // In these calls the second argument 1 addresses the frames row and 2 the shapes row.
        // Going forward from page 5 wraps to the first dot, and going backward from 0 wraps to the
        // sixth.
        activity.updateIndicatorsForward(5, 1);
        assertTrue(active(activity.framePage1) && !active(activity.framePage6));
        activity.updateIndicatorsBackward(0, 2);
        assertTrue(active(activity.shapePage6) && !active(activity.shapePage1));
    }

    @Test
    public void tileOpensTheFramesEditorWithItsNumber() {
        View tile = activity.frameFlipper.findViewWithTag("3");
        tile.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridcollageFramesActivity.class.getName(), next.getComponent().getClassName());
        // The tile's string tag arrives as an int extra, and shape tiles carry higher numbers,
        // such as 26.
        assertEquals(3, next.getIntExtra("frame_number", -1));

        activity.shapeFlipper.findViewWithTag("26").performClick();
        assertEquals(26, shadowOf(activity).getNextStartedActivity().getIntExtra("frame_number", -1));
    }
}
