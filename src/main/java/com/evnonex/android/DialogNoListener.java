/*
 * Handles a click by closing the dialog it was given and then passing a fixed store search address
 * to FirstActivity.openUrl.
 */
package com.evnonex.android;

import android.app.AlertDialog;
import android.view.View;

/**
 * The no-button (pic_dialog_no) of FirstActivity's "Would you like to try more?" dialog,
 * labelled "Yes": closes the dialog and opens more apps in the store.
 */
public class DialogNoListener implements View.OnClickListener {

    private final FirstActivity activity;
    private final AlertDialog alertDialog;

    public DialogNoListener(FirstActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first so it does not stay on screen over whatever opens next.
        alertDialog.dismiss();
        activity.openUrl("http://market.android.com/search?q=pub:Sample+Studio");
    }
}
