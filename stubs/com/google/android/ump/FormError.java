// Stand-in for the Google User Messaging Platform SDK (consent service; consent is not required here): an error of the consent update or form (none occurs here).
package com.google.android.ump;

public abstract class FormError {
    public abstract int getErrorCode();

    public abstract String getMessage();
}
