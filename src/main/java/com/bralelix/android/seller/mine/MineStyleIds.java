package com.bralelix.android.seller.mine;

/**
 * Styles of the mine tab's dialogs.
 */
public final class MineStyleIds {

    private MineStyleIds() {
    }

    public static final int dialogStyle = R.style.MineDialogStyle;
}
