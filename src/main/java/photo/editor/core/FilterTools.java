/*
 * Maps an effect index to an Effect that records its index, seekbar range, starting value and, for
 * the two blends, a decoded picture, and then hands that Effect to a listener. FilterAdjuster
 * later moves the value from a 0..100 seekbar. Blend pictures come from picture(), which keeps one
 * shared cachedBitmap and recycles the previous picture, so only the newest blend effect holds a
 * usable bitmap. ThumbnailMaker calls effect() directly for indexes 0..23, which never touch the
 * context.
 */
package photo.editor.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalnera.imageremaker.ImageRemake;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Builds the editor's filters. Effects 0..23 follow ImageRemake's effNames; 24 blends the
 * overlay or vintage picture and 25 the frame picture that ImageRemake.selectedOverlayRes names.
 */
public class FilterTools {

	/** The picture of the last overlay, vintage or frame blend. ImageRemake recycles it on exit. */
	public static Bitmap cachedBitmap;

	/**
	 * Receives the built filter; createFilter calls it at once, on the caller's thread, before
	 * returning.
	 */
	public interface OnFilterChosenListener {
		void onFilterChosen(GPUImageFilter filter);
	}

	/**
	 * One effect: what it is, its value, and the range the seekbar moves the value in. An effect
	 * whose range is empty (min == max) takes no seekbar.
	 */
	public static class Effect extends GPUImageFilter {
		public final int index;
		/**
		 * FilterAdjuster maps 0..100 onto this range; equal bounds mean the value stays fixed.
		 */
		public final float min, max;
		/**
		 * Starts at the constructor's value; FilterAdjuster.adjust rewrites it.
		 */
		public float value;
		/** The blended picture of effects 24 and 25, else null. */
		public final Bitmap picture;

		public Effect(int index, float min, float max, float value, Bitmap picture) {
			this.index = index;
			this.min = min;
			this.max = max;
			this.value = value;
			this.picture = picture;
		}
	}

	/**
	 * Builds the effect synchronously and passes it to the listener; a null listener throws.
	 */
	public static void createFilter(int index, Context context, OnFilterChosenListener listener) {
		listener.onFilterChosen(effect(index, context));
	}

	/** The filter of an effect index; the context is needed only for the blends 24 and 25. */
	static Effect effect(int index, Context context) {
		// Any index outside 0..24, negative ones included, falls through to the frame blend 25, so
		// those indexes also decode a picture and need a non-null context.
		switch (index) {
		case 0: return new Effect(0, 0, 0, 0, null); // Gray
		case 1: return new Effect(1, 0, 360, 90, null); // Hue
		case 2: return new Effect(2, -1, 1, 0.3f, null); // Bright
		case 3: return new Effect(3, 0, 2, 1.5f, null); // Satiety
		case 4: return new Effect(4, 0, 4, 2, null); // Contrast
		// Red, Green and Blue have min == max, so FilterAdjuster never moves their value off 1.5.
		case 5: return new Effect(5, 1.5f, 1.5f, 1.5f, null); // Red
		case 6: return new Effect(6, 1.5f, 1.5f, 1.5f, null); // Green
		case 7: return new Effect(7, 1.5f, 1.5f, 1.5f, null); // Blue
		case 8: return new Effect(8, 0, 4, 1, null); // Emboss
		case 9: return new Effect(9, -4, 4, 2, null); // Sharpen
		case 10: return new Effect(10, 1, 50, 10, null); // Poster
		case 11: return new Effect(11, 2000, 8000, 6500, null); // Whiten
		case 12: return new Effect(12, -10, 10, 1, null); // Expose
		case 13: return new Effect(13, 0, 1, 0.5f, null); // Shadow
		case 14: return new Effect(14, 1, 1, 1, null); // Mono
		case 15: return new Effect(15, 0, 1, 0.3f, null); // Vignette
		case 16: return new Effect(16, 0, 0, 0, null); // Tone
		case 17: return new Effect(17, 0, 2, 1, null); // Sepia
		case 18: return new Effect(18, 0, 3, 2, null); // Gamma
		case 19: return new Effect(19, 0, 0, 0, null); // Invert
		case 20: return new Effect(20, 1, 100, 10, null); // Pixel
		case 21: return new Effect(21, 0, 5, 1, null); // 3*3
		case 22: return new Effect(22, 0, 5, 1, null); // Sobel
		case 23: return new Effect(23, 0, 0, 0, null); // Group
		// The blend decodes ImageRemake.selectedOverlayRes at the moment of the call, so its
		// picture is whichever resource was selected last.
		case 24: return new Effect(24, 0, 1, 1, picture(context)); // Overlay
		default: return new Effect(25, 1, 1, 1, picture(context)); // Frame
		}
	}

	/** Decodes the chosen picture into cachedBitmap, recycling the one before. */
	static Bitmap picture(Context context) {
		// The isRecycled check avoids recycling twice when ImageRemake has already recycled the
		// bitmap on exit.
		if (cachedBitmap != null && !cachedBitmap.isRecycled())
			cachedBitmap.recycle();
		cachedBitmap = BitmapFactory.decodeResource(context.getResources(), ImageRemake.selectedOverlayRes);
		return cachedBitmap;
	}

	/** Moves a filter's value by the seekbar: 0..100 maps linearly onto the filter's range. */
	public static class FilterAdjuster {
		private final Effect effect;

		public FilterAdjuster(GPUImageFilter filter) {
			// A filter that is not an Effect, null included, leaves effect null, and adjust then
			// does nothing.
			effect = filter instanceof Effect ? (Effect) filter : null;
		}

		public void adjust(int percent) {
			// Worked examples: Hue 0..360 at 25 gives 0 + 360 * 25 / 100 = 90, and Bright -1..1 at
			// 65 gives -1 + 2 * 0.65 = 0.3. The percent is not clamped, so 120 on Hue gives 432.
			if (effect != null && effect.min != effect.max)
				effect.value = effect.min + (effect.max - effect.min) * percent / 100f;
		}
	}
}
