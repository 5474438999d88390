package photo.editor.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalnera.imageremaker.ImageRemake;

import g.a.a.a.a.m_2;

/**
 * Builds the editor's filters. Effects 0..23 follow ImageRemake's effNames; 24 blends the
 * overlay or vintage picture and 25 the frame picture that ImageRemake.selectedOverlayRes names.
 */
public class FilterTools {

	/** The picture of the last overlay, vintage or frame blend. ImageRemake recycles it on exit. */
	public static Bitmap cachedBitmap;

	public interface OnFilterChosenListener {
		void onFilterChosen(m_2 filter);
	}

	/**
	 * One effect: what it is, its value, and the range the seekbar moves the value in. An effect
	 * whose range is empty (min == max) takes no seekbar.
	 */
	public static class Effect extends m_2 {
		public final int index;
		public final String name;
		public final float min, max;
		public float value;
		/** The blended picture of effects 24 and 25, else null. */
		public final Bitmap picture;

		public Effect(int index, String name, float min, float max, float value, Bitmap picture) {
			this.index = index;
			this.name = name;
			this.min = min;
			this.max = max;
			this.value = value;
			this.picture = picture;
		}
	}

	public static void createFilter(int index, Context context, OnFilterChosenListener listener) {
		listener.onFilterChosen(effect(index, context));
	}

	/** The filter of an effect index; the context is needed only for the blends 24 and 25. */
	static Effect effect(int index, Context context) {
		switch (index) {
		case 0: return new Effect(0, "Gray", 0, 0, 0, null);
		case 1: return new Effect(1, "Hue", 0, 360, 90, null);
		case 2: return new Effect(2, "Bright", -1, 1, 0.3f, null);
		case 3: return new Effect(3, "Satiety", 0, 2, 1.5f, null);
		case 4: return new Effect(4, "Contrast", 0, 4, 2, null);
		case 5: return new Effect(5, "Red", 1.5f, 1.5f, 1.5f, null);
		case 6: return new Effect(6, "Green", 1.5f, 1.5f, 1.5f, null);
		case 7: return new Effect(7, "Blue", 1.5f, 1.5f, 1.5f, null);
		case 8: return new Effect(8, "Emboss", 0, 4, 1, null);
		case 9: return new Effect(9, "Sharpen", -4, 4, 2, null);
		case 10: return new Effect(10, "Poster", 1, 50, 10, null);
		case 11: return new Effect(11, "Whiten", 2000, 8000, 6500, null);
		case 12: return new Effect(12, "Expose", -10, 10, 1, null);
		case 13: return new Effect(13, "Shadow", 0, 1, 0.5f, null);
		case 14: return new Effect(14, "Mono", 1, 1, 1, null);
		case 15: return new Effect(15, "Vignette", 0, 1, 0.3f, null);
		case 16: return new Effect(16, "Tone", 0, 0, 0, null);
		case 17: return new Effect(17, "Sepia", 0, 2, 1, null);
		case 18: return new Effect(18, "Gamma", 0, 3, 2, null);
		case 19: return new Effect(19, "Invert", 0, 0, 0, null);
		case 20: return new Effect(20, "Pixel", 1, 100, 10, null);
		case 21: return new Effect(21, "3*3", 0, 5, 1, null);
		case 22: return new Effect(22, "Sobel", 0, 5, 1, null);
		case 23: return new Effect(23, "Group", 0, 0, 0, null);
		case 24: return new Effect(24, "Overlay", 0, 1, 1, picture(context));
		default: return new Effect(25, "Frame", 1, 1, 1, picture(context));
		}
	}

	/** Decodes the chosen picture into cachedBitmap, recycling the one before. */
	static Bitmap picture(Context context) {
		if (cachedBitmap != null && !cachedBitmap.isRecycled())
			cachedBitmap.recycle();
		cachedBitmap = BitmapFactory.decodeResource(context.getResources(), ImageRemake.selectedOverlayRes);
		return cachedBitmap;
	}

	/** Moves a filter's value by the seekbar: 0..100 maps linearly onto the filter's range. */
	public static class FilterAdjuster {
		private final Effect effect;

		public FilterAdjuster(m_2 filter) {
			effect = filter instanceof Effect ? (Effect) filter : null;
		}

		public void adjust(int percent) {
			if (effect != null && effect.min != effect.max)
				effect.value = effect.min + (effect.max - effect.min) * percent / 100f;
		}
	}
}
