/*
 * Re-exports view ids from the app's R under identical names. Like any generated R id, a value
 * holds only for one build, so it serves lookups such as findViewById and should not be persisted.
 * Removing an id from the layouts makes this class fail to compile, rather than a lookup failing
 * at runtime.
 */
package app.shared.res;

import com.colorfx.android.R;

/** The app's R.id values under the names the grid collage screens use. */
public final class Ids {
    public static final int addtextview = R.id.addtextview;
    /**
     * Button ids come in two spellings, camel case such as btnColor and underscored such as
     * btn_color_text, and each spelling is its own id.
     */
    public static final int btnColor = R.id.btnColor;
    public static final int btnDoneText = R.id.btnDoneText;
    public static final int btnFonts = R.id.btnFonts;
    public static final int btnPickPhotos = R.id.btnPickPhotos;
    public static final int btnSaveCollage = R.id.btnSaveCollage;
    public static final int btnSize = R.id.btnSize;
    public static final int btn_color_text = R.id.btn_color_text;
    public static final int btn_font_text = R.id.btn_font_text;
    public static final int btn_size_text = R.id.btn_size_text;
    public static final int buttonTick = R.id.buttonTick;
    public static final int collage_frame = R.id.collage_frame;
    public static final int doneLayout = R.id.doneLayout;
    /**
     * flipper and flipper2 are two distinct ids, not two names for one view.
     */
    public static final int flipper = R.id.flipper;
    public static final int flipper2 = R.id.flipper2;
    public static final int font_size_ga = R.id.font_size_ga;
    public static final int font_size_lay = R.id.font_size_lay;
    public static final int font_style_ga = R.id.font_style_ga;
    public static final int font_style_lay = R.id.font_style_lay;
    public static final int fragHolder = R.id.fragHolder;
    /**
     * framepage_1 to framepage_6 and, further down, shapepage_1 to shapepage_6 are two runs of six
     * ids with matching numbers.
     */
    public static final int framepage_1 = R.id.framepage_1;
    public static final int framepage_2 = R.id.framepage_2;
    public static final int framepage_3 = R.id.framepage_3;
    public static final int framepage_4 = R.id.framepage_4;
    public static final int framepage_5 = R.id.framepage_5;
    public static final int framepage_6 = R.id.framepage_6;
    public static final int inflate_layout = R.id.inflate_layout;
    public static final int inflate_layoutShape = R.id.inflate_layoutShape;
    public static final int iv_close = R.id.iv_close;
    public static final int selected_photo = R.id.selected_photo;
    public static final int selected_photos_container = R.id.selected_photos_container;
    public static final int shapepage_1 = R.id.shapepage_1;
    public static final int shapepage_2 = R.id.shapepage_2;
    public static final int shapepage_3 = R.id.shapepage_3;
    public static final int shapepage_4 = R.id.shapepage_4;
    public static final int shapepage_5 = R.id.shapepage_5;
    public static final int shapepage_6 = R.id.shapepage_6;
    public static final int text_edt = R.id.text_edt;
    public static final int tvImageCount = R.id.tvImageCount;
    public static final int txt_tapGrid = R.id.txt_tapGrid;
}
