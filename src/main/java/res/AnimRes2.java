/*
 * Platform animations for the filter pages' transitions: slides when entering and leaving, fades
 * when the back stack pops.
 */
package res;

/**
 * Transitions of the filter pages.
 */
public final class AnimRes2 {

    private AnimRes2() {
    }

    public static final int enterAnim = android.R.anim.slide_in_left;
    public static final int exitAnim = android.R.anim.slide_out_right;
    public static final int popEnterAnim = android.R.anim.fade_in;
    public static final int popExitAnim = android.R.anim.fade_out;
}
