/*
 * Re-exports one dimension id from the app's R under its own name.
 */
package app.shared.res;

import com.colorfx.android.R;

/** The app's R.dimen values under the names the grid collage screens use. */
public final class Dimens {
    public static final int ted_picker_selected_image_height = R.dimen.ted_picker_selected_image_height;
}
