/*
 * Wraps one Context in helpers for ad revenue reporting, network checks, opening links, writing
 * preferences, locale and window setup. The two revenue methods take an AdValue from a paid-ad
 * callback, turn micro-units into currency units and send Firebase Analytics events through
 * firebaseLogEvents. Daily_Ads_Revenue also keeps a running total under "TroasCache". Both read
 * the static preferences and firebaseAnalytics of CreateSDKApplication, so its onCreate must have
 * run first. The remaining methods use either the constructor's context or a context passed in.
 */
package com.bramerel.sharekit;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdValue;

import java.util.Calendar;
import java.util.Locale;

public class CommonMethods {
    /**
     * Created in the constructor with the current time; setAlarm changes its hour, minute and
     * second in place, so the date part stays the one from construction.
     */
    public Calendar calendar;
    /**
     * Null until setAlarm stores the system alarm service here.
     */
    public AlarmManager alarmManager;
    private Context context;

    public CommonMethods(Context context) {
        this.calendar = Calendar.getInstance();
        this.context = context;
    }

    /**
     * Accumulates ad revenue and logs it as an event once the cached total reaches 0.01.
     */
    public void Daily_Ads_Revenue(AdValue adValue) {
        SharedPreferences.Editor editor;
        // Reads and writes go to the same shared store, and commit is synchronous, so the next
        // impression reads the updated total.
        editor = CreateSDKApplication.preferences.edit();
        // Micro-units to currency units: 4000 micros becomes 0.004.
        double currentImpressionRevenue = ((double) adValue.getValueMicros()) / 1000000;
        // The running total is stored as a float, so the sum is narrowed here; a cache of 0.007
        // plus 0.004 gives about 0.011.
        float currentTroasCache = (float) (CreateSDKApplication.preferences.getFloat("TroasCache", 0) + currentImpressionRevenue);

        Log.e("revenue","currentImpressionRevenue :" + currentImpressionRevenue);
        Log.e("revenue","currentTroasCache :" + currentTroasCache);
        // Once the total reaches 0.01 it is reported in one event and the cache restarts at zero;
        // with 0.011 the event carries 0.011, while 0.008 is only stored and waits for further
        // impressions.
        if (currentTroasCache >= .01)
        {
            LogTroasFirebaseAdRevenueEvent(currentTroasCache);
            editor.putFloat("TroasCache", 0f);
            editor.commit();
            Log.e("revenue","currentTroasCache reset:" + CreateSDKApplication.preferences.getFloat("TroasCache",0));
        }
        else
        {
            editor.putFloat("TroasCache", currentTroasCache);
            editor.commit();
        }
    }

    private void LogTroasFirebaseAdRevenueEvent(float currentTroasCache) {

        Bundle params = new Bundle();
        // The value is a total that can span several impressions, and the currency is fixed here
        // rather than taken from the AdValue.
        params.putDouble("value", currentTroasCache);
        params.putString("currency", "USD");
        firebaseLogEvents("Daily_Ads_Revenue", params);
        Log.e("revenue", "LogTroasFirebaseAdRevenueEvent "+"Daily_Ads_Revenue" + " :" + params);
    }


        private void firebaseLogEvents(String event, Bundle params) {
            CreateSDKApplication.firebaseAnalytics.logEvent(event, params);
        }


    /**
     * Reports a single impression's revenue straight away, with its own currency code, precision
     * type and the given ad unit id, as a "paid_ad_impression" event.
     */
    public void Paid_Ad_Impression(AdValue adValue, String adId)
    {
        // Tracking Ad Revenue
        Bundle params = new Bundle();
        // Revenue converted from micro-units.
        double precisonimprsRev = (double)adValue.getValueMicros() / 1000000.0;
        params.putDouble("value", precisonimprsRev);
        Log.e("TAG", "Paid_Ad_Impression revenue: " + precisonimprsRev);
        // The currency in which the ad revenue is reported, formatted as an ISO 4217-compliant
        // 3-letter currency code: string.
        params.putString("currency", adValue.getCurrencyCode());
        params.putString("precision",String.valueOf( adValue.getPrecisionType()));
        params.putString("adunitid", adId);
        params.putString("network", "Admob");
        Log.e("revenue", "Daily_Ads_Revenue "+"paid_ad_impression" + " :" + params);
        firebaseLogEvents("paid_ad_impression", params);
    }

    /**
     * Opens the URI in whatever app handles ACTION_VIEW, only when isConnectedToInternet finds a
     * connected network; any exception from starting the activity, such as no matching handler, is
     * printed and swallowed.
     */
    public void actionView(String uri) {
        if (isConnectedToInternet()) {
            try {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(uri));
                context.startActivity(browserIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast
                    .makeText(context, "Check internet ", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Scans every network the connectivity service reports and returns true on the first one in
     * CONNECTED state; a missing service, a null array, no connected entry or any exception all
     * give false.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity;
        try {
            connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {

                    for (NetworkInfo anInfo : info) {

                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {

                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Same scan as the no-argument form, but against the given context instead of the
     * constructor's.
     */
    public boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivity;
        try {
            connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null)
                    for (NetworkInfo anInfo : info)
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }

            }
        } catch (Exception e) {

        }
        return false;
    }
    /**
     * Each save method writes one key to the default shared preferences of the given context and
     * applies it asynchronously, unlike the synchronous commit in Daily_Ads_Revenue.
     */
    public void saveBoolean(String name, boolean bool, Context context) {
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putBoolean(name, bool);
        preferences.apply();
    }

    /**
     * The value must not be null, since it is unboxed for putInt.
     */
    public void saveInt(String name, Integer value, Context context) {
        SharedPreferences.Editor preferences =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putInt(name, value);
        preferences.apply();
    }

    public void saveString(String name, String value, Context context) {
        SharedPreferences.Editor preferences =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
        preferences.putString(name, value);
        preferences.apply();
    }

    /**
     * Stores the alarm service in alarmManager and sets calendar's time of day on the 24-hour
     * HOUR_OF_DAY field; with the default lenient Calendar, setAlarm(25, 0, 0) rolls over to 01:00
     * on the next day.
     */
    public void setAlarm(int hour, int minute, int seconds) {
        Log.d("TimeSet","Time" + hour+":"+minute+":"+seconds);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, seconds);


        Log.d("Tag", "previous alarm canceled");
        Log.d("Tag", "new alarm sets");
    }

    /**
     * Builds a Locale from the language code and writes it into the constructor context's
     * resources, so strings loaded from those resources afterwards resolve in that language.
     */
    public void updateLocale(String lang) {
        Locale locale = new Locale(lang);
        Resources resources = this.context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, dm);
    }

    /**
     * requestWindowFeature must run before the activity sets its content view, so call this early
     * in onCreate; it removes the title bar and makes the window full screen.
     */
    public void settingWindowFeature(AppCompatActivity appCompatActivity){
        appCompatActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        appCompatActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
