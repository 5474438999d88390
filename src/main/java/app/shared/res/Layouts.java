/*
 * Re-exports seven layout ids from the app's R under identical names. A layout file and its
 * constant here must keep the same name, or compilation breaks.
 */
package app.shared.res;

import com.colorfx.android.R;

/** The app's R.layout values under the names the grid collage screens use. */
public final class Layouts {
    public static final int activity_main = R.layout.activity_main;
    public static final int gridcollage_frames = R.layout.gridcollage_frames;
    public static final int gridview1 = R.layout.gridview1;
    public static final int gridview2 = R.layout.gridview2;
    public static final int list_item_selected_thumbnail = R.layout.list_item_selected_thumbnail;
    public static final int select_images_activity = R.layout.select_images_activity;
    public static final int textsyles1 = R.layout.textsyles1;
}
