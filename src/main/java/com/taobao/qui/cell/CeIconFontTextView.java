package com.taobao.qui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that shows an icon glyph given as text (an icon-font code point), centred in its
 * bounds.
 */
public class CeIconFontTextView extends TextView {

    public CeIconFontTextView(Context context) {
        this(context, null);
    }

    public CeIconFontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIncludeFontPadding(false);
        setGravity(android.view.Gravity.CENTER);
    }
}
