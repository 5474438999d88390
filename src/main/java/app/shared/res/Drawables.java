/*
 * Re-exports drawable ids from the app's R under identical names, so callers depend on this class
 * instead of on R. Each value is the id generated for that resource in the current build, so the
 * numbers may change between builds and should not be stored. Deleting or renaming a drawable
 * makes the matching line here fail to compile.
 */
package app.shared.res;

import com.colorfx.android.R;

/** The app's R.drawable values under the names the grid collage screens use. */
public final class Drawables {
    /**
     * active and inactive form a pair that appears split up only because the list is sorted by
     * name.
     */
    public static final int active = R.drawable.active;
    /**
     * The font entries run from font1 to font10 but are sorted as text, which is why font10 comes
     * first.
     */
    public static final int font10_southern = R.drawable.font10_southern;
    public static final int font1_creator = R.drawable.font1_creator;
    public static final int font2_gangnam = R.drawable.font2_gangnam;
    public static final int font3_greet = R.drawable.font3_greet;
    public static final int font4_itcedscr = R.drawable.font4_itcedscr;
    public static final int font5_little = R.drawable.font5_little;
    public static final int font6_miss = R.drawable.font6_miss;
    public static final int font7_miss = R.drawable.font7_miss;
    public static final int font8_postoffice = R.drawable.font8_postoffice;
    public static final int font9_riesling = R.drawable.font9_riesling;
    public static final int gridcollage_mask_circle = R.drawable.gridcollage_mask_circle;
    public static final int gridcollage_mask_rounded = R.drawable.gridcollage_mask_rounded;
    public static final int gridcollage_mask_small_circle = R.drawable.gridcollage_mask_small_circle;
    public static final int gridcollage_mask_square = R.drawable.gridcollage_mask_square;
    public static final int inactive = R.drawable.inactive;
    public static final int no_image = R.drawable.no_image;
    /**
     * The text_ entries run from 22 to 98 in steps of 4, twenty constants in all.
     */
    public static final int text_22 = R.drawable.text_22;
    public static final int text_26 = R.drawable.text_26;
    public static final int text_30 = R.drawable.text_30;
    public static final int text_34 = R.drawable.text_34;
    public static final int text_38 = R.drawable.text_38;
    public static final int text_42 = R.drawable.text_42;
    public static final int text_46 = R.drawable.text_46;
    public static final int text_50 = R.drawable.text_50;
    public static final int text_54 = R.drawable.text_54;
    public static final int text_58 = R.drawable.text_58;
    public static final int text_62 = R.drawable.text_62;
    public static final int text_66 = R.drawable.text_66;
    public static final int text_70 = R.drawable.text_70;
    public static final int text_74 = R.drawable.text_74;
    public static final int text_78 = R.drawable.text_78;
    public static final int text_82 = R.drawable.text_82;
    public static final int text_86 = R.drawable.text_86;
    public static final int text_90 = R.drawable.text_90;
    public static final int text_94 = R.drawable.text_94;
    public static final int text_98 = R.drawable.text_98;
}
