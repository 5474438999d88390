/*
 * Drives the ImageRemake editor under Robolectric through each toolbar tool and checks sizes,
 * pixels, toasts and results. Each test opens the activity with an image path and the TOOLS
 * titles. It then taps a toolbar id and picks an entry in that tool's gallery. Finally it presses
 * Apply, so the edit lands in workingBitmap and in the preview. The helpers all act on the
 * activity held in a, so open() must run before tool(), apply(), shown() or clickDialog(). The
 * sizing, border, flip and rotate methods are also called on an instance made with new, outside
 * any lifecycle.
 */
package com.dalnera.imageremaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.exifinterface.media.ExifInterface;

import com.colorfx.android.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import photo.editor.core.FilterTools;
import photo.editor.core.R;

@RunWith(RobolectricTestRunner.class)
public class ImageRemakeTest {
	/**
	 * Passed as the tool_title extra, and the toolbar builds one child per entry, which is why
	 * opening expects eight children. The button ids don't follow this order: effects is 1, crop
	 * 2, vintage 3, frames 4, overlay 5, reset 6, border 7 and orientation 8.
	 */
	static final String[] TOOLS = {"CROP", "EFFECTS", "OVERLAY", "VINTAGE", "FRAMES", "BORDER", "ORIENTATION", "RESET"};
	final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Set by open() and read by every helper, so each reopen changes the activity that later
	 * helpers act on.
	 */
	ImageRemake a;

	@Before
	public void setUp() {
		Host.start();
	}

	/** A blue JPEG in the cache folder; orientation is an EXIF orientation or 0 for none. */
	String jpeg(String name, int w, int h, int orientation) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		File f = new File(ctx.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The EXIF tag is written into the file only after the JPEG stream is closed; orientation
		// 0 leaves the file with no tag at all.
		if (orientation != 0) {
			ExifInterface exif = new ExifInterface(f.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
			exif.saveAttributes();
		}
		return f.getPath();
	}

	/** Starts the editor as SecondActivity does. */
	ImageRemake open(String path) {
		// Uses the same extras as a real launch; setup() runs create, start and resume, so the
		// views exist before the test taps them.
		Intent intent = new Intent(ctx, ImageRemake.class).putExtra("imagepath", path).putExtra("tool_title", TOOLS);
		a = Robolectric.buildActivity(ImageRemake.class, intent).setup().get();
		return a;
	}

	ImageRemake open() throws Exception {
		// An 800x600 image with no EXIF tag loads as 550x412, the size most tests assert.
		return open(jpeg("p.jpg", 800, 600, 0));
	}

	static void idle() {
		// Two seconds of main-looper time let gallery animations and delayed posts finish before
		// the next assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** Taps a toolbar button and lets its gallery slide in. */
	void tool(int id) {
		a.btnGallery.findViewById(id).performClick();
		idle();
	}

	void apply() {
		a.applyBar.performClick();
		idle();
	}

	Bitmap shown() {
		// Assumes the preview holds a BitmapDrawable; the cast fails otherwise.
		return ((BitmapDrawable) a.previewView.getDrawable()).getBitmap();
	}

	void clickDialog(int id) {
		// Acts on the newest dialog, so call it right after the step that shows that dialog.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
		idle();
	}

	@Test
	public void opensAtTargetSizeWithExifRotation() throws Exception {
		open(jpeg("r.jpg", 800, 600, ExifInterface.ORIENTATION_ROTATE_90));
		// a 320 px wide screen clamps the target to 550: 800x600 becomes 550x412, then turns
		assertEquals(550, a.targetResolution);
		// The 412 comes from 600 * 550 / 800 = 412.5, truncated; the EXIF turn then swaps width
		// and height.
		assertEquals(412, a.workingBitmap.getWidth());
		assertEquals(550, a.workingBitmap.getHeight());
		assertSame(a.workingBitmap, shown());
		assertEquals(8, a.btnGallery.getChildCount());
		assertFalse(a.isFinishing());

		// The path names a file that was never written, so the editor shows its toast and finishes
		// instead of staying open.
		open(new File(ctx.getCacheDir(), "none.jpg").getPath());
		assertEquals("Image path not found 3.", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void cropFixesRatioAndApplies() throws Exception {
		open();
		tool(2);
		assertEquals(View.VISIBLE, a.cropView.getVisibility());
		// The crop gallery holds 13 ratio entries, which the steps below address by view id.
		assertEquals(13, a.cropGallery.getChildCount());
		a.cropGallery.findViewById(1).performClick(); // 1:1
		idle();
		apply();
		// The 2 px tolerance allows for rounding of the crop box, and a width under 550 shows the
		// square was cut out of the 550x412 image.
		assertEquals(a.workingBitmap.getWidth(), a.workingBitmap.getHeight(), 2);
		assertTrue(a.workingBitmap.getWidth() < 550);
		assertSame(a.workingBitmap, shown());
		tool(2);
		a.cropGallery.findViewById(11).performClick(); // 9:16
		idle();
		apply();
		// The second crop works on the square result, so the 9:16 box is cut from that square.
		assertEquals(9 / 16f, a.workingBitmap.getWidth() / (float) a.workingBitmap.getHeight(), 0.01);

		// A 50x40 image is below the crop minimum, so the tool refuses with a toast and the crop
		// view stays hidden.
		open(jpeg("s.jpg", 50, 40, 0));
		tool(2);
		assertEquals("Minimum image size reached.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.cropView.getVisibility());
	}

	@Test
	public void effectPreviewsAdjustsAndApplies() throws Exception {
		// Makes AsyncTask work run inline on the caller, so thumbnails and renders are finished by
		// the time performClick returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		open();
		Bitmap before = a.workingBitmap;
		tool(1);
		assertEquals(24, a.effectGallery.getChildCount());
		assertEquals(24, a.effectThumbnails.size());
		a.effectGallery.findViewById(9).performClick(); // Sharpen
		idle();
		FilterTools.Effect sharpen = (FilterTools.Effect) a.filterSource;
		assertEquals(9, sharpen.index);
		// Picking an effect shows a rendered preview while workingBitmap is left untouched until
		// Apply.
		assertNotSame(before, shown());
		assertEquals(View.VISIBLE, a.seekBarLayout.getVisibility());
		a.seekBar.setProgress(75);
		// Progress 75 is expected to map to a strength of exactly 2 for this effect.
		assertEquals(2f, sharpen.value, 1e-4);
		apply();
		assertNotSame(before, a.workingBitmap);
		// Apply recycles the replaced bitmap, so a reference kept from before must not be drawn
		// again.
		assertTrue(before.isRecycled());
		assertEquals(550, a.workingBitmap.getWidth());
		assertEquals(View.GONE, a.effectGallery.getVisibility());

		// the render runs out of memory on Apply: the working bitmap stays as it was
		a.imageProcessor = new GPUImage(a) {
			@Override public Bitmap getBitmapWithFilterApplied() { throw new OutOfMemoryError(); }
		};
		before = a.workingBitmap;
		tool(1);
		a.effectGallery.findViewById(9).performClick();
		idle();
		apply();
		assertSame(before, a.workingBitmap);
		assertFalse(a.workingBitmap.isRecycled());
	}

	@Test
	public void overlayVintageFramePickAndApply() throws Exception {
		open();
		// Toolbar ids for overlay, vintage and frames, matched by position with their galleries
		// and with the expected effect index of the filter each pick builds.
		int[] tools = {5, 3, 4};
		ViewGroup[] galleries = {a.overlayGallery, a.vintageGallery, a.frameGallery};
		int[] blends = {24, 24, 25};
		for (int i = 0; i < 3; i++) {
			// Taken fresh on each pass, so each Apply must replace the result left by the previous
			// tool.
			Bitmap before = a.workingBitmap;
			tool(tools[i]);
			// Opening any of these tools first resets the static selection to -1.
			assertEquals(-1, ImageRemake.selectedOverlayRes);
			galleries[i].findViewById(2).performClick();
			GPUImageFilter filter = a.filterSource;
			assertEquals(blends[i], ((FilterTools.Effect) filter).index);
			assertSame(FilterTools.cachedBitmap, ((FilterTools.Effect) filter).picture);
			assertNotNull(FilterTools.cachedBitmap);
			galleries[i].findViewById(2).performClick(); // same one again: nothing
			assertSame(filter, a.filterSource);
			apply();
			assertNotSame(before, a.workingBitmap);
		}
		// The static selection keeps the last pick, which was child 2 of the frame gallery.
		assertEquals(R.drawable.frame_pic3, ImageRemake.selectedOverlayRes);
	}

	@Test
	public void borderWidthAndColourRedrawThenApply() throws Exception {
		open();
		tool(7);
		a.borderGallery.findViewById(1).performClick(); // width
		// Choosing width sets the shared seek bar to a range of 0 to 50.
		assertEquals(50, a.seekBar.getMax());
		a.seekBar.setProgress(20);
		// The border is redrawn on stop-tracking, so the test calls that handler by hand after
		// setProgress.
		a.onStopTrackingTouch(a.seekBar);
		// Progress 20 is expected to give a 22 px band: pixel 21 is still white border and pixel
		// 22 is image.
		assertEquals(22, a.borderWidth);
		Bitmap b = shown();
		// The band is painted inside the image, so the preview keeps its 550x412 size.
		assertEquals(550, b.getWidth());
		assertEquals(412, b.getHeight());
		assertEquals(Color.WHITE, b.getPixel(21, 21));
		assertNotEquals(Color.WHITE, b.getPixel(22, 22));

		a.borderGallery.findViewById(0).performClick(); // colour picker
		idle();
		Dialog picker = ShadowDialog.getLatestDialog();
		View satVal = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		// Sends an ACTION_UP far below the saturation-brightness square; after the positive
		// button, the test expects black to be chosen.
		satVal.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0, 10000, 0));
		((android.app.AlertDialog) picker).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Color.BLACK, a.borderColor);
		// The new colour redraws the preview straight away, before Apply.
		assertEquals(Color.BLACK, shown().getPixel(0, 0));
		apply();
		// The point (21, 400) lies in the left band at the same 22 px width and is black after
		// Apply.
		assertEquals(Color.BLACK, a.workingBitmap.getPixel(21, 400));
		assertEquals(412, a.workingBitmap.getHeight());
	}

	@Test
	public void orientationAppliesOrDrops() throws Exception {
		open();
		tool(8);
		// Turning the 550x412 preview by 90 degrees makes it 412 wide before any Apply.
		a.findViewById(R.id.rotate_right).performClick();
		assertEquals(412, shown().getWidth());
		for (int flip : new int[] {R.id.flip_x, R.id.flip_y}) {
			Bitmap before = a.orientationBitmap;
			a.findViewById(flip).performClick();
			idle();
			// Each flip builds a new orientationBitmap and shows it, while the rotated size stays
			// the same.
			assertNotSame(before, a.orientationBitmap);
			assertSame(a.orientationBitmap, shown());
			assertEquals(412, shown().getWidth());
		}
		apply();
		assertEquals(412, a.workingBitmap.getWidth());
		// Apply moves the pending orientation result into workingBitmap and clears
		// orientationBitmap.
		assertNull(a.orientationBitmap);

		tool(8);
		a.findViewById(R.id.rotate_left).performClick();
		assertEquals(550, shown().getWidth());
		// Back while the orientation tool is open drops the pending turn: the preview returns to
		// the applied 412-wide image and the gallery closes.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertNull(a.orientationBitmap);
		assertEquals(412, shown().getWidth());
		assertEquals(View.GONE, a.orientationGallery.getVisibility());
	}

	@Test
	public void resetRestoresOriginal() throws Exception {
		open();
		tool(8);
		a.findViewById(R.id.rotate_right).performClick();
		apply();
		assertEquals(412, a.workingBitmap.getWidth());
		// Reset asks in a dialog, and yes reloads the file at the 550 target, which drops the
		// applied rotation.
		tool(6);
		clickDialog(R.id.pic_dialog_yes);
		assertEquals(550, a.workingBitmap.getWidth());
		assertSame(a.workingBitmap, shown());
		assertEquals("Your original image is back !!!", ShadowToast.getTextOfLatestToast());

		// the reload runs out of memory: the image shown stays usable
		a.imageProcessor = new GPUImage(a) {
			@Override public void deleteImage() { throw new OutOfMemoryError(); }
		};
		Bitmap before = a.workingBitmap;
		tool(6);
		clickDialog(R.id.pic_dialog_yes);
		assertEquals("Please try again.", ShadowToast.getTextOfLatestToast());
		assertSame(before, a.workingBitmap);
		assertFalse(a.workingBitmap.isRecycled());
	}

	@Test
	public void doneSavesThroughMediaStore() throws Exception {
		open();
		a.doneBar.performClick();
		// Done sets result code 9 and returns a content URI whose image decodes at the edited
		// 550x412 size.
		assertEquals(9, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		try (InputStream in = ctx.getContentResolver().openInputStream(shadowOf(a).getResultIntent().getData())) {
			Bitmap saved = BitmapFactory.decodeStream(in);
			assertEquals(550, saved.getWidth());
			assertEquals(412, saved.getHeight());
		}

		// nothing can be written: the editor stays open, and no empty entry is left
		Host.fullMediaStore();
		int images = Host.imageCount();
		open();
		a.doneBar.performClick();
		assertFalse(a.isFinishing());
		assertNotEquals(9, shadowOf(a).getResultCode());
		assertEquals(images, Host.imageCount());
	}

	@Test
	public void backAsksThenLeavesCancelled() throws Exception {
		open();
		// Back key-down is consumed; the test then sends key-up, and only the dialog click below
		// decides whether the activity leaves.
		assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing()); // the dialog decides
		clickDialog(R.id.pic_dialog_yes);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void computeTargetSizeClampsToTarget() throws Exception {
		// Made with new, with targetResolution set by hand rather than by starting the activity.
		a = new ImageRemake();
		a.targetResolution = 550;
		// Scales by the longer side: 550 wide, and 1000 * 550 / 2000 = 275 high.
		a.computeTargetSize(jpeg("w.jpg", 2000, 1000, 0), 550);
		assertEquals(550, a.reqWidth);
		assertEquals(275, a.reqHeight);
		// For a portrait image the height takes 550, and the width becomes 600 * 550 / 1200 = 275.
		a.computeTargetSize(jpeg("t.jpg", 600, 1200, 0), 550);
		assertEquals(275, a.reqWidth);
		assertEquals(550, a.reqHeight);
		// At 400x300 the image already fits under 550, so its size is kept and not enlarged.
		a.computeTargetSize(jpeg("k.jpg", 400, 300, 0), 550);
		assertEquals(400, a.reqWidth);
		assertEquals(300, a.reqHeight);
	}

	@Test
	public void applyBorderPaintsOuterBandOnly() throws Exception {
		a = new ImageRemake();
		Bitmap src = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.RED);
		// The result keeps 100x80, and the band covers x < 10, x >= 90, y < 10 and y >= 70.
		Bitmap b = a.applyBorder(src, 10, Color.GREEN);
		assertEquals(100, b.getWidth());
		assertEquals(80, b.getHeight());
		assertEquals(Color.GREEN, b.getPixel(9, 40));
		assertEquals(Color.GREEN, b.getPixel(50, 70));
		assertEquals(Color.RED, b.getPixel(10, 10));
		assertEquals(Color.RED, b.getPixel(89, 69));
		// A 40 px band on an 80 px tall image reaches the middle row, so even the centre is
		// border.
		assertEquals(Color.GREEN, a.applyBorder(src, 40, Color.GREEN).getPixel(50, 40));
	}

	@Test
	public void flipAndRotateSizes() throws Exception {
		a = new ImageRemake();
		Bitmap src = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		src.setPixel(0, 0, Color.RED);
		// Mode 1 mirrors top to bottom, moving the red pixel to (0, 19); mode 2 mirrors left to
		// right, moving it to (29, 0); any other mode returns null.
		Bitmap v = a.flipBitmap(src, 1), h = a.flipBitmap(src, 2);
		assertEquals(30, v.getWidth());
		assertEquals(20, v.getHeight());
		assertEquals(Color.RED, v.getPixel(0, 19));
		assertEquals(Color.RED, h.getPixel(29, 0));
		assertNull(a.flipBitmap(src, 3));
		// A 90-degree turn makes 30x20 into 20x30, while 180 degrees keeps the width.
		Bitmap r = a.rotateBitmap(src, 90);
		assertEquals(20, r.getWidth());
		assertEquals(30, r.getHeight());
		assertEquals(30, a.rotateBitmap(src, 180).getWidth());
		assertNull(a.rotateBitmap(null, 90));
	}
}
