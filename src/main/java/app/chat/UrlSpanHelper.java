/*
 * Swaps each URLSpan found in a Spannable for an IMURLSpan with the same URL, start, end and
 * flags. When InstrumentAPI.support reports a handler for $surgeonFlag, replaceUrlSpans passes its
 * argument there and does nothing itself. Otherwise it copies each span into a SavedSpan, removes
 * the span, sorts the copies with spanOrder and attaches the new spans in that sorted order.
 */
package app.chat;

import android.text.Spannable;
import android.text.style.URLSpan;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.msg.span.IMURLSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UrlSpanHelper {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Plain copy of one removed span's URL, range and flags, kept so an equivalent span can be
     * attached after the original is gone.
     */
    public static class SavedSpan {
        public int flags;
        public int end;
        public int start;
        public String url;
    }

    // 按起点升序，起点相同时终点靠后的排在前面
    public static final Comparator<SavedSpan> spanOrder = new Comparator<SavedSpan>() {
        @Override
        public int compare(SavedSpan lhs, SavedSpan rhs) {
            if(lhs.start < rhs.start){
                return -1;
            }else if (lhs.start > rhs.start){
                return 1;
            }else {
                // Equal starts are ordered by end, reversed: (2,9) sorts before (2,5), so the
                // enclosing span is set first.
                return Integer.compare(rhs.end, lhs.end);
            }
        }
    };

    public static void replaceUrlSpans(Spannable spannable) {
        if (InstrumentAPI.support($surgeonFlag, "-185958587")) {
            $surgeonFlag.surgeon$dispatch("-185958587", new Object[]{spannable});
            return;
        }
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        // With no spans found, nothing is removed or added.
        if (spans == null || spans.length == 0) {
            return;
        }
        ArrayList<SavedSpan> savedSpans = new ArrayList<>(spans.length);
        for (int i = spans.length - 1; i >= 0; i--) {
            URLSpan span = spans[i];
            SavedSpan savedSpan = new SavedSpan();
            savedSpan.url = span.getURL();
            savedSpan.start = spannable.getSpanStart(span);
            savedSpan.end = spannable.getSpanEnd(span);
            savedSpan.flags = spannable.getSpanFlags(span);
            savedSpans.add(savedSpan);
            spannable.removeSpan(span);
        }

        Collections.sort(savedSpans,spanOrder);
        for (SavedSpan span : savedSpans) {
            spannable.setSpan(new IMURLSpan(span.url), span.start, span.end,
                    span.flags);
        }
    }
}
