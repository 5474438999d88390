/*
 * Drives CommonMethods' ad revenue and link helpers under Robolectric. The tests read the
 * analytics events logged under the FirebaseAnalytics tag, the TroasCache preference they keep and
 * the toast shown when offline.
 */
package com.bramerel.sharekit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonMethodsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CommonMethods methods = new CommonMethods(app);

    /**
     * Returns the first logged message that mentions the event, or null when none does.
     */
    private static String logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.contains(event)) return item.msg;
        }
        return null;
    }

    /** Revenue waits in TroasCache below 0.01, then is logged and the cache reset. */
    @Test
    public void dailyRevenueAccumulatesUntilOneCent() {
        // AdValue amounts are in micros: 6000 and 3000 give 0.006 + 0.003 = 0.009, still under one
        // cent.
        methods.Daily_Ads_Revenue(new AdValue(0, "USD", 6000));
        methods.Daily_Ads_Revenue(new AdValue(0, "USD", 3000));
        assertEquals(0.009f, CreateSDKApplication.preferences.getFloat("TroasCache", -1), 1e-6);
        assertNull(logged("Daily_Ads_Revenue"));
        // Another 5000 brings the total to 0.014, past one cent, so the sum is logged and the
        // cache is set back to 0. The check matches only the value's leading digits.
        methods.Daily_Ads_Revenue(new AdValue(0, "USD", 5000));
        String msg = logged("Daily_Ads_Revenue");
        assertTrue(msg, msg.contains("value=0.01"));
        assertEquals(0f, CreateSDKApplication.preferences.getFloat("TroasCache", -1), 0);
    }

    @Test
    public void paidImpressionLogsItsBundle() {
        // 2500 micros is 0.0025; the bundle also carries the currency, the precision code, the ad
        // unit and the network name.
        methods.Paid_Ad_Impression(new AdValue(2, "EUR", 2500), "unit-1");
        String msg = logged("paid_ad_impression");
        for (String part : new String[]{"value=0.0025", "currency=EUR", "precision=2", "adunitid=unit-1", "network=Admob"}) {
            assertTrue(msg, msg.contains(part));
        }
    }

    @Test
    public void actionViewOfflineShowsToast() {
        // Marks every network disconnected so that actionView's connectivity check fails.
        for (NetworkInfo info : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        methods.actionView("market://details?id=com.other.app");
        assertEquals("Check internet ", ShadowToast.getTextOfLatestToast());
        // The toast replaces the launch, so no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
