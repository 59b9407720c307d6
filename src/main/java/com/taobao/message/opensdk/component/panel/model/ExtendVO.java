/*
 * Plain data holder for a panel entry with a title, an icon given either as a resource id or as a
 * string id, and a new-marker flag.
 */
package com.taobao.message.opensdk.component.panel.model;

public class ExtendVO {
    public String title;
    public int iconResId;
    public boolean isShowNewIcon;

    public String iconId;

    public ExtendVO() {
    }

    /**
     * Each constructor sets only one icon field and leaves the other at null or 0.
     */
    public ExtendVO(String title, String iconId, boolean isShowNewIcon) {
        this.title = title;
        this.iconId = iconId;
        this.isShowNewIcon = isShowNewIcon;
    }

    public ExtendVO(String title,int iconResId,boolean isShowNewIcon){
        this.title = title;
        this.iconResId = iconResId;
        this.isShowNewIcon = isShowNewIcon;
    }
}
