/*
 * Drives SecondActivity, the hub with editor, collage, frame and colour tiles, under Robolectric,
 * checking which activity each tile starts and with what extras. The colour path is traced step by
 * step. READ_MEDIA_IMAGES is granted or asked for, the picker starts under request code 3111, and
 * the test feeds the picked Uri back through onActivityResult. The photo is then copied into app
 * storage and checked, and ImageRemake starts under request code 5. One test runs the whole
 * journey from AppStart through the editor's Done to Photoshare and its share chooser.
 */
package com.evnonex.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramerel.sharekit.Photoshare;
import com.colorfx.android.AppStart;
import com.colorfx.android.Host;
import com.colorfx.android.R;
import com.dalnera.imageremaker.ImageRemake;
import com.ralvenor.gridcollage.GridcollageMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

    /**
     * The Robolectric application, used for permission grants and for building intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.start();
    }

    @After
    public void tearDown() {
        // ImageRemake.savedUri and pendingUri are static and outlive an activity. Clearing them
        // keeps one test's entries out of another test's back press.
        ImageRemake.savedUri = null;
        ImageRemake.pendingUri = null;
    }

    /** As the launcher's Start button opens it. */
    private SecondActivity start() {
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class,
                new Intent(app, SecondActivity.class)).setup().get();
        // Runs work the activity posted during setup before the test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tilesOpenEditorCollageAndFrames() {
        SecondActivity activity = start();
        activity.findViewById(R.id.editorlayout).performClick();
        // Each read consumes that started intent, so the next getNextStartedActivity sees only the
        // following tile's launch.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridcollageMainActivity.class.getName(), next.getComponent().getClassName());
        activity.findViewById(R.id.collagelayout).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityGridList.class.getName(), next.getComponent().getClassName());
        // Collage and frames open the same grid, told apart by extra key and value: pip 1, poster
        // 2.
        assertEquals(1, next.getIntExtra("pip", 0));
        activity.findViewById(R.id.framelayout).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityGridList.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("poster", 0));
    }

    private SecondActivity pick(Uri picked) {
        // Granting the permission first lets the colour tile go straight to the picker instead of
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return pick(start(), picked);
    }

    /** The Colour tile's picker, answered with this photo. */
    private static SecondActivity pick(SecondActivity activity, Uri picked) {
        activity.findViewById(R.id.colorlayout).performClick();
        // 3111 is the picker's request code. Reading it also consumes that entry, which leaves the
        // editor launch as the next one.
        assertEquals(3111, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // No real picker runs here, so the test calls onActivityResult itself with the picked Uri.
        // It then idles so the posted copy and decode work runs.
        activity.onActivityResult(3111, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
        return activity;
    }

    @Test
    public void colourTilePicksPhotoCopiesItAndOpensImageRemake() {
        SecondActivity activity = pick(Host.addImage("photo.jpg", 40, 30));
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5, edit.requestCode);
        assertEquals(ImageRemake.class.getName(), edit.intent.getComponent().getClassName());
        String path = edit.intent.getStringExtra("imagepath");
        // In the picker flow, the copy lands in the files directory at ImagePicScope/temps.jpg.
        assertEquals(new File(activity.getFilesDir(), "ImagePicScope/temps.jpg").getPath(), path);
        // Decoding the copy back to the picked width of 40 shows it holds the image and not merely
        // a file.
        assertEquals(40, BitmapFactory.decodeFile(path).getWidth());
        // ImageRemake receives its tool names in exactly this order.
        assertArrayEquals(new String[]{"CROP", "EFFECTS", "OVERLAY", "VINTAGE", "FRAMES", "BORDER",
                "ORIENTATION", "RESET"}, edit.intent.getStringArrayExtra("tool_title"));
    }

    @Test
    public void unsupportedPicksAreRefused() throws Exception {
        // Bytes declared as image/jpeg that do not decode are refused with a toast, and no editor
        // is launched.
        SecondActivity activity = pick(Host.addFile("broken.jpg", "not an image".getBytes(), "image/jpeg"));
        assertEquals("Image format not supported..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // isGif matches the extension regardless of case.
        assertTrue(activity.isGif("/x/anim.GIF"));
        assertTrue(activity.isGif("/x/anim.gif"));
        assertFalse(activity.isGif("/x/photo.jpg"));
        // Copies a real 8 by 8 image, so isDecodableImage has a decodable file to check.
        File photo = new File(activity.copyUriToTempFile(Host.addImage("ok.jpg", 8, 8), ""));
        assertTrue(activity.isDecodableImage(photo.getPath()));
        // A path with no file behind it counts as not decodable rather than throwing.
        assertFalse(activity.isDecodableImage(new File(activity.getFilesDir(), "missing.jpg").getPath()));
    }

    @Test
    public void copyUriToTempFileCopiesEveryByte() throws Exception {
        SecondActivity activity = start();
        byte[] data = new byte[2500];
        // The cast wraps every 256 bytes, so a dropped, repeated or shifted block would show up in
        // the byte comparison.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        String path = activity.copyUriToTempFile(Host.addFile("data.jpg", data, "image/jpeg"), "");
        // With an empty second argument, the copy is filesDir/temps.jpg, without the ImagePicScope
        // folder used in the picker flow.
        assertEquals(new File(activity.getFilesDir(), "temps.jpg").getPath(), path);
        assertArrayEquals(data, Files.readAllBytes(new File(path).toPath()));
    }

    @Test
    public void withoutPermissionItAsksAndGrantStartsPickerDenialShowsSettings() {
        SecondActivity activity = start();
        activity.findViewById(R.id.colorlayout).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Without a grant, the tile asks for READ_MEDIA_IMAGES alone, under request code 1.
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, asked.requestedPermissions);
        // Only the host's permission request started: no picker yet.
        assertNotEquals(3111, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The permission callback is invoked directly, and a grant starts the picker at once.
        activity.onRequestPermissionsResult(1, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(3111, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // A denial instead shows a dialog leading to settings and starts nothing.
        activity.onRequestPermissionsResult(1, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** Launcher, Start, Colour tile, a picked JPEG, the editor, Done: the share screen shows the edited photo. */
    @Test
    public void launcherToEditorDoneSharesTheEditedPhoto() throws Exception {
        // commit() writes synchronously, so both flags are stored as false before the launcher
        // starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("termsncondonce", false).putBoolean("LANG_SHOWN", false).commit();
        System.setProperty("promo.base.url", "http://127.0.0.1:1/"); // no promo server: fetches fail
        // AppStart.launch() returns the launcher activity. The intent its Start button sends is
        // then used to build SecondActivity, as on a device.
        Activity home = AppStart.launch();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        home.findViewById(R.id.btnStart).performClick();
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        pick(activity, Host.addImage("photo.jpg", 60, 40));
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // The editor is built from the exact intent SecondActivity started, so its image path is
        // the copied photo.
        ImageRemake editor = Robolectric.buildActivity(ImageRemake.class, edit.intent).setup().get();
        assertFalse(editor.isFinishing());
        editor.doneBar.performClick();
        // The editor's result code and intent are handed back by hand, as with the picker.
        activity.onActivityResult(edit.requestCode, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        ShadowActivity.IntentForResult show = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Photoshare.class.getName(), show.intent.getComponent().getClassName());
        Uri saved = show.intent.getData();
        // The Photoshare intent carries the Uri SecondActivity saved, and that Uri differs from
        // the editor's result Uri, so a new entry was written.
        assertEquals(activity.savedImageUri, saved);
        assertNotEquals(shadowOf(editor).getResultIntent().getData(), saved); // a new entry
        Photoshare share = Robolectric.buildActivity(Photoshare.class, show.intent).setup().get();
        assertEquals("PhotoEditorCollage",
                ((TextView) share.findViewById(R.id.photoshare_title)).getText().toString());
        // Drawing the shown drawable into a 60 by 40 bitmap and sampling the centre checks the
        // pixels actually displayed, each channel within 8 of the photo's orange.
        Bitmap shown = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        Drawable image = ((ImageView) share.findViewById(R.id.photoshare_image)).getDrawable();
        image.setBounds(0, 0, 60, 40);
        image.draw(new Canvas(shown));
        int pixel = shown.getPixel(30, 20); // the picked photo's orange, not a blank bitmap
        assertEquals(200, Color.red(pixel), 8);
        assertEquals(120, Color.green(pixel), 8);
        assertEquals(40, Color.blue(pixel), 8);
        share.findViewById(R.id.photoshare_share).performClick();
        // Share starts a chooser wrapping an ACTION_SEND that carries the saved Uri as its stream.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backDeletesImageRemakeEntriesThenCloses() {
        SecondActivity activity = start();
        // Both static Uris point at real entries, so their deletion can be observed.
        Uri saved = ImageRemake.savedUri = Host.addImage("saved.jpg", 10, 10);
        Uri pending = ImageRemake.pendingUri = Host.addImage("pending.jpg", 10, 10);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        for (Uri uri : new Uri[]{saved, pending}) {
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            // A deleted entry queries as null or as an empty cursor; either is accepted.
            assertTrue(cursor == null || cursor.getCount() == 0);
            if (cursor != null) cursor.close();
        }
    }
}
