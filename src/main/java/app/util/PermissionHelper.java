/*
 * Runs a single runtime permission request through Dexter, with follow-up dialogs. A grant opens
 * SecondActivity. A rationale request shows a dialog whose OK continues the pending request and
 * whose Cancel stops it. A permanent denial shows a dialog whose button opens this app's page in
 * system settings. showRationale and sendToSettings only forward to showRationaleDialog and
 * launchAppSettings, and showFingerHint, the one instance method, shows a centered custom toast.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.colorfx.android.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.evnonex.android.SecondActivity;

public class PermissionHelper {

    public static void showRationale(Activity activity, PermissionToken token){

        showRationaleDialog(activity,token);

    }

    public static void sendToSettings(Activity activity){
        launchAppSettings(activity);
    }


    public static void launchAppSettings(Activity activity)
    {
        // Opens the system details page for the package named in the "package" URI, where the user
        // can turn permissions on.
        Intent intent = new Intent (android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // The result comes back to the activity's onActivityResult with request code 101.
        activity.startActivityForResult(intent, 101);
    }




    public static boolean requestPermission(final Activity activity,String permission){
        // A one-element array lets the anonymous listener set the flag that this method returns.
        boolean[] granted = {false};


        Dexter.withActivity(activity)
                .withPermission(permission)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        granted[0] = true;
                        Intent startpreview = new Intent(activity, SecondActivity.class);
                        activity.startActivity(startpreview);

                    }


                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A denial that is not permanent shows nothing.
                        if(response.isPermanentlyDenied()){
                           showSettingsDialog(activity);
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // The user's choice in the dialog decides, through the token, whether
                        // Dexter continues or cancels the request.
                        showRationale(activity, token);
                    }
                }).check();


        // Returns whatever the flag holds when check() returns; a grant reported later still opens
        // SecondActivity but is not reflected in this value.
        return granted[0];
    }

    @SuppressLint("ResourceType")
    public static void showRationaleDialog(Activity activity, final PermissionToken token) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.MSG_ASK_PERMISSION)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.cancelPermissionRequest();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.continuePermissionRequest();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // This runs whenever the dialog closes, including by back press or a touch
                    // outside, and cancels the pending request through the token.
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        token.cancelPermissionRequest();
                    }
                })
                .show();
    }


    /**
     * Cancel only closes the dialog; the positive button closes it and then opens this app's
     * settings page.
     */
    public static void showSettingsDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Allow Photo Editor Collage Maker to access photos and media on your device.");
        builder.setMessage("1. Open Settings\n" +
                "2. Tap permissions\n" +
                "3. Turn on Storage and Camera");
        builder.setPositiveButton("Go To Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                sendToSettings(activity);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    public void showFingerHint(Context context){
        // The cast throws ClassCastException unless context is an Activity.
        Activity activity=(Activity)context;
        View layout = activity.getLayoutInflater()
                .inflate(R.layout.designtoast, (ViewGroup)activity. findViewById(R.id.toastcustom));

        TextView text = (TextView) layout.findViewById(R.id.texttoast);
        text.setText("Use fingers to adjust image");
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();

    }
}
