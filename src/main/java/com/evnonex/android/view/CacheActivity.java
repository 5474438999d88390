/*
 * Base activity with a bitmap cache for drawable resources, shared by the whole process. loadImage
 * looks up the cache by resource id. On a miss it reads only the bounds, picks a power-of-two
 * sample size and decodes once, so later calls from any subclass reuse the same bitmap.
 */
package com.evnonex.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Activity base for screens that show many drawable previews: loadImage decodes a preview once,
 * scaled down to the cell, and keeps it in a memory cache shared by all such screens.
 */
public class CacheActivity extends Activity {

    /** Previews are halved while their longer side stays at least this many pixels. */
    public static final int PREVIEW_SIZE = 400;

    /**
     * Capacity is an eighth of the VM's maximum heap in bytes, matched by sizeOf counting each
     * bitmap's bytes.
     */
    public static final LruCache<Integer, Bitmap> memoryCache =
            new LruCache<Integer, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(Integer key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };

    public void loadImage(Integer resId, ImageView imageView) {
        Bitmap bitmap = memoryCache.get(resId);
        if (bitmap == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), resId, options);
            int sampleSize = 1;
            // Doubles while the longer side divided by the next step stays at or above
            // PREVIEW_SIZE. Example: 1600 by 1200 gives 2, then 4 (1600 / 4 = 400), and stops
            // before 8, so it decodes to 400 by 300.
            while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= PREVIEW_SIZE) {
                sampleSize *= 2;
            }
            // A fresh Options drops inJustDecodeBounds, which would make the second decode return
            // no bitmap.
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
            // A failed decode clears the view and caches nothing, so the next call tries again.
            if (bitmap == null) {
                imageView.setImageDrawable(null);
                return;
            }
            memoryCache.put(resId, bitmap);
        }
        imageView.setImageBitmap(bitmap);
    }
}
