/*
 * Holds one auto-reply action entry (type, type text, id and title) as a Serializable bean, and
 * AutoReplyInfo.getActionTable returns a list of these entries. Each accessor first asks
 * InstrumentAPI.support whether its own string key is handled for the shared $surgeonFlag. If it
 * is, the call goes to surgeon$dispatch with this (and the new value, for setters) and the field
 * is left untouched. Otherwise the field is read or written directly.
 */
package com.bralelix.android.seller.message.msg.quickandautoreply.beans;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class AutoReplyAction implements Serializable {
    /**
     * Static, so one value is shared by every instance and is not part of the serialized state;
     * each of the eight accessors reads it into a local before testing it.
     */
    private static transient ISurgeon $surgeonFlag;
    private String actionType;
    private String actionTypeText;
    private String id;
    private String title;

    public String getActionType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "261641292")) {
            // The dispatched result is cast to String, so a result of any other type throws
            // ClassCastException here.
            return (String) iSurgeon.surgeon$dispatch("261641292", new Object[]{this});
        }
        return this.actionType;
    }

    public String getActionTypeText() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1716796569")) {
            return (String) iSurgeon.surgeon$dispatch("1716796569", new Object[]{this});
        }
        return this.actionTypeText;
    }

    public String getId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "505722967")) {
            return (String) iSurgeon.surgeon$dispatch("505722967", new Object[]{this});
        }
        return this.id;
    }

    public String getTitle() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1785164178")) {
            return (String) iSurgeon.surgeon$dispatch("1785164178", new Object[]{this});
        }
        return this.title;
    }

    public void setActionType(String actionType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1706029330")) {
            iSurgeon.surgeon$dispatch("1706029330", new Object[]{this, actionType});
            // Returning here skips the field write, so when the key is dispatched only
            // surgeon$dispatch decides whether actionType changes.
            return;
        }
        this.actionType = actionType;
    }

    public void setActionTypeText(String actionTypeText) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1730987931")) {
            iSurgeon.surgeon$dispatch("-1730987931", new Object[]{this, actionTypeText});
            return;
        }
        this.actionTypeText = actionTypeText;
    }

    public void setId(String id) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1633862247")) {
            iSurgeon.surgeon$dispatch("1633862247", new Object[]{this, id});
            return;
        }
        this.id = id;
    }

    public void setTitle(String title) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1996882212")) {
            iSurgeon.surgeon$dispatch("1996882212", new Object[]{this, title});
            return;
        }
        this.title = title;
    }
}
