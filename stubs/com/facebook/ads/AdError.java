// Stand-in for the Facebook Audience Network SDK (ad service; no ad server here): an ad error.
package com.facebook.ads;

public class AdError {
    public static final AdError NETWORK_ERROR = new AdError(1000, "Network Error");

    private final String errorMessage;

    /**
     * errorCode is dropped; no getErrorCode here.
     */
    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
