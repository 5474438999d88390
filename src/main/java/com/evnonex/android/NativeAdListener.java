/*
 * Reacts to native ad load results by working directly on FirstActivity's fields. It reads
 * nativeAd, adContainer and inflater, and sets nativeAdLayout and adChoicesView. Those three
 * fields must be set before a load completes, and nativeAd must be the very object this listener
 * is told about.
 */
package com.evnonex.android;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.colorfx.android.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Listener of FirstActivity's Audience Network native ad. A loaded ad is inflated into the
 * activity's native ad container and bound there; on an error the container is hidden.
 */
public class NativeAdListener implements AdListener {

    private final FirstActivity activity;

    public NativeAdListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e("NativeAd", "load failed: " + adError.getErrorMessage());
        // Only the container is hidden; this listener starts no retry.
        activity.adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the activity's current ad is shown.
        if (activity.nativeAd == null || activity.nativeAd != ad) {
            return;
        }
        // Clearing first leaves a single ad layout in the container even when loads repeat.
        activity.adContainer.removeAllViews();
        // The layout is inflated with attachToRoot false and added explicitly, so the stored
        // reference is the ad layout itself rather than the container.
        activity.nativeAdLayout = (LinearLayout) activity.inflater.inflate(R.layout.audience_native_ad,
                activity.adContainer, false);
        activity.adContainer.addView(activity.nativeAdLayout);

        // The AdChoices icon goes first, above the ad contents.
        activity.adChoicesView = new AdChoicesView(activity, activity.nativeAd, true);
        activity.nativeAdLayout.addView(activity.adChoicesView, 0);

        FirstActivity.bindNativeAdView(activity.nativeAd, activity.nativeAdLayout, activity);
        activity.adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Clicks and impressions need no handling; the empty bodies only satisfy AdListener.
     */
    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
