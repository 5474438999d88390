// Stands in for the GPU image filter library's renderer (OpenGL does not run here): no shader runs.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The renderer. It keeps the image and the filter set on it; every rendered bitmap it hands back
 * is a copy of the image, since no shader runs.
 */
public class GPUImage {

	/** Receives each rendered bitmap of {@link #getBitmapForMultipleFilters}. */
	public interface ResponseListener<T> {
		void response(T item);
	}

	public Bitmap image;
	public GPUImageFilter filter = new GPUImageFilter();

	public GPUImage(Context context) {
	}

	/** Sets the image to render. */
	public void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	/** Sets the filter. */
	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	/** Asks for a new render of the kept image; nothing to draw without a surface. */
	public void requestRender() {
	}

	/** Drops the kept image. */
	public void deleteImage() {
		image = null;
	}

	/** The kept image as rendered: a copy, since no shader runs. */
	public Bitmap getBitmapWithFilterApplied() {
		return getBitmapWithFilterApplied(image);
	}

	/** The given image as rendered: a copy, since no shader runs. */
	public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	/** Renders the bitmap once per filter (a copy each), handing each result to the listener in order. */
	public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters, ResponseListener<Bitmap> listener) {
		for (GPUImageFilter filter : filters) {
			listener.response(bitmap.copy(Bitmap.Config.ARGB_8888, true));
		}
	}
}
