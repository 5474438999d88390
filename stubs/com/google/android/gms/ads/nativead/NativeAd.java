// Stand-in for the Google Mobile Ads SDK (ad service; no ad server here): a native ad (none ever loads here).
package com.google.android.gms.ads.nativead;

/**
 * The SDK's ad has more getters.
 */
public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
