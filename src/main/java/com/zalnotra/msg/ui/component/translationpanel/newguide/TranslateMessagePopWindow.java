/*
 * Builds a full-screen, focusable popup with a tinted background that shows the
 * message-translation guide layout. Tapping the content or touching outside the popup closes it.
 */
package com.zalnotra.msg.ui.component.translationpanel.newguide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import base.im.ui.kit.R;

public class TranslateMessagePopWindow extends PopupWindow {
    private Context mContext;

    public TranslateMessagePopWindow(Context context) {
        super(context);

        mContext = context;

        initView();
    }

    private void initView() {
        // Both dimensions match the parent, so the tint covers the whole area the popup is shown
        // over.
        setHeight(LinearLayout.LayoutParams.FILL_PARENT);
        setWidth(LinearLayout.LayoutParams.FILL_PARENT);

        setOutsideTouchable(true);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.translate_new_guide_message_popwindow)));

        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View contentView = mLayoutInflater.inflate(R.layout.chatting_translation_new_guide_message, null, false);
        // The content fills the popup, so a tap anywhere on it dismisses the guide.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(contentView);
    }
}
