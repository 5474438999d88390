/*
 * Fetches Firebase Remote Config and copies a fixed set of sixteen ad-placement keys into the
 * app's default shared preferences, where code such as onMoveToForeground reads them. The
 * constructor initializes Firebase, opens the preferences and an editor, and takes the Remote
 * Config singleton. fetchRemoteConfig then sets a zero fetch interval and the bundled defaults and
 * starts fetchAndActivate. When that task completes, whether it succeeded or not, the listener
 * reads each key and writes all of them in one apply.
 */
package com.bramerel.sharekit;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FirebaseRemote {
    private String TAG = "ADS_CH";
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private SharedPreferences msharedPreferences;
    /**
     * One editor, created in the constructor and reused for every batch this object writes.
     */
    private SharedPreferences.Editor editor;
    /**
     * Scopes the completion listener and supplies the context for Firebase and preferences.
     */
    private Activity activity;

    public FirebaseRemote(Activity activity) {
        this.activity = activity;
        // Makes sure the default Firebase app exists before getInstance below.
        FirebaseApp.initializeApp(activity);
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        editor = msharedPreferences.edit();

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    /**
     * Call after construction; results arrive in shared preferences asynchronously, not as a
     * return value.
     */
    public void fetchRemoteConfig() {
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        // A zero interval makes every fetch go to the server instead of using cached values.
        configSettings.setMinimumFetchIntervalInSeconds(0);
        FirebaseRemoteConfigSettings mConfig = configSettings.build();

        // Apply the config settings and the in-app default parameter values.
        mFirebaseRemoteConfig.setConfigSettingsAsync(mConfig);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The listener is tied to the activity, so if the activity stops before the task completes
        // the listener is removed and nothing is stored.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity,
                new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // The outcome only changes the log line; getResult is true when newly
                        // fetched values were activated.
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d(TAG, "oncomplete remote config: " + updated);

                        } else {
                            Log.e(TAG, "failed");
                        }
                        // Read on both branches, so after a failure these come from the previously
                        // activated config or the bundled defaults.
                        String loadingad = mFirebaseRemoteConfig.getString("loadingad");
                        String inter_splash = mFirebaseRemoteConfig.getString("inter_splash");
                        String native_language = mFirebaseRemoteConfig.getString("native_language");
                        String native_home = mFirebaseRemoteConfig.getString("native_home");
                        String inter_editorselect = mFirebaseRemoteConfig.getString("inter_editorselect");
                        String inter_gridbackpress = mFirebaseRemoteConfig.getString("inter_gridbackpress");
                        String inter_gridbackpresspip = mFirebaseRemoteConfig.getString("inter_gridbackpresspip");
                        String inter_gridselectpip = mFirebaseRemoteConfig.getString("inter_gridselectpip");
                        String inter_selectpip_backpress = mFirebaseRemoteConfig.getString("inter_selectpip_backpress");
                        String inter_collageselect = mFirebaseRemoteConfig.getString("inter_collageselect");
                        String inter_collageback = mFirebaseRemoteConfig.getString("inter_collageback");
                        String crosspromo_home = mFirebaseRemoteConfig.getString("crosspromo_home");
                        String native_exit = mFirebaseRemoteConfig.getString("native_exit");
                        String native_second = mFirebaseRemoteConfig.getString("native_second");
                        String native_share = mFirebaseRemoteConfig.getString("native_share");
                        String open_ad = mFirebaseRemoteConfig.getString("open_ad");

                        // Each key is stored under the same name; "open_ad" is what the foreground
                        // ad check compares with "1".
                        editor.putString("loadingad",loadingad);
                        editor.putString("inter_splash",inter_splash);
                        editor.putString("native_language",native_language);
                        editor.putString("native_home",native_home);
                        editor.putString("inter_editorselect",inter_editorselect);
                        editor.putString("inter_gridbackpress",inter_gridbackpress);
                        editor.putString("inter_gridbackpresspip",inter_gridbackpresspip);
                        editor.putString("inter_gridselectpip",inter_gridselectpip);
                        editor.putString("inter_selectpip_backpress",inter_selectpip_backpress);
                        editor.putString("inter_collageselect",inter_collageselect);
                        editor.putString("inter_collageback",inter_collageback);
                        editor.putString("crosspromo_home",crosspromo_home);
                        editor.putString("native_exit",native_exit);
                        editor.putString("native_second",native_second);
                        editor.putString("native_share",native_share);
                        editor.putString("open_ad",open_ad);
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so readers in this process see the values right away.
                        editor.apply();

                        // Logs each value that was just stored.
                        Log.e(TAG, "loadingad: " + loadingad);
                        Log.e(TAG, "inter_splash: " + inter_splash);
                        Log.e(TAG, "native_language: " + native_language);
                        Log.e(TAG, "native_home: " + native_home);
                        Log.e(TAG, "inter_editorselect: " + inter_editorselect);
                        Log.e(TAG, "inter_gridbackpress: " + inter_gridbackpress);
                        Log.e(TAG, "inter_gridbackpresspip: " + inter_gridbackpresspip);
                        Log.e(TAG, "inter_gridselectpip: " + inter_gridselectpip);
                        Log.e(TAG, "inter_selectpip_backpress: " + inter_selectpip_backpress);
                        Log.e(TAG, "inter_collageselect: " + inter_collageselect);
                        Log.e(TAG, "inter_collageback: " + inter_collageback);
                        Log.e(TAG, "crosspromo_home: " + crosspromo_home);
                        Log.e(TAG, "native_exit: " + native_exit);
                        Log.e(TAG, "native_second: " + native_second);
                        Log.e(TAG, "native_share: " + native_share);
                        Log.e(TAG, "open_ad: " + open_ad);

                    }
                });
    }
}
