// Stand-in for the Google Mobile Ads SDK (ad service; no ad server here): the callback of an ad load.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    /** Every load ends here: the failure is posted to the main looper, as the SDK answers. */
    public static <AdT> void failOnMainLooper(final AdLoadCallback<AdT> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(LoadAdError.noAdServer());
            }
        });
    }
}
