/*
 * Immutable end-of-list item holding display text and a clickable flag; the one-argument
 * constructor makes it non-clickable.
 */
package com.alibaba.aliexpress.uikit.model;

public class NoMoreData implements TypeData {

    public final CharSequence text;
    public final boolean clickable;

    public NoMoreData(CharSequence text) {
        this(text, false);
    }

    public NoMoreData(CharSequence text, boolean clickable) {
        this.text = text;
        this.clickable = clickable;
    }

    @Override
    public int getDataType() {
        // A fixed code, one above the code StateData returns.
        return Integer.MAX_VALUE - 2;
    }
}
