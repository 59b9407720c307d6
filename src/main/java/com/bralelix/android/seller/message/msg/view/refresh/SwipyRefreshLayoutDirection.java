/*
 * Maps integer codes 0, 1 and 2 to refresh directions TOP, BOTTOM and BOTH.
 */
package com.bralelix.android.seller.message.msg.view.refresh;

public enum SwipyRefreshLayoutDirection {
    TOP(0x0),
    BOTTOM(0x1),
    BOTH(0x2);

    private int mValue;

    SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection policy : SwipyRefreshLayoutDirection.values()) {
            if (policy.mValue == value) {
                return policy;
            }
        }
        // Codes matching no constant fall back to BOTH; for example, 5 yields BOTH.
        return BOTH;
    }
}
