// Stand-in for the image picker library (picker not served): pickImage() starts the system image picker (request 3111), submit(data) hands the picked image, copied to a readable file, to the callback.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    /** The request code the picker starts the system picker with. */
    public static final int PICK_IMAGE_DEVICE = 3111;
    private static final String TAG = "ImagePicker";

    private final Activity activity;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    /** Sets the callback that receives the picked images. */
    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /** Starts the system image picker. */
    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, PICK_IMAGE_DEVICE);
    }

    /** Handles the picker's result data: hands the picked image to the callback. */
    public void submit(Intent data) {
        if (callback == null) {
            throw new IllegalStateException("No picker callback set: call setImagePickerCallback(callback) first");
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            callback.onError("No image was picked");
            return;
        }
        // The copy runs on the calling thread and the callback fires before submit returns; the
        // library processes the pick on a background thread and answers on the main thread.
        try {
            ContentResolver resolver = activity.getContentResolver();
            File file = copyToCache(resolver, uri);
            List<ChosenImage> list = new ArrayList<>();
            // No thumbnail, width or height are filled in, which the library's ChosenImage also
            // carries.
            list.add(new ChosenImage(uri.toString(), file.getAbsolutePath()));
            callback.onImagesChosen(list);
        } catch (Exception e) {
            Log.e(TAG, "Cannot read the picked image " + uri, e);
            callback.onError("Cannot read the picked image: " + e.getMessage());
        }
    }

    /** Copies the picked content into the app's cache, under its display name. */
    private File copyToCache(ContentResolver resolver, Uri uri) throws Exception {
        String name = null;
        if ("file".equals(uri.getScheme())) {
            name = new File(uri.getPath()).getName();
        } else {
            try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    name = cursor.getString(0);
                }
            }
        }
        if (name == null || name.isEmpty()) {
            name = "picked_" + System.currentTimeMillis();
        }
        File dir = new File(activity.getCacheDir(), "picker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new java.io.IOException("Cannot create " + dir);
        }
        File file = new File(dir, new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new java.io.IOException("No content at " + uri);
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }
}
