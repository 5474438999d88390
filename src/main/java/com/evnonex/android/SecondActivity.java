/*
 * Hub screen that sends the user to collage, grid, poster and single-image editing screens, and
 * runs the pick, edit, save and share loop for a single image. A tap on the color tile checks
 * storage or media permission, then the image picker hands the chosen image to onImagesChosen.
 * That method resolves a readable file path (a private copy on Android 10 and later), validates it
 * and opens the ImageRemake editor with request code 5. The editor's result comes back through
 * onActivityResult, where the bitmap is saved either through MediaStore into savedImageUri or into
 * a file on external storage, then handed to Photoshare. Native and interstitial ads are loaded in
 * onCreate and shown as the editor or share screen opens, gated by the "inter_editorselect"
 * preference.
 */
package com.evnonex.android;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import app.util.PermissionHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dalnera.imageremaker.ImageRemake;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.ralvenor.gridcollage.GridcollageMainActivity;
import com.bramerel.sharekit.AdmobAds;
import com.bramerel.sharekit.CommonMethods;
import com.bramerel.sharekit.Photoshare;
import com.bramerel.sharekit.R;


import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Implements View.OnClickListener for the four menu tiles and ImagePickerCallback, so the picker
 * reports chosen images and errors back to this activity.
 */
public class SecondActivity extends Activity implements View.OnClickListener, ImagePickerCallback {

    /**
     * Layout params of the native ad container, captured and resized in loadNativeAd; being
     * static, they are shared by every instance of the activity.
     */
    public static ViewGroup.LayoutParams containerLayoutParams;
    public CommonMethods commonMethods;
    public ImagePicker picker;
    /**
     * Request code matched in onActivityResult for a plain pick result; the same value 1 is used
     * as the permission request code, but that arrives through the separate
     * onRequestPermissionsResult callback.
     */
    public int pickRequestCode = 1;
    public RelativeLayout collageLayout, colorLayout, editorLayout, frameLayout, editorLayout2;
    public LinearLayout bannerContainer;
    /**
     * Last URI returned under pickRequestCode; it survives activity recreation through the
     * "file_uri" key in onSaveInstanceState and onRestoreInstanceState.
     */
    public Uri fileUri = null;
    /**
     * Index 0 is read access and index 1 is write access; onClick refers to them by index.
     */
    public static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public int screenWidth, screenHeight;
    /**
     * Gap in pixels between menu tiles; onCreate sets it to 0, so each half-width tile gets
     * exactly half the screen width.
     */
    public int margin;
    public Context context;
    public SharedPreferences preferences;
    public ProgressDialog progressDialog;
    public Uri savedImageUri;
    /**
     * Screen height left below the ad block, filled by loadNativeAd; onCreate must call
     * loadNativeAd before it sizes colorLayout from this value, or the tile height comes out from
     * 0.
     */
    public int remainingHeight = 0;

    /**
     * Writes the bitmap as a JPEG named outputName.jpg into a PhotoEditorCollage folder at the
     * root of external storage, then asks the media scanner to index it. The path is built before
     * any I/O, so a non-null path comes back even when the write failed; shareBitmap checks
     * File.exists() for that reason.
     */
    public final String saveBitmap(String outputName, int quality, Bitmap b) {
        File sd = Environment.getExternalStorageDirectory();
        String dest_path = sd.toString() + "/PhotoEditorCollage/";
        File dest_dir = new File(dest_path);
        // mkdirs returns false when the folder already exists, so the result is ignored; a folder
        // that truly could not be made surfaces as an IOException from the FileOutputStream.
        dest_dir.mkdirs();
        String fname = null;
        try {
            fname = dest_path + outputName + ".jpg";
            File file = new File(fname);
            FileOutputStream fOut = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fOut);

            // A null bitmap makes compress throw NullPointerException, which is absorbed here; the
            // finally block still closes the stream, so the file exists but holds no image data.
            try {
                b.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                bos.flush();
            } catch (NullPointerException npe) {
            } finally {
                bos.close();
            }

            // The completion listener is empty; the scan only makes the new file visible to
            // gallery apps and its outcome is not awaited.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (IOException e) {
        }
        return fname;
    }

    /**
     * Inserts a new entry under Pictures/PhotoEditorCollage through the content resolver and
     * streams a quality-100 JPEG into it. Every save uses the same display name.
     */
    public final void saveBitmapToMediaStore(Bitmap finalBitmap) {
        try {
            /* saving pictures through mediastore*/
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "Image_" + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "PhotoEditorCollage");
                // openPhotoshare reads savedImageUri, so this insert must run before it. Below
                // Android 10 this method does nothing and the field keeps its old value. A failed
                // insert or write leaves it null and removes the half-written entry.
                savedImageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // The cast expects the resolver to return a FileOutputStream; any other stream
                // type throws ClassCastException, which the outer catch handles like any other
                // failure. requireNonNull turns a failed insert into an exception so the same
                // cleanup runs.
                try (FileOutputStream fos = (FileOutputStream) resolver.openOutputStream(Objects.requireNonNull(savedImageUri))) {
                    // compress reports failure with false rather than an exception, so it is
                    // turned into an IOException to reach the cleanup in the catch block.
                    if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG,100, fos)) throw new IOException("JPEG not written");
                    Objects.requireNonNull(fos);
                }
                Log.e("bitmap width saved: ", finalBitmap.getWidth() + " bitmap.getHeight(): "+finalBitmap.getHeight());

            }
        } catch (Exception e) {
            if (savedImageUri != null) getContentResolver().delete(savedImageUri, null, null);
            savedImageUri = null;
        }
    }

    /**
     * Single path from processPickedPath to the editor; it forwards to openImageRemake.
     */
    public final void startEditor(String path) {
        openImageRemake(path);
    }

    /**
     * Uses the system-wide display density and truncates the product: at density 2.625, 50 dp is
     * 131.25, cast down to 131.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The catch absorbs any failure, including a null progressDialog, so callers may invoke it
     * whether or not a dialog is showing.
     */
    public final void dismissProgress() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {

        }

    }

    /**
     * Finds the image whose DATA column equals the given path, takes its _ID and deletes that
     * content URI. Only the first matching row is removed. When no row matches, the file is
     * removed directly and a scan broadcast lets the index catch up.
     */
    public void deleteMediaFile(String path) {
        String[] projection = {MediaStore.Images.Media._ID};

        // Match on the file path
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{path};

        // Query for the ID of the media matching the file path
        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getContentResolver();
        Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
        // moveToFirst returns false for an empty result, which routes to the direct file deletion
        // branch.
        if (c.moveToFirst()) {
            // We found the ID. Deleting the item via the content provider will also remove the file
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        } else {
            // File not found in media store DB: delete it directly and rescan
            File file = new File(path);
            file.delete();
            scanMediaFile(path);
        }
        c.close();
    }

    public void scanMediaFile(String path) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        sendBroadcast(scanIntent);
    }

    /**
     * Handles picker data under ImagePicker.PICK_IMAGE_DEVICE, a plain pick under pickRequestCode,
     * and the edited image from ImageRemake under request code 5 with result code 9. The editor
     * branch sits outside the RESULT_OK check because the editor reports success with 9, and
     * RESULT_OK is -1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Results for the picker's request code go to the picker. It is recreated the same way as in
            // onCreate if the field is empty.
            if (requestCode == ImagePicker.PICK_IMAGE_DEVICE) {
                if (picker == null) {
                    picker = new ImagePicker(SecondActivity.this);
                    picker.setImagePickerCallback(SecondActivity.this);
                }

                picker.submit(data);
            }
            if (requestCode == pickRequestCode) {
                if (data != null) {
                    fileUri = data.getData();
                    if (fileUri == null) {
                        Toast.makeText(getApplicationContext(), "Invalid image format.", Toast.LENGTH_SHORT).show();
                    }
                }
                /*android 10 code*/
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    if(data.getData()!=null) {
                        getContentResolver().delete(data.getData(), null, null);
                    }
                }
            }
        }
            // Edited image returned from ImageRemake
            if (requestCode == 5 && resultCode == 9) {
                // getBitmapFromIntent returns null on any failure, so saving and sharing run only
                // with a decoded bitmap.
                Bitmap bitmap = getBitmapFromIntent(data);
            // Android 10 and later save through MediaStore and share savedImageUri only when the
            // insert succeeded; older versions write a file and share its file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (bitmap != null) {
                        saveBitmapToMediaStore(bitmap);
                        if (savedImageUri != null) openPhotoshare("PhotoEditorCollage");
                }
            }
            else {
                    if (bitmap != null) {
                        shareBitmap("PhotoEditorCollage", bitmap);
                    }
                }
            }
    }
    /**
     * Decodes the full-size bitmap at the intent's data URI; a null intent, a null URI or any
     * decode error yields null because the catch covers every exception.
     */
    public final Bitmap getBitmapFromIntent(Intent bitmapDataIntent) {
        Bitmap intentBitmap = null;
        try {
            Uri uri = bitmapDataIntent.getData();
            if (uri != null) {
                intentBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            }
        } catch (Exception ex) {
        }
        return intentBitmap;
    }
    /**
     * Saves under a random UUID name so each share gets its own file, opens Photoshare with
     * request code 2 and, if the preference allows and a share interstitial has loaded, shows it
     * after the share screen has been started.
     */
    public final void shareBitmap(String appname, Bitmap bitmap) {
        String savedPath = saveBitmap(UUID.randomUUID().toString(), 100, bitmap);
        // If saving failed the file may be missing; imageUri then stays null and Photoshare is
        // started with no data URI.
        File savedFile = new File(savedPath);
        Uri imageUri = null;
        if (savedFile.exists()) {
            imageUri = Uri.fromFile(savedFile);
        }
        Intent intent = new Intent(SecondActivity.this, Photoshare.class);
        intent.setData(imageUri);
        intent.putExtra("NativeAdId", "ca-app-pub-0000000000000000/0000000002");
        intent.putExtra("appname", appname);
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // The "1" default means interstitials are on unless the preference holds some other value;
        // the same key gates loading in onCreate.
        if (preferences.getString("inter_editorselect", "1").equals("1")) {
            if (shareInterstitialAd != null) {
                shareInterstitialAd.show(SecondActivity.this);
            }

        }
    }

    /*Open photoshare for the image saved through the media store*/
    public final void openPhotoshare(String appname) {
        // Uses request code 30 and a different NativeAdId extra from shareBitmap, and shows no
        // interstitial on this path.
        Intent i = new Intent(SecondActivity.this, Photoshare.class);
/*savedImageUri is set by saveBitmapToMediaStore*/
        i.setData(savedImageUri);
        i.putExtra("appname", appname);
        i.putExtra("NativeAdId", "ca-app-pub-0000000000000000/0000000001");
        startActivityForResult(i, 30);
    }

    public final boolean isDecodableImage(String path) {
        boolean isDecodableImage = true;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only the image header is read and no pixels are allocated. If
        // the file cannot be opened, the options stay untouched and outWidth remains 0, so the
        // result is false; a header that does not decode sets -1, also false.
        options.inJustDecodeBounds = true;

        try (FileInputStream imageStream = new FileInputStream(path)) {
            BitmapFactory.decodeStream(imageStream, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (options.outWidth <= 0 || options.outHeight <= 0) {
            isDecodableImage = false;
        }

        return isDecodableImage;
    }

    /**
     * Passes the file path and the list of tool names, starts the editor with request code 5 so
     * onActivityResult can match its result, then shows the remake interstitial if the preference
     * allows and one has loaded.
     */
    public final void openImageRemake(String path) {
        String[] toolsList = {"CROP", "EFFECTS", "OVERLAY", "VINTAGE",
                "FRAMES", "BORDER", "ORIENTATION", "RESET"};
        Intent intent = new Intent(SecondActivity.this, ImageRemake.class);
        intent.putExtra("imagepath", path);
        intent.putExtra("tool_title", toolsList);
        startActivityForResult(intent, 5);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        if (preferences.getString("inter_editorselect", "1").equals("1")) {
            if (remakeInterstitialAd != null) {
                remakeInterstitialAd.show(SecondActivity.this);
            }

        }
    }

    /**
     * Rejects a null path, a path ending in .gif or .GIF, and a file whose header BitmapFactory
     * cannot read, all with the same toast; only a path passing all three checks opens the editor.
     * Every outcome is posted through runOnUiThread, so the method may be called off the main
     * thread.
     */
    public final void processPickedPath(String path) {
        if (path != null) {

            // The extension test matches only the all-lower and all-upper spellings; any other
            // casing goes on to the decode check.
            if (!isGif(path)) {
                if (!isDecodableImage(path)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Image format not supported..", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            startEditor(path);
                        }
                    });

                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Image format not supported..", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Image format not supported..", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Picker failures show the library's message string unchanged as a long toast.
     */
    @Override
    public void onError(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    /**
     * Only the first chosen image is used. On Android 10 and later the query URI is copied into
     * app-private storage and that copy's path is validated, because scoped storage may block
     * direct file paths; below Android 10 the picker's original path is used as is.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        try {
            dismissProgress();
            // An empty list throws IndexOutOfBoundsException here, which the outer catch turns
            // into the format toast after dismissing progress again.
            final Uri uri = Uri.parse(list.get(0).getQueryUri());

                try {
                    String path;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        path = copyUriToTempFile(uri, "ImagePicScope");
                    } else {
                        path = list.get(0).getOriginalPath();
                    }
                    processPickedPath(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Unsupported file.", Toast.LENGTH_LONG).show();
                }
        } catch (Exception e) {
            dismissProgress();
            Toast.makeText(this, "image format not supported", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null path throws NullPointerException; processPickedPath tests for null before calling
     * this.
     */
    public boolean isGif(String path) {
        return (path.endsWith(".GIF") || path.endsWith(".gif"));
    }


    /**
     * Before leaving, Android 10 and later delete the MediaStore entries held in ImageRemake's
     * static pendingUri and savedUri; older versions delete the PhotoEditorCollage Pictures and
     * temp folders under external storage along with their index rows.
     */
    @Override
    public void onBackPressed() {
        Log.e("ADS_CH", "secondactivity onback");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ImageRemake.pendingUri != null)
                getContentResolver().delete(ImageRemake.pendingUri, null, null);
            if (ImageRemake.savedUri != null)
                getContentResolver().delete(ImageRemake.savedUri, null, null);
        } else {
            /*delete the app's picture and temp directories from external storage*/
            File picture_dir = new File(Environment.getExternalStorageDirectory() + "/PhotoEditorCollage/PhotoEditorCollage Pictures");
            try {

                if (picture_dir.exists())
                    deleteRecursively(picture_dir);

            } catch (Exception e) {
                e.printStackTrace();
            }
            File path = new File(Environment.getExternalStorageDirectory() + "/PhotoEditorCollage/temp/");
            try {

                if (path.exists())
                    deleteRecursively(path);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onBackPressed();
        // The exit animation slides in the opposite direction from the forward transitions used
        // when opening screens.
        overridePendingTransition(com.colorfx.android.R.anim.slide_in_left, com.colorfx.android.R.anim.slide_out_right);

    }

    /**
     * Depth-first: each child is deleted from disk before its parent, then deleteMediaFile removes
     * its index row or, if none exists, broadcasts a rescan of the now missing path. Callers wrap
     * it in try/catch, so a failure partway stops the walk without ending the back press.
     */
    public final void deleteRecursively(File file) {
        if (file.isDirectory())
            for (File child : file.listFiles()) {
                deleteRecursively(child);
                deleteMediaFile(child.getPath());
            }
        file.delete();
    }

    /**
     * editorlayout opens GridcollageMainActivity, collagelayout and framelayout open
     * MainActivityGridList with a "pip" or "poster" extra, and colorlayout starts an image pick
     * once the version-specific permission is held.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case com.colorfx.android.R.id.editorlayout:
                intent = new Intent(SecondActivity.this, GridcollageMainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                break;

            case com.colorfx.android.R.id.collagelayout:

                intent = new Intent(SecondActivity.this, MainActivityGridList.class);
                intent.putExtra("pip", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                break;
            case com.colorfx.android.R.id.colorlayout:
                // S_V2 is API 32, so this branch covers API 33 and later, where the single
                // READ_MEDIA_IMAGES permission replaces the storage pair.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        // When this returns true no request is made, so the tap ends without
                        // opening the picker.
                        if (!shouldShowRequestPermissionRationale("112")) {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                                    1);
                        }
                        // Every branch returns before picker.pickImage() while permission is missing.
                        // onRequestPermissionsResult calls picker.pickImage() once the grant arrives under
                        // request code 1.
                        return;
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (!hasPermission(storagePermissions[1])) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                        return;
                    }
                } else if (!hasPermission(storagePermissions[0]) || !hasPermission(storagePermissions[1])) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,}, 1);
                    return;
                }
                // Reached only with the needed permission held; the picker then reports through
                // onImagesChosen or onError.
                picker.pickImage();
                break;
            case com.colorfx.android.R.id.framelayout:
                intent = new Intent(SecondActivity.this, MainActivityGridList.class);
                intent.putExtra("poster", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                break;

        }
    }

    /**
     * Before API 23 permissions are granted at install time, so every permission counts as held.
     */
    public final boolean hasPermission(String permission) {
        if (requiresRuntimePermission()) {
            return ContextCompat.checkSelfPermission(SecondActivity.this, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * True from API 23 onward, where dangerous permissions are granted at runtime.
     */
    public final boolean requiresRuntimePermission() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Only code 1 is handled and only the first grant result decides. For the two-permission
     * request below Android 10 that entry is WRITE_EXTERNAL_STORAGE, because it is listed first.
     * Denial opens the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    picker.pickImage();
                } else {
                    // permission denied
                    PermissionHelper.showSettingsDialog((Activity) context);
                }
                break;
        }
    }

    /**
     * Order matters: context, preferences and commonMethods are set before the ad loaders that use
     * them, loadNativeAd fills remainingHeight before colorLayout's height is derived from it, and
     * the picker is created last for onClick and onActivityResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.colorfx.android.R.layout.activity_second);
        Log.e("ADS_CH", "secondactivity oncreate");
        bannerContainer = findViewById(com.colorfx.android.R.id.banner);

        collageLayout = findViewById(com.colorfx.android.R.id.collagelayout);

        colorLayout = findViewById(com.colorfx.android.R.id.colorlayout);
        editorLayout = findViewById(com.colorfx.android.R.id.editorlayout);
        frameLayout = findViewById(com.colorfx.android.R.id.framelayout);
        RelativeLayout frameLayout2 = findViewById(com.colorfx.android.R.id.framelayout2);
        editorLayout2 = findViewById(com.colorfx.android.R.id.editorlayout2);
        RelativeLayout collageLayout2 = findViewById(com.colorfx.android.R.id.collagelayout2);
        RelativeLayout colorLayout2 = findViewById(com.colorfx.android.R.id.colorlayout2);

        editorLayout2.setVisibility(View.VISIBLE);
        // Replaces the view's resource id with 1, so later lookups by its layout id no longer find
        // it.
        editorLayout2.setId(1);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        margin = 0;
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        commonMethods = new CommonMethods(this);
        loadNativeAd();
        // Both interstitials are preloaded only when the preference allows them, matching the
        // check made at show time.
        if(preferences.getString("inter_editorselect", "1").equals("1")){
            loadShareInterstitialAd();
        }
        if(preferences.getString("inter_editorselect", "1").equals("1")){
            loadRemakeInterstitialAd();
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) colorLayout.getLayoutParams();
        layoutParams.setMargins(margin, 0, margin, margin);
        // With margin 0 on a 1080 px wide screen, the tile is (1080 - 0) / 2 = 540 px wide.
        layoutParams.width = ((screenWidth - (margin * 3)) / 2);
        // Example: screenHeight 2000 with a 787 px ad block leaves remainingHeight 1213, so the
        // tile is 1213 / 2 - 0 = 606 px tall after integer division.
        layoutParams.height = ((remainingHeight / 2) -margin);
        colorLayout.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) collageLayout.getLayoutParams();
        layoutParams.setMargins(margin, 0, margin, margin);
        layoutParams.width = ((screenWidth - (margin * 3)) / 2);
        collageLayout.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, margin, margin);
        frameLayout.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) editorLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, margin, margin);
        editorLayout.setLayoutParams(layoutParams);


        picker = new ImagePicker(SecondActivity.this);
        picker.setImagePickerCallback(SecondActivity.this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * The copy always goes to the fixed name temps.jpg, so each pick overwrites the previous one.
     * An empty folderName writes straight into the files directory. The path is returned whether
     * or not the copy succeeded; a failed copy leaves no file there.
     */
    public final String copyUriToTempFile(Uri uri, String folderName) {
        File file;
        if (!folderName.equals("")) {
            File direct = new File(SecondActivity.this.getFilesDir() + "/" + folderName);
            if (!direct.exists()) {
                // mkdir creates only the last level, which is enough because getFilesDir returns
                // an existing directory.
                File nomedia = new File(direct.getAbsolutePath());
                nomedia.mkdir();
            }
            file = new File(SecondActivity.this.getFilesDir() + "/" + folderName + "/" + "temps" + ".jpg");
        } else {
            file = new File(SecondActivity.this.getFilesDir() + "/" + "temps" + ".jpg");
        }

        // A null stream from openInputStream is allowed as a resource, so read then throws inside
        // the try and is handled like any other copy failure. The copy moves 1 KB chunks until
        // read returns -1.
        try (InputStream inputStream = SecondActivity.this.getContentResolver().openInputStream(uri);
             FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
            file.delete();
        }
        return file.getPath();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the URI that onSaveInstanceState stored under "file_uri" before the framework
        // restores view state.
        fileUri = savedInstanceState.getParcelable("file_uri");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("file_uri", fileUri);
        super.onSaveInstanceState(outState);
    }

    /* loading native ad*/

    public LinearLayout nativeAdContainer;
    public AdmobAds admobAds;
    public InterstitialAd remakeInterstitialAd;
    public InterstitialAd shareInterstitialAd;

    /**
     * Sizes the native ad container and the banner container to the same height, records what
     * remains for the menu tiles, then starts the AdmobAds loader into nativeAdContainer.
     */
    public void loadNativeAd() {
        nativeAdContainer = findViewById(com.colorfx.android.R.id.nativeAdContainer);
        containerLayoutParams = nativeAdContainer.getLayoutParams();

        int rowHeight = dpToPx(50);
        // The ad block is two 50 dp rows plus a quarter of the screen plus 25 px. Example: at
        // density 2.625, dpToPx(50) is 131 and screenHeight 2000 gives 500, so adHeight is 131 +
        // 131 + 500 + 25 = 787.
        int adHeight = 2 * rowHeight + screenHeight / 4 + 25;
        containerLayoutParams.height = adHeight;
        remainingHeight = screenHeight - adHeight;
        bannerContainer.getLayoutParams().height = adHeight;

        admobAds = new AdmobAds(context, nativeAdContainer, "ca-app-pub-0000000000000000/0000000002");
        admobAds.refreshAd();
    }

    /**
     * Loads the interstitial shown when the editor opens. The field holds the loaded ad until it
     * is dismissed or fails to show, then returns to null; this method is called only from
     * onCreate, so later editor launches show no ad until the activity is created again.
     */
    public final void loadRemakeInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(),"ca-app-pub-0000000000000000/0000000003", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                remakeInterstitialAd = interstitialAd;
                // Each paid event is passed to both Daily_Ads_Revenue and Paid_Ad_Impression, the
                // latter tagged with this ad's unit string.
                remakeInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        commonMethods.Daily_Ads_Revenue(adValue);
                        commonMethods.Paid_Ad_Impression(adValue, "ca-app-pub-0000000000000000/0000000003");
                    }
                });
                remakeInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        remakeInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        remakeInterstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                remakeInterstitialAd = null;
            }
        });
    }

    /**
     * Same lifecycle as loadRemakeInterstitialAd but for shareInterstitialAd, whose paid events go
     * only to Paid_Ad_Impression.
     */
    public final void loadShareInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(),"ca-app-pub-0000000000000000/0000000004", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                shareInterstitialAd = interstitialAd;
                shareInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        commonMethods.Paid_Ad_Impression(adValue, "ca-app-pub-0000000000000000/0000000004");
                    }
                });
                shareInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        shareInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        shareInterstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                shareInterstitialAd = null;
            }
        });
    }
}
