/*
 * Abstract base for one kind of message row in a RecyclerView: subclasses decide which messages
 * they support, return a view type, create the view holder and bind the data. The base class keeps
 * a Host set by onCreate and a list of click listeners, and onDestory drops both. onBindViewHolder
 * records an exposure through ImTrackerKt with the render type, "native" unless overridden, so a
 * subclass that overrides it must call super to keep that tracking. The attach, detach and recycle
 * callbacks do nothing by default, and isObserveAttachStateTrace returns false.
 */
package com.bralelix.android.seller.message.im.uicommon.model;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.message.event.MessageClickListener;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import chat.settings.ImTrackerKt;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageView<Content, VH extends RecyclerView.ViewHolder> {

    /**
     * Null before onCreate and after onDestory.
     */
    private MessageView.Host mHost;
    protected String tag;

    /**
     * Kept in insertion order with duplicates allowed; getListenerList returns this same list, so
     * changes made through it affect this view.
     */
    private List<MessageClickListener> mListeners = new ArrayList<>();

    /**
     * Shared by all instances; whenever the hook reports support for a method's key, that method's
     * body is skipped and the call goes to the hook with this and the arguments.
     */
    private static transient ISurgeon $surgeonFlag;

    public abstract int getType(MessageVO<Content> messageVO, int i);

    public abstract boolean isSupportType(MessageVO messageVO);

    public void addListener(MessageClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1750003463")) {
            this.mListeners.add(listener);
        } else {
            surgeon.surgeon$dispatch("-1750003463", new Object[]{this, listener});
        }
    }

    public MessageView.Host getHost() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1140935983") ? this.mHost : (MessageView.Host) surgeon.surgeon$dispatch("1140935983", new Object[]{this});
    }

    public List<MessageClickListener> getListenerList() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "546215375") ? this.mListeners : (List) surgeon.surgeon$dispatch("546215375", new Object[]{this});
    }

    public void onCreate(MessageView.Host host) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-1085363734")) {
            this.mHost = host;
        } else {
            surgeon.surgeon$dispatch("-1085363734", new Object[]{this, host});
        }
    }

    /**
     * Clears the host and empties the listener list in place; addListener still works afterward,
     * and onCreate can set a new host.
     */
    public void onDestory() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "587683403")) {
            this.mHost = null;
            this.mListeners.clear();
        } else {
            surgeon.surgeon$dispatch("587683403", new Object[]{this});
        }
    }

    /**
     * Empties the listener list but keeps the host, unlike onDestory.
     */
    public void removeAllListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "130737583")) {
            this.mListeners.clear();
        } else {
            surgeon.surgeon$dispatch("130737583", new Object[]{this});
        }
    }

    public void removeListener(MessageClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "893538240")) {
            // ArrayList.remove(Object) drops only the first equal entry, so a listener added twice
            // stays registered once after one removal.
            this.mListeners.remove(listener);
        } else {
            surgeon.surgeon$dispatch("893538240", new Object[]{this, listener});
        }
    }

    public abstract VH onCreateViewHolder(ViewGroup viewGroup, int i);

    public void setTag(String tag) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "-376300388")) {
            this.tag = tag;
        } else {
            surgeon.surgeon$dispatch("-376300388", new Object[]{this, tag});
        }
    }

    /**
     * Receives the full message list, separate from the per-item binding done in onBindViewHolder.
     */
    public abstract void onBindMessageVOList(List<MessageVO> list);

    public void onBindViewHolder(VH vh, MessageVO<Content> messageVO, int i) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "1009945807")) {
            // Each run records one exposure, including rebinds of a recycled holder, and
            // getRenderType is called here so a subclass override changes the reported type.
            ImTrackerKt.trackMessageExposure(messageVO, getRenderType());
        } else {
            surgeon.surgeon$dispatch("1009945807", new Object[]{this, vh, messageVO, i});
        }
    }

    public String getRenderType() {
        ISurgeon surgeon = $surgeonFlag;
        // Returns the constant "native" unless a subclass overrides it or the hook handles the
        // call.
        return !InstrumentAPI.support(surgeon, "-704486298") ? "native" : (String) surgeon.surgeon$dispatch("-704486298", new Object[]{this});
    }

    public void onViewAttachedToWindow(@NonNull VH vh) {
        ISurgeon surgeon = $surgeonFlag;
        // Without hook support this callback and the detach and recycle ones below have no effect;
        // subclasses override them to react.
        if (InstrumentAPI.support(surgeon, "-1048278949")) {
            surgeon.surgeon$dispatch("-1048278949", new Object[]{this, vh});
        }
    }

    public void onViewDetachedFromWindow(@NonNull VH vh) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1296468610")) {
            surgeon.surgeon$dispatch("-1296468610", new Object[]{this, vh});
        }
    }

    public void onViewRecycled(@NonNull VH vh) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1959839609")) {
            surgeon.surgeon$dispatch("1959839609", new Object[]{this, vh});
        }
    }

    public boolean isObserveAttachStateTrace(MessageVO messageVO) {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1827159972") ? false : ((Boolean) surgeon.surgeon$dispatch("1827159972", new Object[]{this, messageVO})).booleanValue();
    }

    /**
     * Provides a Context and an int from allocateType; the base class stores the host but calls
     * neither method itself.
     */
    public interface Host {
        Context getViewContext();

        int allocateType();

    }
}
