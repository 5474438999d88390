/*
 * Loads and shows an app open ad when the app returns to the foreground. It is both an activity
 * lifecycle callback and a lifecycle observer. The callbacks track the started or resumed
 * activity, which hosts the ad and its loading dialog. The ON_START handler shows the ad only when
 * the shared home-pressed flag is set. loadAd caches at most one ad with its load time, and
 * showAdIfAvailable shows it over a full-screen loading dialog. After the ad is dismissed, the
 * cached ad is cleared and the next one is requested; the static isShowingAd flag blocks a second
 * show while one is on screen.
 */
package com.evnonex.android;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.out.multitouch.R;
import com.bramerel.sharekit.CreateSDKApplication;

import java.util.Date;

public class AppOpenAdImp implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * The cached ad, set by the load callback and cleared after dismissal; isAdAvailable treats
     * null as "nothing to show".
     */
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Activity currentActivity;
    /**
     * Wall-clock milliseconds of the last successful load; it stays 0 until then, but appOpenAd is
     * also null in that case, so no ad is shown.
     */
    public long loadTime = 0;
    public Dialog loadingDialog;
    /**
     * Static, so every instance shares one flag; it is set when the ad actually appears and
     * cleared on dismissal.
     */
    public static boolean isShowingAd = false;
    /**
     * Only feeds the log line in onActivityStarted, rising by one on each activity start.
     */
    public int activityStartCount;
    public CreateSDKApplication myApplication;
    public String adUnitId;

    /**
     * Request an ad.
     */
    public void loadAd() {
        // Do not load ad if there is an unused ad that is still fresh.
        if (isAdAvailable()) {
            return;
        }

        // A new callback per request; on failure nothing is stored, so the next attempt comes from
        // the next loadAd call, for example the else branch of showAdIfAvailable.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            /**
             * Called when an app open ad has loaded.
             *
             * @param ad the loaded app open ad.
             */
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                Log.d(LOG_TAG, "onAdLoaded");
                AppOpenAdImp.this.appOpenAd = ad;
                AppOpenAdImp.this.loadTime = (new Date()).getTime();

            }

            /**
             * Called when an app open ad has failed to load.
             *
             * @param loadAdError the error.
             */
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(LOG_TAG, "onAdFailedToLoad");
            }
        };
        Log.d(LOG_TAG, "ad request load");
        AdRequest request = createAdRequest();
        // myApplication and adUnitId must be set before the first call; the request is for
        // portrait orientation.
        AppOpenAd.load(myApplication,adUnitId,
                request,AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                loadCallback);
    }
    public final AdRequest createAdRequest() {
        AdRequest request = new AdRequest.Builder().build();
        return request;
    }
    /**
     * Checks that an ad is loaded and was loaded less than 4 hours ago.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && isLoadedWithinHours(4);
    }
    /** Check if ad was loaded within n hours. */
    public final boolean isLoadedWithinHours(long numHours) {
        long dateDifference = (new Date()).getTime() - loadTime;
        // numHours is a long, so the product is computed in long arithmetic; for 4 hours the limit
        // is 14,400,000 ms, and an ad loaded at time t stays available while now minus t is below
        // that.
        long timeLimit = 3600000 * numHours;
        return dateDifference < timeLimit;
    }
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        Log.d(LOG_TAG, "showAdIfAvailable");
        // When no ad can be shown, a load is started so a fresh ad may be ready for the next
        // foreground.
        if (!isShowingAd && isAdAvailable()) {
            // The dialog is built on currentActivity, so an activity must have been started or
            // resumed before this point.
            showLoadingDialog();
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                            // The ad is cleared and the flag reset before loadAd, so isAdAvailable
                            // returns false and loadAd really issues a new request.
                            appOpenAd = null;
                            isShowingAd = false;
                            loadAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Only the dialog is closed here; appOpenAd and isShowingAd keep their
                            // values.
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Set when the ad is actually on screen, not when show() is called.
                            isShowingAd = true;
                        }
                    };

            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            loadAd();
        }
    }

    /**
     * ActivityLifecycleCallback methods.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log.d(LOG_TAG, "onActivityStarted " + activityStartCount++);
        // The most recent started or resumed activity becomes the host passed to show().
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.d(LOG_TAG, "onActivityResumed");
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d(LOG_TAG, "onActivityStopped");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log.d(LOG_TAG, "onActivityPaused");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Log.d(LOG_TAG, "onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d(LOG_TAG, "onActivityDestroyed");
        // Cleared on any activity's destruction, whichever activity it was.
        currentActivity = null;
    }

    /**
     * Shows the app open ad when the app returns to the foreground after the home button was pressed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if(CreateSDKApplication.isHomeClicked){
            // The flag is reset after the attempt, so a later start without another home press
            // shows nothing.
            showAdIfAvailable();
            CreateSDKApplication.isHomeClicked = false;
        }
        Log.d(LOG_TAG, "onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Closes a leftover loading dialog when the app leaves the foreground.
            loadingDialog.dismiss();
        }

    }
    public void showLoadingDialog(){
        Log.d(LOG_TAG, "showLoadingAdDialog");
        // A new dialog is created on each show and replaces the reference to any earlier one.
        loadingDialog = new Dialog(currentActivity, R.style.AppTheme);
        // A failure to set the transparent background only prints the stack trace, and the dialog
        // is still shown.
        try {
            loadingDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.setContentView(com.colorfx.android.R.layout.loading_ad);
        // Stretched to full screen behind the ad; cancelable, so the back key can close it.
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }
}
