/*
 * Customises the shared switch menu row for chat settings by giving it its own layout, which has a
 * subtitle. The base class inflates the layout returned by getLayoutId and sets up views in
 * initView.
 */
package com.sc.lazada.me.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.module.me.core.R;

import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;

public class ImSwitchMenuLayout extends SwitchMenuLayout {


    public ImSwitchMenuLayout(@NonNull Context context) {
        super(context);
    }

    public ImSwitchMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImSwitchMenuLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // The base class inflates this layout in place of its default one.
        return R.layout.lyt_two_switch_menu;
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // The inherited subtitle field is set only after super.initView, so it points at this
        // layout's txt_subtitle view.
        subTitleView = (TextView) findViewById(R.id.txt_subtitle);
    }
}
