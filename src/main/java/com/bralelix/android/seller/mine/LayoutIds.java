package com.bralelix.android.seller.mine;

/**
 * Layouts of the mine tab's floors, header labels and dialog.
 */
public final class LayoutIds {

    private LayoutIds() {
    }

    public static final int floor_logout = R.layout.floor_logout;
    public static final int item_header_label = R.layout.item_header_label;
    public static final int customDialog = R.layout.mine_custom_dialog;
}
