/*
 * Supplies Robolectric tests with the parts a device would provide. start() resets the process
 * lifecycle left over from earlier tests, registers the manifest's content providers and a media
 * store provider, and sets ANDROID_ID. The shadow classes report OpenGL ES 2.0, decode media
 * bitmaps from their streams and render GPUImage filters as plain copies. addImage and addFile
 * insert a media store row and then write straight to the file path the provider assigns;
 * imageCount reads the row count back. start() runs once per test, before the activity under test
 * is built.
 */
package com.colorfx.android;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.facebook.internal.FacebookInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import host.MediaStoreProvider;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Test host set-up: the providers the device would have, and images in its media store. */
public final class Host {
    private Host() {
    }

    /** Plays the device's part: the manifest's providers, the media store stand-in, ANDROID_ID (once per test). */
    public static void start() {
        // Runs before the lifecycle provider is set up, so that provider's initializer finds the
        // dispatcher uninitialised and registers against this test's application.
        freshProcessLifecycle();
        // Authorities as the manifest declares them under the app's package.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.colorfx.android.lifecycle-process");
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.colorfx.android.FacebookInitProvider");
        // Resolver calls to the media authority, including the images uri, now go to
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Every device has an ANDROID_ID; Robolectric has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    /** A full disk: the media store takes new entries, but no image can be written into them. */
    public static void fullMediaStore() {
        // Replaces the provider under the same authority; call it after start() so this one stays
        // registered.
        Robolectric.setupContentProvider(FullMediaStore.class, MediaStore.AUTHORITY);
    }

    public static class FullMediaStore extends MediaStoreProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Any write mode, such as w, rw or wt, fails the way a full disk would, while reads
            // still succeed.
            if (mode.contains("w")) {
                throw new FileNotFoundException("No space left on device");
            }
            return super.openFile(uri, mode);
        }
    }

    /** The number of images in the media store. */
    public static int imageCount() {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            // Counts every row under the images uri, rows added through addFile included; the
            // cursor is closed on return.
            return c.getCount();
        }
    }

    /** The device reports OpenGL ES 2.0, as every phone the app targets (registered in robolectric.properties). */
    @Implements(ActivityManager.class)
    public static class DeviceActivityManager extends ShadowActivityManager {
        public DeviceActivityManager() {
            ConfigurationInfo gl = new ConfigurationInfo();
            // The major version sits in the upper 16 bits and the minor version in the lower 16,
            // so this reads as 2.0.
            gl.reqGlEsVersion = 0x20000;
            setDeviceConfigurationInfo(gl);
        }
    }

    /** MediaStore.Images.Media.getBitmap opens the uri's stream and decodes it, as on a device. */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // A stream that is not an image decodes to null, and getBitmap then returns null.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /**
     * The device's GPU: no GL driver runs here, so a render hands back a copy of the image, as
     * a pass-through filter would draw it.
     */
    @Implements(GPUImage.class)
    public static class DeviceGpu {
        @Implementation
        protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
            // The copy is a mutable ARGB_8888 bitmap made before any recycling, so the input can
            // be dropped when recycle is set.
            Bitmap rendered = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (recycle) {
                bitmap.recycle();
            }
            return rendered;
        }

        @Implementation
        protected static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
                GPUImage.ResponseListener<Bitmap> listener) {
            // Answers synchronously with one copy per filter in list order, so ThumbnailMaker's
            // list already holds all 24 thumbnails when it returns.
            for (GPUImageFilter filter : filters) {
                listener.response(bitmap.copy(Bitmap.Config.ARGB_8888, true));
            }
        }
    }

    /**
     * ProcessLifecycleOwner is a JVM-wide singleton while every test has a new application: leave it
     * as a new process has it, with only the current application's observers.
     */
    @SuppressWarnings("unchecked")
    private static void freshProcessLifecycle() {
        try {
            // Clearing sInitialized lets LifecycleDispatcher initialise again for the new
            // application.
            Field initialized = Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
            initialized.setAccessible(true);
            ((AtomicBoolean) initialized.get(null)).set(false);
            LifecycleOwner owner = ProcessLifecycleOwner.get();
            Field map = LifecycleRegistry.class.getDeclaredField("mObserverMap");
            map.setAccessible(true);
            List<Object> keep = new ArrayList<>();
            // Drops observers keyed by an earlier test's application and carries over only the
            // current application's.
            for (Map.Entry<Object, Object> e : (Iterable<Map.Entry<Object, Object>>) map.get(owner.getLifecycle())) {
                if (e.getKey() == RuntimeEnvironment.getApplication()) {
                    keep.add(e.getKey());
                }
            }
            // A new registry, with zeroed counters and both pause and stop marked as sent, matches
            // a process that has not started any activity yet.
            LifecycleRegistry registry = new LifecycleRegistry(owner);
            set(owner, "mRegistry", registry);
            set(owner, "mStartedCounter", 0);
            set(owner, "mResumedCounter", 0);
            set(owner, "mPauseSent", true);
            set(owner, "mStopSent", true);
            // Re-adds the kept observers to the new registry.
            for (Object observer : keep) {
                registry.addObserver((LifecycleObserver) observer);
            }
        } catch (ReflectiveOperationException e) {
            // Any failed reflective lookup ends the test with an AssertionError.
            throw new AssertionError(e);
        }
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on the target's own class, not inherited
        // ones.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** A w x h JPEG in the media store's "Camera" bucket. */
    public static Uri addImage(String displayName, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Fills the image with one colour and encodes it as JPEG at quality 90.
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        return write(displayName, "image/jpeg", out -> bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out));
    }

    /** A file with these bytes in the media store's "Camera" bucket. */
    public static Uri addFile(String displayName, byte[] data, String mime) {
        // The bytes are stored as given, so non-image data can sit under an image mime type.
        return write(displayName, mime, out -> out.write(data));
    }

    /**
     * Lets addImage and addFile share write while their writing steps can still throw IOException.
     */
    private interface Content {
        void writeTo(OutputStream out) throws IOException;
    }

    private static Uri write(String displayName, String mime, Content content) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // Putting DCIM/Camera in RELATIVE_PATH places the row in the Camera bucket.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera");
        // The provider chooses the file path and returns the new row's uri.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The host writes its own file (the app side reads it through the resolver).
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
             OutputStream out = new FileOutputStream(c.moveToFirst() ? c.getString(0) : "")) {
            // Writing to the DATA path bypasses the provider's openFile, so files can still be
            // added after fullMediaStore.
            content.writeTo(out);
        } catch (IOException e) {
            // An I/O failure fails the test.
            throw new AssertionError(e);
        }
        return uri;
    }
}
