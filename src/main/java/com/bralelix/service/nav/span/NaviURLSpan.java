/*
 * A clickable text span that opens its URL through Nav using the clicked view's context. It draws
 * in the paint's link color, underlined only when the underline field is set. When parcelled it
 * appends that field after URLSpan's own data.
 */
package com.bralelix.service.nav.span;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.nav.Nav;

public class NaviURLSpan extends URLSpan {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Defaults to false, so links are drawn without an underline unless a caller sets it.
     */
    public boolean underline = false;

    protected NaviURLSpan() {
        // Passes a null URL to URLSpan, so getURL returns null for an instance built this way.
        super((String) null);
    }

    @Override
    public void onClick(View widget) {
        if (InstrumentAPI.support($surgeonFlag,"1118808851")) {
            $surgeonFlag.surgeon$dispatch("1118808851",new Object[]{this,widget});
            return;
        }
        Nav.from(widget.getContext()).openUrl(getURL());

    }

    @Override
    public void updateDrawState(@NonNull TextPaint tp) {
        if (InstrumentAPI.support($surgeonFlag,"-1034922620")) {
            $surgeonFlag.surgeon$dispatch("-1034922620",new Object[]{this,tp});
            return;
        }
        // Uses the paint's linkColor, so the span follows the text view's link color instead of a
        // fixed one.
        tp.setColor(tp.linkColor);
        tp.setUnderlineText(underline);
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {

        if (InstrumentAPI.support($surgeonFlag,"1529709211")) {
            $surgeonFlag.surgeon$dispatch("1529709211",new Object[]{this,dest,flags});
            return;
        }

        super.writeToParcel(dest, flags);
        // Written after URLSpan's data as 1 for true and 0 for false; a reader must take the URL
        // first and then this byte.
        dest.writeByte((byte) (this.underline ? 1 : 0));
    }

}
