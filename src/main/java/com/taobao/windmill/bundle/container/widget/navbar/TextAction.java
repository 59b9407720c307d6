package com.taobao.windmill.bundle.container.widget.navbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A page's own text in the bar, tapped through its listener. Text and style set before getView are
 * shown when the view is made.
 */
public class TextAction extends Action {
    private TextView mTextView;
    private String mText;
    private View.OnClickListener mListener;
    private String mStyle;

    @Override
    public View getView(Context context) {
        if (mTextView == null) {
            mTextView = new TextView(context);
            mTextView.setLayoutParams(rowParams(context, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 12, 12));
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            show();
        }
        return mTextView;
    }

    public void setText(String text, View.OnClickListener listener) {
        mText = text;
        mListener = listener;
        show();
    }

    private void show() {
        applyLabel(mTextView, mText, mListener);
        if (mTextView != null) {
            mTextView.setTextColor(isDark(mStyle) ? Color.BLACK : Color.WHITE);
        }
    }

    /** A dark style gives black text and anything else white; kept for a view made later. */
    @Override
    public void setStyle(String style) {
        mStyle = style;
        show();
    }
}
