// Stand-in for the Google User Messaging Platform SDK (consent service; consent is not required here): the consent form.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
