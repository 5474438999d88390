// Stand-in for the Google Mobile Ads SDK (ad service; no ad server here): the listener of an ad loader's load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
