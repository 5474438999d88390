// Stand-in for the Google Mobile Ads SDK (ad service; no ad server here): listener for paid ad events.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
