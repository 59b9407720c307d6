/*
 * A URLSpan that lets the clicked view take over the click. If the view implements
 * ClickInterceptor and accepts the click, the default link handling is skipped. An instrumentation
 * hook, when present, can handle the click instead.
 */
package com.bralelix.android.seller.message.msg.span;

import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class IMURLSpan extends URLSpan {

    private static transient ISurgeon $surgeonFlag;

    /**
     * 用于view返回事件拦截
     */
    public interface ClickInterceptor {
        /**
         * 是否拦截
         */
        boolean intercept(@NonNull URLSpan span);
    }

    @Override
    public void onClick(View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "941520847")) {
            iSurgeon.surgeon$dispatch("941520847", new Object[]{this, view});
            return;
        }
        // If the view is not an interceptor, or its intercept returns false, URLSpan's normal
        // handling runs and opens the URL.
        if (!(view instanceof ClickInterceptor) || !((ClickInterceptor) view).intercept(this)) {
            super.onClick(view);
        }
    }

    public IMURLSpan(String url) {
        super(url);
    }
}
