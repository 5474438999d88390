/*
 * Checks FirstActivity under Robolectric. The start button and the gallery area must launch
 * SecondActivity. Back must show a dialog whose buttons either open the store or finish the
 * activity. The ad web view and the native ad container must be sized from the screen, or hidden
 * when offline. Every test builds the activity through start(), which also drains the main looper
 * so posted work has run before any assertion.
 */
package com.evnonex.android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.colorfx.android.Host;
import com.colorfx.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Before
    public void setUp() {
        Host.start();
    }

    private FirstActivity start() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String nextScreen(FirstActivity activity) {
        // Pops the next recorded start intent, so each call returns a different one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startButtonAndGalleryOpenSecondActivity() {
        FirstActivity activity = start();
        activity.findViewById(R.id.btnStart).performClick();
        assertEquals(SecondActivity.class.getName(), nextScreen(activity));
        activity.findViewById(R.id.layoutGallery).performClick();
        assertEquals(SecondActivity.class.getName(), nextScreen(activity));
    }

    private Dialog pressBack(FirstActivity activity, int repeat) {
        // The last argument is the key-repeat count, and a non-zero value stands for a held key.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, repeat));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backShowsDialogWhoseYesOpensStoreAndNoLeaves() {
        FirstActivity activity = start();
        Dialog dialog = pressBack(activity, 0);
        assertTrue(dialog.isShowing());
        assertEquals("Would you like to try more?",
                ((TextView) dialog.findViewById(R.id.pic_reset_txt)).getText().toString());
        // A key repeat shows no second dialog.
        assertSame(dialog, pressBack(activity, 1));

        // The ids are crossed with the labels: pic_dialog_no reads Yes and opens the store, while
        // pic_dialog_yes reads No and finishes.
        TextView yes = dialog.findViewById(R.id.pic_dialog_no);
        assertEquals("Yes", yes.getText().toString());
        yes.performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market.android.com", store.getData().getHost());
        // Yes leaves the activity open behind the store.
        assertFalse(activity.isFinishing());

        dialog = pressBack(activity, 0);
        TextView no = dialog.findViewById(R.id.pic_dialog_yes);
        assertEquals("No", no.getText().toString());
        no.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adAreaIsSizedOnlineAndGoneOffline() {
        FirstActivity activity = start();
        WebView web = activity.findViewById(R.id.webView);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        assertEquals(View.VISIBLE, web.getVisibility());
        // The web view height is 72 percent of the screen width; for example, a 320 px wide screen
        // gives 320 * 72 / 100 = 230.
        assertEquals(width * 72 / 100, web.getLayoutParams().height);
        assertEquals(activity.url, shadowOf(web).getLastLoadedUrl());
        // Links of the ad page open outside the app.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://ads.example/app"));
        assertEquals("https://ads.example/app", shadowOf(activity).getNextStartedActivity().getDataString());

        LinearLayout ads = activity.findViewById(R.id.nativeAdContainer);
        int row = FirstActivity.dpToPixels(50);
        // The container height is a third of the screen height, plus one and a half 50 dp rows,
        // plus 15 px.
        assertEquals(height / 3 + row + row / 2 + 15, ads.getLayoutParams().height);
        // The ad service answers with an error: no ad, the container steps aside.
        assertEquals(0, ads.getChildCount());
        assertEquals(View.GONE, ads.getVisibility());

        ActivityController<FirstActivity> offline = Robolectric.buildActivity(FirstActivity.class);
        // The network is marked disconnected before setup(), so the activity's startup already
        // sees no connection and hides the web view.
        shadowOf((ConnectivityManager) offline.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(View.GONE, offline.setup().get().findViewById(R.id.webView).getVisibility());
    }
}
