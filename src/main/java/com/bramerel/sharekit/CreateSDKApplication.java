/*
 * Sets up process-wide state and shows an app open ad when the app returns to the foreground.
 * onCreate fills the static firebaseAnalytics and preferences that CommonMethods relies on. It
 * also registers for activity callbacks and process lifecycle events, and starts the ad SDK, a
 * home-press watcher and a text-to-speech engine. onActivityStarted remembers the latest non-ad
 * activity. When the home flag, consentDialogOverlap and interAdShown all hold and the "open_ad"
 * preference is "1", onMoveToForeground hands that activity to the inner AppOpenManagerNew, which
 * loads one ad at a time, treats it as fresh for four hours, shows it behind a loading dialog and
 * reloads after it closes.
 */
package com.bramerel.sharekit;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Date;
import java.util.Locale;

public class CreateSDKApplication extends MultiDexApplication implements
        Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private static final String LOG_TAG = "AppOpenManager";
    /**
     * Assigned in onCreate after the ad SDK starts; getInstance returns null before that.
     */
    private static CreateSDKApplication createSDKApplication;
    public static FirebaseAnalytics firebaseAnalytics;
    private Activity currentActivity;
    public AppOpenManagerNew appOpenAdManager;
    public Dialog dialog;
    /**
     * Set true by the home-press listeners and cleared by onMoveToForeground once it acts.
     */
    public static boolean isHomeClicked;
    /**
     * Both flags are read by onMoveToForeground, and consentDialogOverlap also decides whether
     * onCreate builds the ad manager up front; this file never assigns either one after its
     * initial value.
     */
    public static boolean interAdShown = true;
    public static boolean consentDialogOverlap = false;
    /**
     * Default shared preferences, assigned in onCreate and read by CommonMethods and
     * onMoveToForeground.
     */
    public static SharedPreferences preferences;
    public TextToSpeech textToSpeech;

    /**
     * Holds at most one loaded ad, its load time, and two flags that keep loads and shows from
     * overlapping; showing relies on the outer class's currentActivity and dialog.
     */
    public class AppOpenManagerNew {
        public CommonMethods commonMethods;
        public String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        /**
         * Milliseconds since the epoch when the last ad loaded, zero until the first load.
         */
        private long loadTime = 0;
        private static final String LOG_TAG = "AppOpenAdManager";
        public AppOpenManagerNew() {}

        /**
         * An ad counts as available only while one is loaded and it is under four hours old; an ad
         * loaded five hours ago fails the age test, so a new one is requested.
         */
        private boolean isAdAvailable() {
            Log.e("TAG", "isAdAvailable "+appOpenAd + " " +wasLoadTimeLessThanNHoursAgo(4));
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
        }

        private void loadAd(Context context) {
            // Returns early while a request is running or a fresh ad is held, so at most one load
            // is in flight.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            // A new CommonMethods is bound to this load's context and feeds the paid-event
            // listener below.
            commonMethods = new CommonMethods(context);
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(context, AD_UNIT_ID, request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            isLoadingAd = false;
                            // The load time starts the four-hour freshness count in isAdAvailable.
                            loadTime = (new Date()).getTime();
                            Log.e("TAG", "App Open Ad : onAdLoaded.");
                            // Each paid event both adds to the running revenue total and logs a
                            // per-impression event.
                            ad.setOnPaidEventListener(new OnPaidEventListener() {
                                @Override
                                public void onPaidEvent(AdValue adValue) {
                                    commonMethods.Daily_Ads_Revenue(adValue);
                                    commonMethods.Paid_Ad_Impression(adValue, AD_UNIT_ID);
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Clearing the flag lets the next show attempt or dismissal retry the
                            // load; no ad is stored.
                            isLoadingAd = false;
                            Log.e("TAG", "App Open Ad : onAdFailedToLoad: " + loadAdError.getMessage());
                        }
                    });

        }

        private void showAdIfAvailable(Activity activity) {
            // Uses a listener that does nothing.
            showAdIfAvailable(
                    activity,
                    new OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete() {
                        }
                    });
        }

        private void showAdIfAvailable(final Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
            // Skips while an ad is on screen; with no usable ad it reports completion at once and
            // starts a load, so the ad can appear on a later return to the foreground.
            if (isShowingAd) {
                Log.d(LOG_TAG, "The app open ad is already showing.");
                return;
            }

            if (!isAdAvailable()) {
                Log.e("TAG1234","The app open ad is not ready yet.");
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
                return;
            }
            // The dialog attaches to currentActivity, not to the activity passed in. The ad counts
            // as showing from here, so a return during the delay shows no second one.
            showLoadingAdDialog();
            isShowingAd = true;
            Log.e("TAG2009","Will show ad.");

            // Set the content callback listeners.
            appOpenAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The used ad is dropped before reloading, because loadAd would
                                // return early while the old ad still counted as available.
                                appOpenAd = null;
                                isShowingAd = false;
                                Log.e("TAG111","Dialog is showing? : " + dialog.isShowing() + " Dialog : " + dialog);
                                // The dialog is dismissed only while it is still showing and its
                                // host activity is not finishing.
                                if (dialog != null && dialog.isShowing() && !currentActivity.isFinishing()) {
                                    dialog.dismiss();
                                    Log.e("addismiss","dismissed");
                                }
                                Log.d(LOG_TAG, "onAdDismissedFullScreenContent.");
                                onShowAdCompleteListener.onShowAdComplete();
                                loadAd(activity);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Same cleanup as a dismissal, so a failed show still frees the
                                // slot and starts a fresh load.
                                appOpenAd = null;
                                isShowingAd = false;
                                if (dialog != null && dialog.isShowing() && !currentActivity.isFinishing()) {
                                    dialog.dismiss();
                                    Log.e("addismiss","dismissed");
                                }

                                Log.d(LOG_TAG, "onAdFailedToShowFullScreenContent: "+ adError.getMessage());

                                onShowAdCompleteListener.onShowAdComplete();
                                loadAd(activity);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d(LOG_TAG, "onAdShowedFullScreenContent.");
                            }

                        });

                        // Show the ad on the main thread after a short delay.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                appOpenAd.show(activity);
                            }
                        }, 1000);

        }

        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // Compares elapsed milliseconds with numHours times 3,600,000; for 4 hours the limit
            // is 14,400,000 ms. With loadTime still zero the difference is the full epoch time, so
            // the test fails.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

    }

    /**
     * Returns the instance stored in onCreate, or null if called before it.
     */
    public static CreateSDKApplication getInstance(){
        return createSDKApplication;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Same network scan as in CommonMethods, with the application as context; exceptions are
     * printed and give false.
     */
    public boolean isConnectedToInternet() {
        ConnectivityManager connectivity;
        try {
            connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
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
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called when a show attempt ends: the ad closed, failed to show, or was not ready.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These statics must be set before any CommonMethods revenue call, which reads them
        // directly.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this.getApplicationContext());
        registerActivityLifecycleCallbacks(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // The completion callback is empty, so app open ad loads do not wait for initialization to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        createSDKApplication = this;
        Log.e("TAG777","consentDialogOverlap "+consentDialogOverlap);
        // Without consentDialogOverlap no manager is built here, and onMoveToForeground requires
        // the same flag before it creates one.
        if(consentDialogOverlap) {
            appOpenAdManager = new AppOpenManagerNew();
        }
        //HOME BUTTON CLICK LISTENER
        HomeWatcher mHomeWatcher = new HomeWatcher(this);
        // Short and long presses set the same flag, which onMoveToForeground needs before it shows
        // an ad.
        mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                isHomeClicked = true;

            }

            @Override
            public void onHomeLongPressed() {
                isHomeClicked = true;
            }
        });
        mHomeWatcher.startWatch();

        // The engine is created off the main thread; onInit switches it to US English only when
        // initialization succeeds, and any error there is printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (textToSpeech == null) {
                    textToSpeech = new TextToSpeech(CreateSDKApplication.getInstance().getApplicationContext(),
                            new TextToSpeech.OnInitListener() {
                                @Override
                                public void onInit(int status) {
                                    if (status == TextToSpeech.SUCCESS) {
                                        try {
                                            if (textToSpeech != null) {
                                                textToSpeech.setLanguage(Locale.US);
                                            }
                                        } catch(Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                }
            }
        }).start();



    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Full-screen ad activities are only logged, so currentActivity keeps pointing at one of
        // the app's own screens.
        if (activity.getClass() == AdActivity.class) {
            Log.e("TAG555", "onAdActivityCreated " + activity);
        } else {
            Log.e("TAG2011", "onActivityCreated " + activity);
            Log.e("inside", "on start dialog_flag");
                // currentActivity changes only when a manager exists and no ad is showing, so
                // while an ad is up it keeps the activity beneath it, whose finishing state the
                // dismissal checks.
                if (appOpenAdManager != null) {
                    if(!appOpenAdManager.isShowingAd) {
                           Log.e("inside", "onstart ishowingad");
                           currentActivity = activity;
                    }
                }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * LifecycleObserver method that shows the app open ad when the app moves to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // ProcessLifecycleOwner calls this when the app as a whole starts. For example, after a
        // home press with all flags set, open_ad "1" and no manager yet, this call only creates
        // the manager. The next return finds no ad and starts a load, and a later return shows it.
        Log.e("TAG555", "isHomeClicked and consentDialogOverlap "+ isHomeClicked + consentDialogOverlap);
        if (isHomeClicked && consentDialogOverlap && interAdShown) {
                Log.e("TAG556","Current activity " + currentActivity);

            // A missing key defaults to "1", so the ad stays on until a stored value says
            // otherwise.
            String open_ad = preferences.getString("open_ad","1");
            Log.e("TAG", "OPEN AD: " + open_ad);
            // Open ad enabled by remote config
            if(open_ad
                    .equalsIgnoreCase("1")) {
                if (appOpenAdManager != null) {
                    appOpenAdManager.showAdIfAvailable(currentActivity);
                    Log.e("TAG556", "Open Ad show Ad If available. ");
                } else {
                    appOpenAdManager = new AppOpenManagerNew();
                    Log.e("TAG556", "App Open Ad New Object ");
                }
            }
            // Cleared only on this branch, so if the other conditions fail the home flag stays set
            // for a later start.
            isHomeClicked=false;
        }
        else {
            Log.e("TAG", "No Open Ad.");
        }
    }
    /**
     * Builds a full-screen transparent dialog from the loading_ad layout on currentActivity, so
     * that activity must already be set; being cancelable, the user can close it with back.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG2009", "showLoadingAdDialog " + currentActivity);
        dialog = new Dialog(currentActivity);
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.loading_ad);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        dialog.show();
    }
}
