/*
 * Groups one tab of expressions as a serializable bean: icon, name, type, tag, resource URL, local
 * drawable id and a list of ExpressionInfo items. Every getter and setter first checks, through
 * InstrumentAPI.support, whether the static $surgeonFlag hook handles its own string id. When it
 * does, the call goes to surgeon$dispatch with this, plus the new value for setters, and that
 * result stands. Otherwise the field is read or written directly. The list is held by reference,
 * so a caller that changes the list returned by getList changes the tab itself.
 */
package com.bralelix.android.seller.message.im.opensdk.expression.beans;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;
import java.util.List;

public class ExpressionTab implements Serializable {
    // Hot-patch hook; calls are redirected through it when a patch is installed
    private static transient ISurgeon $surgeonFlag;

    private String icon;
    /**
     * Serializing a tab also writes this list, which requires the list implementation and every
     * element to be serializable; ExpressionInfo itself is.
     */
    private List<ExpressionInfo> list;
    /**
     * Zero until set, whereas the String and List fields start as null.
     */
    private int localDrawableId;
    private String name;
    private String resUrl;
    private String tag;
    private String type;

    public String getIcon() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-1828428115")) {
            return (String) surgeonFlag.surgeon$dispatch("-1828428115", new Object[]{this});
        }
        return this.icon;
    }

    public List<ExpressionInfo> getList() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-1373898631")) {
            // A patched call returns whatever list the hook supplies, not this.list.
            return (List) surgeonFlag.surgeon$dispatch("-1373898631", new Object[]{this});
        }
        return this.list;
    }

    public int getLocalDrawableId() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-1538482579")) {
            // The Object result is cast to Integer and auto-unboxed to match the int return type.
            return (Integer) surgeonFlag.surgeon$dispatch("-1538482579", new Object[]{this});
        }
        return this.localDrawableId;
    }

    public String getName() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "1815930815")) {
            return (String) surgeonFlag.surgeon$dispatch("1815930815", new Object[]{this});
        }
        return this.name;
    }

    public String getResUrl() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-1656083037")) {
            return (String) surgeonFlag.surgeon$dispatch("-1656083037", new Object[]{this});
        }
        return this.resUrl;
    }

    public String getTag() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-1831931812")) {
            return (String) surgeonFlag.surgeon$dispatch("-1831931812", new Object[]{this});
        }
        return this.tag;
    }

    public String getType() {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-595734802")) {
            return (String) surgeonFlag.surgeon$dispatch("-595734802", new Object[]{this});
        }
        return this.type;
    }

    public void setIcon(String icon) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-1139453487")) {
            surgeonFlag.surgeon$dispatch("-1139453487", new Object[]{this, icon});
            return;
        }
        this.icon = icon;
    }

    public void setList(List<ExpressionInfo> list) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "105714291")) {
            surgeonFlag.surgeon$dispatch("105714291", new Object[]{this, list});
            return;
        }
        // Stores the caller's list itself, not a copy, and a null list is kept as null.
        this.list = list;
    }

    public void setLocalDrawableId(int localDrawableId) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "864838461")) {
            // The int is boxed to fit the Object array that surgeon$dispatch takes, after this.
            surgeonFlag.surgeon$dispatch("864838461", new Object[]{this, Integer.valueOf(localDrawableId)});
            return;
        }
        this.localDrawableId = localDrawableId;
    }

    public void setName(String name) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "166523647")) {
            surgeonFlag.surgeon$dispatch("166523647", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public void setResUrl(String resUrl) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-1194058597")) {
            surgeonFlag.surgeon$dispatch("-1194058597", new Object[]{this, resUrl});
            return;
        }
        this.resUrl = resUrl;
    }

    public void setTag(String tag) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "463236762")) {
            surgeonFlag.surgeon$dispatch("463236762", new Object[]{this, tag});
            return;
        }
        this.tag = tag;
    }

    public void setType(String type) {
        ISurgeon surgeonFlag = $surgeonFlag;
        if (InstrumentAPI.support(surgeonFlag, "-1580666448")) {
            surgeonFlag.surgeon$dispatch("-1580666448", new Object[]{this, type});
            return;
        }
        // type is a free-form String, and nothing here restricts it to a fixed set of values.
        this.type = type;
    }
}
