/*
 * Walks MainActivityEditor, the home screen, through its launches on a tall phone configuration.
 * It covers first-run terms, the language picker, consent, the storage permission paths, the
 * overflow menu, cross-promo extras, the exit dialog and the app-open manager kept on the
 * application. Stored preferences decide the flow, so home() writes the flags that skip the
 * first-run screens, while the first test starts from empty preferences. Each launch runs the
 * lifecycle and then half a second of looper time so delayed steps settle. Dialogs are read back
 * through ShadowDialog and started screens through the shadow activity.
 */
package com.evnonex.android;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.sharekit.CreateSDKApplication;
import com.colorfx.android.Host;
import com.colorfx.android.R;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;

import app.util.PermissionHelper;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone tall enough for the 450dp ad space under the language list
public class MainActivityEditorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Host.start();
        System.setProperty("promo.base.url", "http://127.0.0.1:1/"); // no promo server: fetches fail
        // Default preferences persist across launches within a test, which is how a later launch
        // sees flags written by an earlier one.
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ActivityController<MainActivityEditor> start(Intent intent) {
        ActivityController<MainActivityEditor> c = Robolectric.buildActivity(MainActivityEditor.class, intent).setup();
        idle(500);
        return c;
    }

    /** A later launch: terms accepted and language chosen before. */
    private MainActivityEditor home(Intent intent) {
        // commit() writes at once, so the activity built next reads both flags as false and skips
        // the terms and language screens.
        prefs.edit().putBoolean("termsncondonce", false).putBoolean("LANG_SHOWN", false).commit();
        return start(intent).get();
    }

    private Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void firstLaunchTermsSplashLanguageHome_secondLaunchSkipsThem() {
        // With a null intent and empty preferences, the terms dialog is the first screen.
        MainActivityEditor a = start(null).get();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.startbutton).performClick();
        idle(500); // the splash interstitial fails (stand-in): the language screen follows
        assertFalse(terms.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.langLay).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.nativeAdContainerlang).getVisibility()); // no native ad came
        RecyclerView langs = a.findViewById(R.id.recycler_language);
        // Position 1 is expected to store the code hi and to move the selection off position 0.
        langs.getChildAt(1).performClick();
        idle(100);
        assertEquals("hi", prefs.getString("languageToLoad", null));
        assertTrue(langs.findViewHolderForAdapterPosition(1).itemView.isSelected());
        assertFalse(langs.findViewHolderForAdapterPosition(0).itemView.isSelected());
        a.findViewById(R.id.donelang).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.langLay).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ad_loading_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnStart).getVisibility());
        TextView tryApps = a.findViewById(R.id.txt_try_app);
        assertEquals(View.VISIBLE, tryApps.getVisibility());
        assertEquals("Try our new Apps", tryApps.getText().toString());

        // Counting shown dialogs before the second launch proves that launch opens none, since the
        // first run saved its flags.
        int dialogs = ShadowDialog.getShownDialogs().size();
        MainActivityEditor b = start(null).get();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, b.findViewById(R.id.langLay).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.ad_loading_layout).getVisibility());
    }

    /** The user declines consent: ads can't be requested, the form closes with no error, the terms follow. */
    @Test
    public void declinedConsentGoesOnToTheTerms() {
        ActivityController<MainActivityEditor> c = Robolectric.buildActivity(MainActivityEditor.class).create();
        // Swapped in after create() and before start(), so the steps that follow use this stub.
        // Its update request never calls either listener, and it reports that ads can't be
        // requested.
        c.get().consentInfo = new ConsentInformation() {
            @Override public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                    OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) { }
            @Override public int getConsentStatus() { return ConsentStatus.UNKNOWN; }
            @Override public boolean canRequestAds() { return false; }
        };
        c.start().resume().visible();
        idle(500);
        Dialog terms = ShadowDialog.getLatestDialog();
        assertNotNull(terms);
        assertTrue(terms.isShowing());
        assertNotNull(terms.findViewById(R.id.startbutton));
    }

    @Test
    public void startButtonOpensEditorWhenGrantedElseSettingsDialog() {
        MainActivityEditor a = home(null);
        // With READ_MEDIA_IMAGES granted, the start button opens the editor at once.
        shadowOf(app).grantPermissions(READ_MEDIA_IMAGES);
        a.findViewById(R.id.btnStart).performClick();
        assertEquals(SecondActivity.class.getName(), next(a).getComponent().getClassName());

        // More than a second of looper time passes before the second tap.
        idle(1100);
        shadowOf(app).denyPermissions(READ_MEDIA_IMAGES);
        a.findViewById(R.id.btnStart).performClick();
        // With the permission denied, the tap issues a runtime request with code 1. Answering it
        // as denied brings up a dialog whose positive button opens this app's details page in
        // Settings.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(a).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        a.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent page = next(a);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        assertEquals("package:" + app.getPackageName(), page.getDataString());
    }

    /** The Dexter route (older devices): granted opens the editor, permanently denied the settings dialog. */
    @Test
    public void permissionHelperDexterRoute() throws Exception {
        MainActivityEditor a = home(null);
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        // The permission is granted before the request, so the helper goes straight to the editor.
        PermissionHelper.requestPermission(a, READ_EXTERNAL_STORAGE);
        idle(100);
        assertEquals(SecondActivity.class.getName(), next(a).getComponent().getClassName());

        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE);
        PermissionHelper.requestPermission(a, READ_EXTERNAL_STORAGE);
        idle(100);
        Intent intent = next(a);
        // The denied request starts an activity named only in the intent, so the test builds it
        // reflectively from the component class name and hands it the denial.
        Activity dexter = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle(100);
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle(100);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Go To Settings", settings.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void menuOpensPrivacyPolicyAndTerms() {
        MainActivityEditor a = home(null);
        String[] pages = {"https://apps.example", "https://apps.example/p/terms-of-use.html"};
        for (int pos = 0; pos < 2; pos++) {
            a.findViewById(R.id.menubutton).performClick();
            // The menu opens a list popup: row 0 is the privacy policy and row 1 the terms, and
            // each opens its page through a view intent.
            ListPopupWindow popup = shadowOf(app).getLatestListPopupWindow();
            assertTrue(popup.isShowing());
            TextView label = popup.getListView().getAdapter().getView(pos, null, popup.getListView())
                    .findViewById(R.id.menu_label);
            assertEquals(pos == 0 ? "Privacy Policy" : "Terms & Conditions", label.getText().toString());
            popup.performItemClick(pos);
            Intent page = next(a);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[pos], page.getDataString());
        }
    }

    @Test
    public void fcmExtrasShowCrossPromoDialog_oneExtraShowsNone() {
        Intent launch = new Intent(app, MainActivityEditor.class)
                .putExtra("app_package_name", "com.other.app")
                .putExtra("app_banner_url", "http://127.0.0.1:1/banner.png");
        // With both extras present, the cross-promo dialog shows and the package name is saved to
        // its own preference file.
        MainActivityEditor a = home(launch);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("com.other.app", app.getSharedPreferences("fcm_cross_promo_pref", 0)
                .getString("appPackageNameFromFCM", null));
        dialog.findViewById(R.id.image).performClick();
        // Tapping the banner opens the store listing, closes the dialog and logs a select_content
        // analytics event.
        assertEquals("market://details?id=com.other.app", next(a).getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(logged("select_content"));

        // Clearing recorded dialogs makes the null check below see only the second launch, which
        // carries just one extra.
        ShadowDialog.reset();
        home(new Intent(app, MainActivityEditor.class).putExtra("app_package_name", "com.x"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static boolean logged(String text) {
        // Looks for analytics events in the log entries under the FirebaseAnalytics tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    /** Both exit-dialog buttons finish the app (System.exit is blocked here and seen). */
    @Test
    public void backShowsExitDialogWhoseButtonsFinishTheApp() {
        for (int button : new int[]{R.id.btnYes, R.id.btnNo}) {
            // A fresh activity is built for each button, since the first click finishes the
            // activity.
            MainActivityEditor a = home(null);
            a.onBackPressed();
            Dialog exit = ShadowDialog.getLatestDialog();
            assertTrue(exit.isShowing());
            SecurityManager old = System.getSecurityManager();
            // This manager allows every permission check, so it can be installed and later
            // replaced, and it turns System.exit into a SecurityException that the test catches.
            System.setSecurityManager(new SecurityManager() {
                @Override public void checkPermission(Permission perm) { }
                @Override public void checkExit(int status) { throw new SecurityException("exit"); }
            });
            try {
                exit.findViewById(button).performClick();
                // Reached only if the click returned without calling System.exit.
                fail("no exit");
            } catch (SecurityException expected) {
            } finally {
                // Restored in finally, so later tests run without the blocking manager.
                System.setSecurityManager(old);
            }
            assertTrue(a.isFinishing());
        }
    }

    /** Home, then back to the foreground: the first return creates the app-open manager, the next one uses it. */
    @Test
    public void appOpenManagerAfterHomeAndReturn() {
        prefs.edit().putBoolean("termsncondonce", false).putBoolean("LANG_SHOWN", false).commit();
        // as in a fresh process (Robolectric keeps statics from earlier tests)
        CreateSDKApplication.consentDialogOverlap = false;
        // Clearing the manager on the application object makes the first return create a new one.
        CreateSDKApplication sdk = (CreateSDKApplication) app;
        sdk.appOpenAdManager = null;
        ActivityController<MainActivityEditor> c = start(null);
        for (int round = 0; round < 2; round++) {
            // The home-key broadcast is expected to set the static isHomeClicked flag.
            app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
            idle(10);
            assertTrue(CreateSDKApplication.isHomeClicked);
            c.pause().stop();
            idle(1000);
            c.restart().resume();
            idle(100);
            assertFalse(CreateSDKApplication.isHomeClicked);
            assertNotNull(sdk.appOpenAdManager);
            // Back in the foreground the flag clears and the manager exists. Only on the second
            // round has it loaded, which shows as commonMethods being set.
            assertEquals(round == 1, sdk.appOpenAdManager.commonMethods != null); // loadAd ran
        }
    }
}
