package com.taobao.windmill.bundle.container.widget.navbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taobao.windmill.bundle.container.utils.CommonUtils;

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
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(CommonUtils.dip2px(context, 8), 0, CommonUtils.dip2px(context, 8), 0);
            mButton.setLayoutParams(params);
            show();
        }
        return mButton;
    }

    public void setButton(String text, View.OnClickListener listener) {
        mText = text;
        mListener = listener;
        show();
    }

    private void show() {
        if (mButton != null) {
            mButton.setText(mText);
            mButton.setOnClickListener(mListener);
        }
    }

    @Override
    public void setStyle(String style) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
