/*
 * Turns a TextAction into a small button with 14sp text. After the parent builds the TextView, it
 * swaps in a drawable background, a 24dp-high layout with side margins, and 8dp horizontal
 * padding.
 */
package com.taobao.qui.component.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.qui.QUI;
import com.taobao.qui.R;

public class TextButtonAction extends TextAction {

    public TextButtonAction(int titleResId) {
        // Delegates with a null listener, so every construction path sets the 14sp size.
        this(titleResId, null);
    }

    public TextButtonAction(int titleResId, View.OnClickListener onClickListener) {
        super(titleResId, onClickListener);
        setTextSize(14f);
    }

    public TextButtonAction(String title) {
        this(title, null);
    }

    public TextButtonAction(String title, View.OnClickListener onClickListener) {
        super(title, onClickListener);
        setTextSize(14);
    }

    @Override
    public View buildContentView(Context context) {
        // The parent builds the view only once, but this method reapplies background, params and
        // padding on every call. This overrides any height, padding or margin the parent took from
        // actionStyle.
        super.buildContentView(context);
        textView.setBackgroundResource(R.drawable.qui_shap_bg_action_txtbtn);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, QUI.dp2px(context, 24));
        int margin = QUI.dp2px(context, leftPadding(context));
        params.setMargins(margin, 0, margin, 0);
        int padding = QUI.dp2px(context, 8);
        textView.setPadding(padding, 0, padding, 0);
        textView.setLayoutParams(params);
        return textView;
    }


}
