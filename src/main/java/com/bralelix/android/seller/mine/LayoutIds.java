/*
 * Layout ids for the mine tab: logout and notification floors, header label, dialog, sub-page
 * fragment and language item, then feedback layouts.
 */
package com.bralelix.android.seller.mine;

/**
 * Layouts of the mine tab's floors, header labels and dialog.
 */
public final class LayoutIds {

    /**
     * Private, so the class only holds constants.
     */
    private LayoutIds() {
    }

    public static final int floor_logout = R.layout.floor_logout;
    public static final int item_header_label = R.layout.item_header_label;
    public static final int customDialog = R.layout.mine_custom_dialog;
    public static final int fragment_mine_sub = R.layout.fragment_mine_sub;
    public static final int floor_notification = R.layout.floor_notification;
    public static final int languageItem = R.layout.item_language;
    /**
     * From here on, each field holds a feedback layout: the activity, the scene dialog and its
     * item, and the image, video and add cells.
     */
    public static final int filterPanel = R.layout.activity_feedback;
    public static final int recyclerToolbar = R.layout.feedback_scene_dialog;
    public static final int checkableTextItem = R.layout.feedback_scene_item;
    public static final int ratioImageItem = R.layout.feedback_image_item;
    public static final int mineView = R.layout.feedback_video_item;
    public static final int ratioTextItem = R.layout.feedback_add_item;
}
