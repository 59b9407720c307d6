/*
 * Drops every character other than digits and a single '.' from each edit. A point already in the
 * rest of the text blocks new points.
 */
package app.shared.core.lib.foundation.widget.input.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a field's text a number: digits and at most one decimal point.
 */
public class NumberInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only text outside the range being replaced counts, so typing over the existing point may
        // bring in a new one.
        boolean hasPoint = dest.subSequence(0, dstart).toString().contains(".")
                || dest.subSequence(dend, dest.length()).toString().contains(".");
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isDigit(c)) {
                kept.append(c);
            } else if (c == '.' && !hasPoint) {
                kept.append(c);
                hasPoint = true;
            }
        }
        // Null keeps the input as typed. For example, with dest "1.5" and "2.3" typed, the filter
        // keeps "23", whose length 2 is not 3, so it returns "23".
        return kept.length() == end - start ? null : kept;
    }
}
