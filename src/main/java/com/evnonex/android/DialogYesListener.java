/*
 * Handles a click by closing the dialog it was given and then finishing FirstActivity.
 */
package com.evnonex.android;

import android.app.AlertDialog;
import android.view.View;

/**
 * The yes-button (pic_dialog_yes) of FirstActivity's "Would you like to try more?" dialog,
 * labelled "No": closes the dialog and leaves the app.
 */
public class DialogYesListener implements View.OnClickListener {

    private final FirstActivity activity;
    private final AlertDialog alertDialog;

    public DialogYesListener(FirstActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish so its window is not left attached to a finishing
        // activity.
        alertDialog.dismiss();
        activity.finish();
    }
}
