/*
 * Holds two string resource ids, set in the static block, and one style resource id as constants.
 */
package com.bralelix.android.seller.mine;

public final class MineStringIds {

    public static final int feedbackViewText;
    public static final int navigationBarNameMine;
    public static final int dialogTheme = R.style.FeedbackSceneDialog;

    static {
        feedbackViewText = 2132017598;
        navigationBarNameMine = 2132017986;
    }
}
