// Stands in for the GPU image filter library's renderer (OpenGL does not run here): no shader runs.
package g.a.a.a.a;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * The renderer. It keeps the image and the filter set on it; every rendered bitmap it hands back
 * is a copy of the image, since no shader runs.
 */
public class a {

	/** Receives each rendered bitmap of {@link #getBitmapForMultipleFilters}. */
	public interface ResponseListener<T> {
		void response(T item);
	}

	public Bitmap image;
	public m_2 filter = new m_2();

	public a(Context context) {
	}

	/** Sets the image to render. */
	public void p(Bitmap bitmap) {
		image = bitmap;
	}

	/** Sets the filter. */
	public void n(m_2 filter) {
		this.filter = filter;
	}

	/** Asks for a new render of the kept image; nothing to draw without a surface. */
	public void m() {
	}

	/** Drops the kept image. */
	public void g() {
		image = null;
	}

	/** The kept image as rendered: a copy, since no shader runs. */
	public Bitmap i() {
		return j(image);
	}

	/** The given image as rendered: a copy, since no shader runs. */
	public Bitmap j(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	/** Renders the bitmap once per filter (a copy each), handing each result to the listener in order. */
	public static void getBitmapForMultipleFilters(Bitmap bitmap, List<m_2> filters, ResponseListener<Bitmap> listener) {
		for (m_2 filter : filters) {
			listener.response(bitmap.copy(Bitmap.Config.ARGB_8888, true));
		}
	}
}
