/*
 * Exercises the caption screen TextActivity: picking a font, size and colour restyles its text
 * field, and Done keeps the text and style. The text, typeface, colour and size live in static
 * fields of TextActivity that the next caption screen reads, so resetStatics clears them before
 * each test.
 */
package com.evnonex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;

import com.colorfx.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    @Before
    public void resetStatics() {
        TextActivity.text = null;
        TextActivity.fontTypeface = null;
        TextActivity.textColor = 0;
        TextActivity.textSize = 0;
    }

    private static TextActivity start() {
        return Robolectric.buildActivity(TextActivity.class).setup().get();
    }

    @Test
    public void fontSizeAndColourChangeTheText() {
        TextActivity activity = start();
        assertEquals(Typeface.DEFAULT, activity.textEdit.getTypeface());
        // Gallery clicks are fired with a null view. Item 1 swaps in a non-default typeface and
        // stores that same object in the static fontTypeface.
        activity.fontStyleGallery.performItemClick(null, 1, 1);
        assertNotEquals(Typeface.DEFAULT, activity.textEdit.getTypeface());
        assertSame(TextActivity.fontTypeface, activity.textEdit.getTypeface());

        // The size button shows the size gallery and hides the style gallery.
        activity.findViewById(R.id.font_size_but).performClick();
        assertEquals(View.VISIBLE, activity.fontSizeLayout.getVisibility());
        assertEquals(View.GONE, activity.fontStyleLayout.getVisibility());
        activity.fontSizeGallery.performItemClick(null, 5, 5);
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        // Item 5 is 42sp, so the size in pixels is 42 times scaledDensity.
        assertEquals(42 * density, activity.textEdit.getTextSize(), 0.01);

        activity.findViewById(R.id.font_color_but).performClick();
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The colour reaches the text only after the main looper runs; the positive button applies
        // green.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.GREEN, activity.textEdit.getCurrentTextColor());
    }

    @Test
    public void doneNeedsTextAndKeepsTheStyle() {
        TextActivity activity = start();
        activity.fontSizeGallery.performItemClick(null, 0, 0);
        activity.textEdit.setText("   ");
        // Whitespace-only text is refused with a toast, and the screen stays open.
        activity.findViewById(R.id.text_done_but).performClick();
        assertEquals("Please Enter Some Message", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.textEdit.setText("Hello");
        activity.findViewById(R.id.text_done_but).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Done returns RESULT_OK, finishes the screen and keeps the text in the static field.
        assertEquals("Hello", TextActivity.text);

        // the next caption opens with the last size
        assertEquals(22f, start().textEdit.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01);
    }
}
