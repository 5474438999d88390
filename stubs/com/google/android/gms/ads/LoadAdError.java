// Stand-in for the Google Mobile Ads SDK (ad service; no ad server here): the error a failed ad load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The code the SDK gives when no ad could be fetched over the network. */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The error every load answers with here: there is no ad server to reach. */
    static LoadAdError noAdServer() {
        return new LoadAdError(ERROR_CODE_NETWORK_ERROR, "No ad server: ads cannot load here", "com.google.android.gms.ads");
    }
}
