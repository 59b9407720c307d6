/*
 * Adapts the shared TitleBar to the ITitleBar interface used by message screens. Both shorter
 * constructors chain into the three-argument one, and every interface method except the
 * right-action setter forwards straight to the superclass method of the same name.
 */
package com.global.seller.center.business.message.views.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import lib.base.core.module.business.message.R;
import lib.framework.ui.widget.titlebar.TitleBarTextAction;

import com.global.seller.center.middleware.ui.view.TitleBar;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;

public class MsgTitleBar extends TitleBar implements ITitleBar {
    public MsgTitleBar(Context context) {
        this(context, null);
    }

    public MsgTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Applied after super construction, so this background replaces any background the
        // superclass or the style attributes set.
        setBackgroundResource(R.drawable.bg_title_bar);
    }

    @Override
    public void setBackActionDrawable(Drawable drawable) {
        super.setBackActionDrawable(drawable);
    }

    @Override
    public void setBackActionListener(OnClickListener onClickListener) {
        super.setBackActionListener(onClickListener);
    }

    @Override
    public void setBackActionVisible(boolean visible) {
        super.setBackActionVisible(visible);
    }

    @Override
    public void setRightActionValueAndListener(String s, OnClickListener onClickListener) {
        // Wraps the text and listener in a TitleBarTextAction and adds it; nothing here removes an
        // action added by an earlier call.
        super.addRightAction(new TitleBarTextAction(s, onClickListener));
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void setTitleActionListener(OnClickListener onClickListener) {
        super.setTitleActionListener(onClickListener);
    }

    @Override
    public void setTitleTextColor(int color) {
        super.setTitleTextColor(color);
    }

    @Override
    public void useImmersivePadding() {
        super.useImmersivePadding();
    }
}
