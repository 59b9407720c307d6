/*
 * Draws a link in the paint's link color, underlined only when asked, and sends its click to the
 * view showing it when that view implements SpanClickListener; any other view gets the plain
 * URLSpan click.
 */
package com.alibaba.aliexpress.uikit.text.span;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import spans.SpanClickListener;

/**
 * Link span that hands clicks to the clicked view when it is a {@link SpanClickListener}.
 */
public class KWURLSpan extends URLSpan {
    public final boolean underline;

    public KWURLSpan(String url, boolean underline) {
        super(url);
        this.underline = underline;
    }

    @Override
    public void onClick(View widget) {
        // The listener gets this span, a fixed 0 and the URL, so it can tell which link was
        // tapped.
        if (widget instanceof SpanClickListener) {
            ((SpanClickListener) widget).onClick(widget, this, 0, getURL());
        }
        else {
            super.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(underline);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appends the underline flag as one byte, 1 or 0, after the data that URLSpan writes.
        dest.writeByte((byte) (underline ? 1 : 0));
    }
}
