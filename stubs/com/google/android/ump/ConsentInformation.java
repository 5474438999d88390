// Stand-in for the Google User Messaging Platform SDK (consent service; consent is not required here): the app's consent state.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {
    /**
     * Only UNKNOWN and NOT_REQUIRED; the SDK also defines REQUIRED and OBTAINED.
     */
    interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
    }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener onSuccess,
                                  OnConsentInfoUpdateFailureListener onFailure);

    int getConsentStatus();

    boolean canRequestAds();

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
