// Stand-in for the Google Mobile Ads SDK (ad service; no ad server here): listener for the end of SDK start-up.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
