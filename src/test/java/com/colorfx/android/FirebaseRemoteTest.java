/*
 * Checks FirebaseRemote's failure path. In the test environment fetchRemoteConfig fails, logs
 * "failed" under ADS_CH and writes the default values, as strings, into the default shared
 * preferences.
 */
package com.colorfx.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.bramerel.sharekit.FirebaseRemote;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FirebaseRemoteTest {
    @Before
    public void setUp() {
        // Sets up the providers and ANDROID_ID before any Firebase work begins.
        Host.start();
    }

    @Test
    public void failedFetchStoresTheXmlDefaults() {
        // A plain Activity serves as the context here.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new FirebaseRemote(activity).fetchRemoteConfig();
        // Runs the callbacks that the failed fetch posted to the main thread before the checks
        // read them.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ShadowLog.getLogsForTag("ADS_CH").stream().anyMatch(l -> l.msg.equals("failed")));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("15000", prefs.getString("loadingad", null));
        assertEquals("0", prefs.getString("crosspromo_home", null));
        assertEquals("0", prefs.getString("native_exit", null));
        assertEquals("1", prefs.getString("open_ad", null));
        assertEquals("1", prefs.getString("inter_splash", null));
    }
}
