/*
 * Re-exports the four slide animation ids from the app's R under the same names, so callers need
 * not import that R class.
 */
package app.shared.res;

import com.colorfx.android.R;

/** The app's R.anim values under the names the grid collage screens use. */
public final class Anims {
    public static final int slide_in_left = R.anim.slide_in_left;
    public static final int slide_in_right = R.anim.slide_in_right;
    public static final int slide_out_left = R.anim.slide_out_left;
    public static final int slide_out_right = R.anim.slide_out_right;
}
