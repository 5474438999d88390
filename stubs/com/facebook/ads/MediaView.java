// Stand-in for the Facebook Audience Network SDK (ad service; no ad server here): the view that shows a native ad's media.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    private NativeAd nativeAd;

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the ad; shows no media.
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
