/*
 * Builds a full-width, content-height popup with a transparent background that shows the
 * translation-panel guide layout. It closes on an outside touch, and because it is focusable it
 * takes focus while shown.
 */
package com.zalnotra.msg.ui.component.translationpanel.newguide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import base.im.ui.kit.R;

public class TranslationPanelPopWindow extends PopupWindow {
    private Context mContext;

    public TranslationPanelPopWindow(Context context) {
        super(context);

        mContext = context;

        initView();
    }

    private void initView() {
        // Content height lets the popup be placed relative to an anchor view without covering the
        // screen.
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setWidth(LinearLayout.LayoutParams.FILL_PARENT);

        setOutsideTouchable(true);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View contentView = mLayoutInflater.inflate(R.layout.chatting_translation_new_guide_translationpanel, null, false);
        setContentView(contentView);
    }
}
