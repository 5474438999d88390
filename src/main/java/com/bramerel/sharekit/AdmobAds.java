/*
 * Wraps one Google Mobile Ads loader for a single ad unit and keeps the last native ad it
 * delivered. Loading is asynchronous: load() only starts a request, and the callbacks later store
 * the ad and either show it or hide the container. The dialog path has no container, so a caller
 * polls refreshAd_dialog until it reports an ad, then passes its own container to
 * displayAdmobAdOnLoad_Dialog. Both callbacks clear the shared loading flag.
 */
package com.bramerel.sharekit;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads one native ad for an ad unit. With a container it shows the ad there and hides the
 * container when none comes; without one it keeps the ad for a dialog that asks for it later.
 */
public class AdmobAds {
    private static final String TAG = "AdmobAds";
    private final Context context;
    private final LinearLayout adContainer;
    private final String adUnitId;
    /**
     * Stays null until the first successful load, and each later success replaces it.
     */
    private NativeAd nativeAd;
    /**
     * Set when a request starts and cleared by whichever callback ends it.
     */
    private boolean loading;

    public AdmobAds(Context context, LinearLayout adContainer, String adUnitId) {
        this.context = context;
        this.adContainer = adContainer;
        this.adUnitId = adUnitId;
    }

    public AdmobAds(Context context, String adUnitId) {
        this(context, null, adUnitId);
    }

    /**
     * Loads a native ad into the container given to the constructor.
     */
    public void refreshAd() {
        load();
    }

    /**
     * Starts a load when no ad is held yet; returns whether a native ad is loaded now.
     */
    public boolean refreshAd_dialog() {
        if (nativeAd == null) {
            load();
        }
        // The load just started completes later, so a first call normally returns false and a
        // later call true.
        return nativeAd != null;
    }

    /**
     * Shows the loaded ad in the dialog's container.
     */
    public void displayAdmobAdOnLoad_Dialog(LinearLayout dialogContainer) {
        if (nativeAd != null) {
            show(dialogContainer);
        }
    }

    private void load() {
        // A call made while a request is pending is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        AdLoader adLoader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        loading = false;
                        nativeAd = ad;
                        // With no container, the ad is only kept for the dialog path.
                        if (adContainer != null) {
                            show(adContainer);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loading = false;
                        Log.e(TAG, "native ad failed: " + loadAdError.getMessage());
                        if (adContainer != null) {
                            adContainer.setVisibility(View.GONE);
                        }
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void show(LinearLayout container) {
        NativeAdView adView = (NativeAdView) LayoutInflater.from(context)
                .inflate(R.layout.admob_native_ad, container, false);
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        // The three text views are registered as the ad's assets before setNativeAd, so the ad
        // view binds to views it already knows.
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(nativeAd);
        // Emptying the container first keeps repeated shows from stacking ad views.
        container.removeAllViews();
        container.addView(adView);
        container.setVisibility(View.VISIBLE);
    }
}
