/* Stand-in for the mini-app runtime's pull-to-refresh header (the maker's widget, not rebuilt): a plain view in a light or dark style. */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class RefreshHeader extends FrameLayout {
    public enum RefreshHeaderStyle {
        NORMAL, DARK
    }

    public RefreshHeader(Context context) {
        super(context);
        switchStyle(RefreshHeaderStyle.NORMAL);
    }

    public void switchStyle(RefreshHeaderStyle style) {
        setBackgroundColor(style == RefreshHeaderStyle.DARK ? Color.DKGRAY : Color.LTGRAY);
    }
}
