/*
 * Describes one entry of an expression bar: its type (emojis or stickers), its icon as a path
 * string or a resource id, its position and whether it is selected. Each getter and setter first
 * asks InstrumentAPI whether the static $surgeonFlag supports that method's string key. If it
 * does, the call goes to surgeon$dispatch with this and any argument, and the field is neither
 * read nor written. Otherwise the plain field is returned or assigned.
 */
package com.bralelix.android.seller.message.im.opensdk.component.panel.model;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class ExpressionBar implements Serializable {
    /**
     * Shared by every instance; as a static field it is not part of the serialized state.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * These are the allowed values of type; a new bar defaults to BAR_TYPE_EMOJIS.
     */
    public static final int BAR_TYPE_EMOJIS = 0;
    public static final int BAR_TYPE_STICKERS = 1;

    private int type = BAR_TYPE_EMOJIS;
    private String icon;
    private int iconRes;
    private int position;
    private boolean select;

    public String getIcon() {
        ISurgeon surgeon = $surgeonFlag;
        // A supported key diverts the call: the dispatched result is cast to String and the icon
        // field is not read.
        if (InstrumentAPI.support(surgeon, "1529077102")) {
            return (String) surgeon.surgeon$dispatch("1529077102", new Object[]{this});
        }
        return icon;
    }

    public void setIcon(String icon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-136006864")) {
            surgeon.surgeon$dispatch("-136006864", new Object[]{this, icon});
            return;
        }
        this.icon = icon;
    }

    public int getIconRes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-334880821")) {
            // The dispatched Object is cast to Integer and unboxed to the int return type.
            return (Integer) surgeon.surgeon$dispatch("-334880821", new Object[]{this});
        }
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "731890079")) {
            surgeon.surgeon$dispatch("731890079", new Object[]{this, iconRes});
            return;
        }
        this.iconRes = iconRes;
    }

    public boolean isSelect() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1013748519")) {
            return (Boolean) surgeon.surgeon$dispatch("1013748519", new Object[]{this});
        }
        return select;
    }

    public void setSelect(boolean select) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-678526415")) {
            // Returns right after dispatch, so on this path the select field keeps its old value.
            surgeon.surgeon$dispatch("-678526415", new Object[]{this, select});
            return;
        }
        this.select = select;
    }

    public int getPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1910936501")) {
            return (Integer) surgeon.surgeon$dispatch("1910936501", new Object[]{this});
        }
        return position;
    }

    public void setPosition(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20271757")) {
            surgeon.surgeon$dispatch("20271757", new Object[]{this, position});
            return;
        }
        this.position = position;
    }

    public int getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "649401092")) {
            return (Integer) surgeon.surgeon$dispatch("649401092", new Object[]{this});
        }
        return type;
    }

    public void setType(int type) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1431952610")) {
            surgeon.surgeon$dispatch("-1431952610", new Object[]{this, type});
            return;
        }
        this.type = type;
    }
}
