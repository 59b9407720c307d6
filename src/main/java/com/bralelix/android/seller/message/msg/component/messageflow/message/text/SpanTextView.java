package com.bralelix.android.seller.message.msg.component.messageflow.message.text;

import android.content.Context;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.msg.span.IMURLSpan;
import com.google.android.material.textview.MaterialTextView;

/**
 * Text view that lets its owner decide what happens when an IMURLSpan in its text is clicked.
 * IMURLSpan calls intercept through the ClickInterceptor interface, and this view forwards the
 * span to an optional OnSpanClickListener. The listener's boolean goes back to the span unchanged;
 * with no listener the answer is false. There is no constructor that takes only a Context, so
 * instances come from layout inflation or from code that passes attributes. The listener can be
 * set through the public field or through the setter.
 */
public class SpanTextView extends MaterialTextView implements IMURLSpan.ClickInterceptor {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    public OnSpanClickListener onSpanClickListener;

    public SpanTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SpanTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The listener receives this view together with the span. A null listener yields false, and
     * its result is not altered.
     */
    @Override public boolean intercept(@NonNull URLSpan span) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1344646894")) {
            return (Boolean) surgeon.surgeon$dispatch("1344646894", new Object[]{this, span});
        }
        if (onSpanClickListener != null) {
            return onSpanClickListener.onSpanClick(this, span);
        }
        return false;
    }

    @Nullable public OnSpanClickListener getOnSpanClickListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1745414751")) {
            return (OnSpanClickListener) surgeon.surgeon$dispatch("1745414751", new Object[]{this});
        }
        return onSpanClickListener;
    }

    public void setOnSpanClickListener(@Nullable OnSpanClickListener onSpanClickListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "295394243")) {
            surgeon.surgeon$dispatch("295394243", new Object[]{this, onSpanClickListener});
            return;
        }
        this.onSpanClickListener = onSpanClickListener;
    }

    /**
     * Implementers return the value that intercept passes back to the span.
     */
    public interface OnSpanClickListener {
        boolean onSpanClick(View view, URLSpan urlSpan);
    }
}
