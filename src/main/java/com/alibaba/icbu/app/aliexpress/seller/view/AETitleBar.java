/*
 * Title bar that adapts TitleBar to the ITitleBar interface by turning the right-action text and
 * listener into a TextAction. It sets its background drawable in the three-argument constructor,
 * which the other two constructors reach by passing null attributes and a zero style.
 */
package com.alibaba.icbu.app.aliexpress.seller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import shared.ui.widget.title.action.TextAction;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.global.seller.center.middleware.ui.view.TitleBar;
import com.zalnotra.msg.ui.view.viewwraper.viewinterface.ITitleBar;

public class AETitleBar extends TitleBar implements ITitleBar {
    public AETitleBar(Context context) {
        this(context, null);
    }

    @Override
    public void setRightActionValueAndListener(String text, View.OnClickListener listener) {
        super.addRightAction(new TextAction(text, listener));
    }

    public AETitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AETitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 设置背景
        this.setBackgroundResource(R.drawable.bg_title_bar);
    }
}
