/*
 * Holds drawable resource ids from the imported app R class as named constants, so views can refer
 * to them without R. Each field copies its R entry, so renaming or deleting one of these drawables
 * fails compilation here rather than at run time.
 */
package res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Icons of the password login page and of the kit's rating stars (an empty star, then filled by tenths).
 */
public final class Drawables {

    private Drawables() {
    }

    public static final int passwordHidden = R.drawable.login_ic_password_hidden;
    public static final int passwordVisible = R.drawable.login_ic_password_visible;

    /**
     * Eleven separate constants, STAR_0 through STAR_10, not an array, so code that picks a star
     * from a number must map that number itself.
     */
    public static final int STAR_0 = R.drawable.laz_star_0;
    public static final int STAR_1 = R.drawable.laz_star_1;
    public static final int STAR_2 = R.drawable.laz_star_2;
    public static final int STAR_3 = R.drawable.laz_star_3;
    public static final int STAR_4 = R.drawable.laz_star_4;
    public static final int STAR_5 = R.drawable.laz_star_5;
    public static final int STAR_6 = R.drawable.laz_star_6;
    public static final int STAR_7 = R.drawable.laz_star_7;
    public static final int STAR_8 = R.drawable.laz_star_8;
    public static final int STAR_9 = R.drawable.laz_star_9;
    public static final int STAR_10 = R.drawable.laz_star_10;

    /**
     * A second, separate set: five lettered star drawables plus an empty one, each pointing at a
     * different drawable from the numbered stars.
     */
    public static final int PDP_STAR_A = R.drawable.pdp_star_a;
    public static final int PDP_STAR_B = R.drawable.pdp_star_b;
    public static final int PDP_STAR_C = R.drawable.pdp_star_c;
    public static final int PDP_STAR_D = R.drawable.pdp_star_d;
    public static final int PDP_STAR_E = R.drawable.pdp_star_e;
    public static final int PDP_EMPTY_STAR = R.drawable.pdp_empty_star;
}
