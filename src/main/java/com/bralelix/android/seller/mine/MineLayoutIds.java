/*
 * Holds a layout resource id and a menu resource id as constants.
 */
package com.bralelix.android.seller.mine;

public final class MineLayoutIds {
    public static final int mineLayout;
    public static final int feedbackMenu = R.menu.feedback_menu;

    static {
        mineLayout = 2131689477;
    }
}
