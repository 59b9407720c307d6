/*
 * Holds the attribute id that FeedbackView reads its ripple color from.
 */
package com.bralelix.android.seller.mine;

public final class MineAttrIds {
    public static final int rippleColor;

    static {
        rippleColor = 2130968900;
    }
}
