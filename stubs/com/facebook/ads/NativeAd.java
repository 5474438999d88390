// Stand-in for the Facebook Audience Network SDK (ad service; no ad server here): the native ad; its load answers a network error on the main looper, so its contents stay empty (null).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    private AdListener adListener;

    /**
     * Context and placement id are ignored here.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onError(NativeAd.this, AdError.NETWORK_ERROR);
                }
            }
        });
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /** Nothing to bind: the ad has no contents. */
    public void registerViewForInteraction(View view) {
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        // No ad loads here, so there is never an image to download.
    }

    /** An ad image's pixel size (no ad image exists here). */
    public abstract static class Image {
        public abstract int getWidth();

        public abstract int getHeight();
    }
}
