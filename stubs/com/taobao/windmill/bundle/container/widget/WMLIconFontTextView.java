/* Stand-in for the mini-app runtime's icon-font text (the maker's widget, not rebuilt): no icon font ships, so the glyph's text shows in the default font. */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.widget.TextView;

public class WMLIconFontTextView extends TextView {
    public WMLIconFontTextView(Context context) {
        super(context);
    }
}
