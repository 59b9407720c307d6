/*
 * A CoMenuNavView variant. After the parent's defaults, it clears needNav and sets the right
 * view's right margin to zero. Its three right-image icon setters forward to the inherited
 * nav-image icon setters.
 */
package com.taobao.qui.component.menuitem;

import android.content.Context;
import android.util.AttributeSet;

public class CoMenuNormalView extends CoMenuNavView {

    public CoMenuNormalView(Context context) {
        super(context);
    }

    public CoMenuNormalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoMenuNormalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initDefaultAttrs() {
        // The parent's defaults run first, so the two overrides below are not undone by them.
        super.initDefaultAttrs();
        needNav = false;
        setRightViewMarginRight(0);
    }

    public void setRightImageIconText(CharSequence text) {
        super.setNavImageIconText(text);
    }

    public void setRightImageIconTextColor(int color) {
        super.setNavImageIconTextColor(color);
    }

    public void setRightImageIconTextSize(int navIconSize) {
        super.setNavImageIconTextSize(navIconSize);
    }
}
