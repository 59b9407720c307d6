/*
 * Drawable ids for the mine tab's rows: four backgrounds by corner style, each reachable under two
 * names, and five row icons.
 */
package com.bralelix.android.seller.mine;

/**
 * Row backgrounds by corner style and the row icons of the mine tab.
 */
public final class CornerDrawables {

    /**
     * Private, so the class is never instantiated and only holds constants.
     */
    private CornerDrawables() {
    }

    public static final int corner_top = R.drawable.bg_corner_top;
    public static final int corner_whole = R.drawable.bg_corner_whole;
    public static final int corner_bottom = R.drawable.bg_corner_bottom;
    public static final int corner_default = R.drawable.bg_corner_none;

    /**
     * These are the same drawables as the corner_ constants above, so a row given either name
     * draws alike.
     */
    public static final int top = R.drawable.bg_corner_top;
    public static final int whole = R.drawable.bg_corner_whole;
    public static final int bottom = R.drawable.bg_corner_bottom;
    public static final int noCorner = R.drawable.bg_corner_none;

    public static final int feedback = R.drawable.mine_ic_feedback;
    public static final int helpCenter = R.drawable.mine_ic_help_center;
    public static final int setting = R.drawable.mine_ic_setting;
    public static final int privacy = R.drawable.mine_ic_privacy;
    public static final int version = R.drawable.mine_ic_version;
}
