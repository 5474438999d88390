/*
 * Runs one collage editing screen, in a fixed order. onCreate reads the intent, picks the template
 * picture from the subclass's set, calls buildSlots once with the subclass's count, and then
 * decodes photos into the slots. The save button triggers saveCollage, which captures collageFrame
 * as it stands and passes the result to Photoshare. The static helpers take everything as
 * arguments, so they work without an instance.
 */
package com.evnonex.android;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bramerel.sharekit.Photoshare;
import com.colorfx.android.R;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The template editor behind the ten EditorActivity_{n}Grid{Pip,Poster} screens: it shows the
 * template picked in the grid ("positionOfImageInGrid" in its section's set) with the photos of
 * "imagePathList" in as many slots as the template holds. Save draws the collage into a bitmap,
 * saves it through the media store and opens Photoshare with it. Each screen only says its photo
 * count and its template set.
 */
public abstract class TemplateEditorActivity extends Activity implements View.OnClickListener {

    /** Photos are decoded at no less than this many pixels a side. */
    public static final int MAX_PHOTO_SIZE = 1024;

    /**
     * Entries are uri strings, parsed with Uri.parse when decoded; the list is never null after
     * onCreate.
     */
    public ArrayList<String> imagePathList;
    public int positionOfImageInGrid;
    public FrameLayout collageFrame;
    public ImageView templateImage;
    public LinearLayout slotsContainer;
    /**
     * buildSlots fills this list row by row, left to right, and onCreate pairs slot i with photo
     * entry i.
     */
    public ArrayList<ImageView> slots = new ArrayList<>();

    /** The number of photos the template holds (its section number). */
    protected abstract int getImageCount();

    /** The section's template pictures, the set the grid showed. */
    protected abstract int[] getTemplateSet(MainActivityGridList grid);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_editor);
        imagePathList = getIntent().getStringArrayListExtra("imagePathList");
        if (imagePathList == null) {
            imagePathList = new ArrayList<>();
        }
        // Defaults to 0, and it must index inside the subclass's template set, or the array lookup
        // below throws.
        positionOfImageInGrid = getIntent().getIntExtra("positionOfImageInGrid", 0);

        collageFrame = (FrameLayout) findViewById(R.id.collage_frame);
        templateImage = (ImageView) findViewById(R.id.template_image);
        slotsContainer = (LinearLayout) findViewById(R.id.slots_container);
        templateImage.setImageResource(getTemplateSet(new MainActivityGridList())[positionOfImageInGrid]);

        // This must run before the loop below, which fills only slots that exist. Calling
        // buildSlots again would append more rows and slots.
        buildSlots(getImageCount());
        // The loop stops at the shorter list: extra slots keep their background colour, extra
        // photos go unshown, and a photo that fails to decode leaves its slot empty.
        for (int i = 0; i < slots.size() && i < imagePathList.size(); i++) {
            slots.get(i).setImageBitmap(decodePhoto(getContentResolver(), Uri.parse(imagePathList.get(i)),
                    MAX_PHOTO_SIZE, MAX_PHOTO_SIZE));
        }
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /** Lays the slots out in rows: one row for up to two photos, else two rows, the lower one taking an odd one. */
    public final void buildSlots(int count) {
        int rows = count <= 2 ? 1 : 2;
        // This is 6 dp converted to pixels and truncated; at density 2.0 each side gets 12 px, and
        // at 1.5 it gets 9.
        int margin = (int) (6 * getResources().getDisplayMetrics().density);
        int placed = 0;
        for (int r = 0; r < rows; r++) {
            // Upper rows get count / rows and the last row gets the remainder; for 5 that is 2
            // then 3, and for 3 it is 1 then 2.
            int inRow = r == rows - 1 ? count - placed : count / rows;
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // A height of 0 with weight 1 makes the rows share the container's height equally; the
            // slot parameters do the same for width within a row.
            slotsContainer.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            for (int c = 0; c < inRow; c++) {
                ImageView slot = new ImageView(this);
                slot.setScaleType(ImageView.ScaleType.CENTER_CROP);
                slot.setBackgroundResource(R.color.tpl_slot_bg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(margin, margin, margin, margin);
                row.addView(slot, params);
                slots.add(slot);
            }
            placed += inRow;
        }
    }

    /** Decodes a photo by its content uri, scaled down by powers of two to no less than width x height. */
    public static Bitmap decodePhoto(ContentResolver resolver, Uri uri, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A first pass reads only the size, and the stream is then reopened because that first
            // decode has consumed it.
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            // The sample size doubles while one more halving still leaves both sides at or above
            // the target. For 4000x3000 with 1024, the result is 2 and a 2000x1500 bitmap; an
            // image already smaller than the target keeps 1.
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // Any failure, such as a uri that cannot be opened, yields null with no reason given.
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            saveCollage();
        }
    }

    public final void saveCollage() {
        saveAndShare(this, collageFrame, 30);
    }

    /**
     * Draws the collage as shown, saves it through the media store and opens Photoshare with it
     * for the request code; the saved uri, or null after a toast when saving fails.
     */
    public static Uri saveAndShare(Activity activity, View collageFrame, int requestCode) {
        // The frame must already be laid out, because Bitmap.createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(collageFrame.getWidth(), collageFrame.getHeight(), Bitmap.Config.ARGB_8888);
        // The capture holds the template picture and every slot as they appear on screen, at view
        // size, not at the photos' decoded size.
        collageFrame.draw(new Canvas(bitmap));
        Uri savedImageUri = saveBitmapToMediaStore(activity.getContentResolver(), bitmap);
        if (savedImageUri == null) {
            Toast.makeText(activity, "Could not save the collage", Toast.LENGTH_SHORT).show();
            return null;
        }
        Intent intent = new Intent(activity, Photoshare.class);
        // Photoshare reads this uri as the image it shows and shares; the two extras give its
        // title and its ad unit.
        intent.setData(savedImageUri);
        intent.putExtra("appname", "PhotoEditorCollage");
        intent.putExtra("NativeAdId", "ca-app-pub-0000000000000000/0000000001");
        activity.startActivityForResult(intent, requestCode);
        return savedImageUri;
    }

    /** Inserts the bitmap as a JPEG in the media store's pictures; null when that fails. */
    public static Uri saveBitmapToMediaStore(ContentResolver resolver, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "Collage_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The RELATIVE_PATH column exists only from Android 10 (API 29), so older versions
            // insert the row without it.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "PhotoEditorCollage");
        }
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A refused insert is reported the same way as an exception, by returning null.
            if (uri == null) {
                return null;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                // JPEG keeps no alpha channel, so the transparency of the ARGB bitmap is not
                // carried into the file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return uri;
        } catch (Exception e) {
            return null;
        }
    }
}
