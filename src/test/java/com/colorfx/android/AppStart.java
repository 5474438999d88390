/*
 * Starts the app the way the launcher would and reports what the first screen shows. launch()
 * prepares the host, resolves the manifest's launcher activity and lets its start-up run; start()
 * prints every visible text and draws the top window into a PNG. When a dialog is showing, its
 * window is printed and drawn instead, because it covers the activity. AppStartTest reuses
 * launch().
 */
package com.colorfx.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the host. Launches the manifest's MAIN/LAUNCHER activity with the application,
 * prints the texts on screen and saves a PNG of the window under target/.
 * Run with: mvn -B test -Dtest=AppStart (the plain test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Activity activity = launch();
        System.out.println("Started " + activity.getApplication().getClass().getName()
                + " / " + activity.getClass().getName());
        // The activity's decor view, unless a showing dialog covers it.
        View window = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            window = dialog.getWindow().getDecorView();
        }
        printTexts(window);
        File png = new File("target/app-start.png");
        // createBitmap rejects a zero width or height, so a window that has not been measured
        // still gives a 1 x 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()),
                Bitmap.Config.ARGB_8888);
        // Draws the view tree as it is now, without another layout pass.
        window.draw(new Canvas(bitmap));
        // The target directory must already exist; the stream is closed even if compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Launches the manifest's MAIN/LAUNCHER activity as the host does, after the host's set-up. */
    public static Activity launch() throws Exception {
        // Providers and ANDROID_ID must be in place before the activity starts.
        Host.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        // Gives the intent an explicit component, as a launcher's intent carries.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        // Two seconds of main-looper time let delayed start-up work run, such as showing the first
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static void printTexts(View view) {
        // Views that are invisible or gone are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out; output follows the view tree depth first.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
