/*
 * Exposes three color resource ids as constants under generic names.
 */
package app.resources2;

public final class ColorRes2 {

    public static final int COLOR_RES_A = R.color.ggt_title;
    public static final int COLOR_RES_B = R.color.ggt_bgd_a;
    public static final int COLOR_RES_C = R.color.vskd_pln;

}
