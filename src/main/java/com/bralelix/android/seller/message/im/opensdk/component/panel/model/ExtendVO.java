/*
 * A plain value holder for a function item: title, icon as an id string or a resource id, a
 * new-badge flag and an action string.
 */
package com.bralelix.android.seller.message.im.opensdk.component.panel.model;

public class ExtendVO {

    /**
     * 功能item名称
     */
    public String title;

    /**
     * 功能item的icon
     */
    public String iconId;

    /**
     * 是否显示new标记
     */
    public boolean isShowNewIcon;

    /**
     * 功能item的icon资源id
     */
    public int iconResId;

    /**
     * 行为标志
     */
    public String action;

    public ExtendVO() {
    }

    /**
     * In this named-icon form, iconResId stays 0 and action stays null.
     */
    public ExtendVO(String title, String iconId, boolean isShowNewIcon) {
        this.title = title;
        this.iconId = iconId;
        this.isShowNewIcon = isShowNewIcon;
    }

    /**
     * In this resource-icon form, iconId and action stay null.
     */
    public ExtendVO(String title, int iconResId, boolean isShowNewIcon) {
        this.title = title;
        this.iconResId = iconResId;
        this.isShowNewIcon = isShowNewIcon;
    }
}
