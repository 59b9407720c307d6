package app.res;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Compile-time constants are inlined into callers. Changing a value means recompiling every user.
 */
public final class AttrResources {

    public static final int ATTR_A = 0x7f010014;

    public static final int ATTR_B = 0x7f01005e;

    public static final int ATTR_C = 0x7f01005f;

    // The quick reply editor's entrance.
    public static final int enterAnimation = R.anim.slide_in_right;

    // The picture page's entrance and exit.
    public static final int animEnter = R.anim.fadein;
    public static final int animExit = R.anim.fadeout;
}
