/*
 * Builds one filter per effect index 0..23 through FilterTools.effect, then lets GPUImage render
 * the sample with each filter and appends every result to the caller's list.
 */
package photo.editor.core;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Makes the effect gallery's thumbnails. */
public class ThumbnailMaker {

	/** The number of effects, as in ImageRemake's effNames. */
	private static final int EFFECTS = 24;

	/**
	 * Adds to out one thumbnail per effect, in effNames order, rendered from the sample. The
	 * editor's current filter is left as it is: each thumbnail renders with its own filter.
	 */
	public static void makeThumbnails(Bitmap sample, GPUImageFilter current, final ArrayList<Bitmap> out) {
		List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>(EFFECTS);
		for (int i = 0; i < EFFECTS; i++)
			filters.add(FilterTools.effect(i, null));
		GPUImage.getBitmapForMultipleFilters(sample, filters, new GPUImage.ResponseListener<Bitmap>() {
			@Override
			public void response(Bitmap item) {
				// Adds one bitmap per response; with Host's DeviceGpu the responses arrive
				// synchronously and in filter order.
				out.add(item);
			}
		});
	}
}
