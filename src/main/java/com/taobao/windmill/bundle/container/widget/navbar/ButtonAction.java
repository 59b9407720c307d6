package com.taobao.windmill.bundle.container.widget.navbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A page's own button in the bar, tapped through its listener. A label set before getView is shown
 * when the view is made.
 */
public class ButtonAction extends Action {
    private Button mButton;
    private String mText;
    private View.OnClickListener mListener;

    @Override
    public View getView(Context context) {
        if (mButton == null) {
            mButton = new Button(context);
            mButton.setLayoutParams(rowParams(context, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 8, 8));
            applyLabel(mButton, mText, mListener);
        }
        return mButton;
    }

    public void setButton(String text, View.OnClickListener listener) {
        mText = text;
        mListener = listener;
        applyLabel(mButton, text, listener);
    }
}
