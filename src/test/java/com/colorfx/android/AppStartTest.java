/*
 * Checks that launching as the host does brings up CreateSDKApplication and MainActivityEditor,
 * and that the first thing shown is a dialog with its start button on screen.
 */
package com.colorfx.android;

import android.app.Activity;
import android.app.Dialog;

import com.bramerel.sharekit.CreateSDKApplication;
import com.evnonex.android.MainActivityEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app starts as the host starts it: application and launcher from the manifest, first screen shown. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherFromTheManifestShowsTheTermsScreen() throws Exception {
        Activity activity = AppStart.launch();
        assertEquals(CreateSDKApplication.class, activity.getApplication().getClass());
        assertEquals(MainActivityEditor.class, activity.getClass());
        // Takes the latest dialog Robolectric saw as the terms dialog; null here fails on the next
        // line.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        // isShown holds only when the button and all of its parents are visible.
        assertTrue(terms.findViewById(R.id.startbutton).isShown());
    }
}
