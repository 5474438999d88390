package photo.editor.core;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import g.a.a.a.a.a;
import g.a.a.a.a.m_2;

/** Makes the effect gallery's thumbnails. */
public class ThumbnailMaker {

	/** The number of effects, as in ImageRemake's effNames. */
	private static final int EFFECTS = 24;

	/**
	 * Adds to out one thumbnail per effect, in effNames order, rendered from the sample. The
	 * editor's current filter is left as it is: each thumbnail renders with its own filter.
	 */
	public static void makeThumbnails(Bitmap sample, m_2 current, final ArrayList<Bitmap> out) {
		List<m_2> filters = new ArrayList<m_2>(EFFECTS);
		for (int i = 0; i < EFFECTS; i++)
			filters.add(FilterTools.effect(i, null));
		a.getBitmapForMultipleFilters(sample, filters, new a.ResponseListener<Bitmap>() {
			@Override
			public void response(Bitmap item) {
				out.add(item);
			}
		});
	}
}
