// Stand-in for the image picker library (picker not served): s() starts the system image picker (request 3111), q(data) hands the picked image, copied to a readable file, to the callback.
package e.k.a.a;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import e.k.a.a.e.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class c_2 {
    /** The request code the picker starts the system picker with. */
    public static final int PICK_IMAGE = 3111;
    private static final String TAG = "ImagePicker";

    private final Activity activity;
    private b_2 callback;

    public c_2(Activity activity) {
        this.activity = activity;
    }

    /** Sets the callback that receives the picked images. */
    public void p(b_2 callback) {
        this.callback = callback;
    }

    /** Starts the system image picker. */
    public void s() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, PICK_IMAGE);
    }

    /** Handles the picker's result data: hands the picked image to the callback. */
    public void q(Intent data) {
        if (callback == null) {
            throw new IllegalStateException("No picker callback set: call p(callback) first");
        }
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            callback.b("No image was picked");
            return;
        }
        try {
            ContentResolver resolver = activity.getContentResolver();
            File file = copyToCache(resolver, uri);
            List<ChosenImage> list = new ArrayList<>();
            list.add(new ChosenImage(uri.toString(), file.getAbsolutePath()));
            callback.d(list);
        } catch (Exception e) {
            Log.e(TAG, "Cannot read the picked image " + uri, e);
            callback.b("Cannot read the picked image: " + e.getMessage());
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
