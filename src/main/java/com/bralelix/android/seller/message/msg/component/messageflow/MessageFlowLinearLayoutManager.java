/*
 * Lays out the message flow like a LinearLayoutManager, but makes every child use its own
 * LayoutParams subclass, which carries a weak reference to the MessageView that created the
 * holder. checkLayoutParams rejects any other params class. The generate methods build the
 * subclass for default, XML-inflated and converted params. The adapter writes the view with
 * setView when it creates a holder, and reads it back with getView to route later callbacks.
 */
package com.bralelix.android.seller.message.msg.component.messageflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.uicommon.model.MessageView;

import java.lang.ref.WeakReference;

public class MessageFlowLinearLayoutManager extends LinearLayoutManager {
    /**
     * When InstrumentAPI.support accepts this flag for a method's id string, surgeon$dispatch runs
     * in place of that method's body.
     */
    private static transient ISurgeon $surgeonFlag;

    public MessageFlowLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * The four-argument form is the one RecyclerView uses when the layout manager is named in XML.
     */
    public MessageFlowLinearLayoutManager(Context context, AttributeSet attrs,
                                          int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1156535455")) {
            return (Boolean) surgeon.surgeon$dispatch("1156535455", new Object[]{this, lp});
        }
        // RecyclerView replaces params that fail this check through
        // generateLayoutParams(ViewGroup.LayoutParams), so each child ends up with the subclass.
        return lp instanceof MessageFlowLinearLayoutManager.LayoutParams;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-244061943")) {
            return (RecyclerView.LayoutParams) surgeon.surgeon$dispatch("-244061943", new Object[]{this});
        }
        // Both dimensions wrap content.
        return new MessageFlowLinearLayoutManager.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1427481026")) {
            return (RecyclerView.LayoutParams) surgeon.surgeon$dispatch("-1427481026", new Object[]{this, c, attrs});
        }
        return new MessageFlowLinearLayoutManager.LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-560036587")) {
            return (RecyclerView.LayoutParams) surgeon.surgeon$dispatch("-560036587", new Object[]{this, lp});
        }
        // RecyclerView.LayoutParams is tested before MarginLayoutParams because it extends it, so
        // this order picks the most specific copy constructor. None of the constructors copy
        // viewRef, so converted params start without a view.
        if (lp instanceof RecyclerView.LayoutParams) {
            return new MessageFlowLinearLayoutManager.LayoutParams((RecyclerView.LayoutParams) lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new MessageFlowLinearLayoutManager.LayoutParams((ViewGroup.MarginLayoutParams) lp);
        } else {
            return new MessageFlowLinearLayoutManager.LayoutParams(lp);
        }
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Weak, so the params do not keep a MessageView alive. getView returns null once the view
         * is collected or when none was set.
         */
        public WeakReference<MessageView<?, ?>> viewRef;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }

        @Nullable
        public MessageView<?, ?> getView() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "462240347")) {
                return (MessageView<?, ?>) surgeon.surgeon$dispatch("462240347", new Object[]{this});
            }
            return viewRef != null ? viewRef.get() : null;
        }

        public void setView(@Nullable MessageView<?, ?> value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "-439234533")) {
                surgeon.surgeon$dispatch("-439234533", new Object[]{this, value});
                return;
            }
            // Null clears the reference instead of wrapping null.
            viewRef = value == null ? null : new WeakReference<MessageView<?, ?>>(value);
        }
    }
}
