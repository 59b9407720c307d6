/*
 * An ActionRouter.ActionEvent that also carries the display data for one tool item: title, icon id
 * or drawable resource, a new-badge flag and a source id. The action and the optional url are
 * handed to the superclass, through super(action) and url(url). Equality compares only the action,
 * title and source id.
 */
package com.bralelix.android.seller.message.im.opensdk.component.panel.model;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import message.dispatch.ActionRouter;

public class ExtendTool extends ActionRouter.ActionEvent {
    private static transient ISurgeon $surgeonFlag;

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
    @DrawableRes
    public int iconResId;

    /**
     * 功能item的来源标识
     */
    public int sourceId;

    public ExtendTool(String title, String iconId, boolean isShowNewIcon, @DrawableRes int iconResId, int sourceId , @NonNull String action, @Nullable String url) {
        super(action);
        this.title = title;
        this.iconId = iconId;
        this.isShowNewIcon = isShowNewIcon;
        this.iconResId = iconResId;
        this.sourceId = sourceId;
        // The url may be null, as its @Nullable mark allows, and is stored through the inherited
        // url() method.
        url(url);
    }

    @Override
    public boolean equals(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI supports this key for $surgeonFlag, the dispatched Boolean replaces
        // the comparison below.
        if (InstrumentAPI.support(surgeon, "-103626285")) {
            return (Boolean) surgeon.surgeon$dispatch("-103626285", new Object[]{this, obj});
        }
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof ExtendTool) {
            ExtendTool vo = (ExtendTool) obj;
            // Icons and the new flag are ignored here, and TextUtils.equals counts two null
            // actions or titles as equal.
            return TextUtils.equals(vo.action(), action())
                && TextUtils.equals(vo.title, title)
                && vo.sourceId == sourceId;
        }
        return false;
    }
}
