package com.taobao.windmill.bundle.container.widget.navbar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.windmill.bundle.container.utils.CommonUtils;

/**
 * One item of the nav bar: its view, made on the first getView, its text style ("dark" or
 * "light"), and the page's lifecycle handed on by the bar. The apply helpers do nothing before
 * the view is made.
 */
public abstract class Action {

    public abstract View getView(Context context);

    public void setStyle(String style) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    protected boolean isDark(String style) {
        return "dark".equals(style);
    }

    /** A place in the bar's row, with left and right margins in dp. */
    protected static LinearLayout.LayoutParams rowParams(Context context, int width, int height, int leftDp, int rightDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.setMargins(CommonUtils.dip2px(context, leftDp), 0, CommonUtils.dip2px(context, rightDp), 0);
        return params;
    }

    protected static void applyLabel(TextView view, CharSequence text, View.OnClickListener listener) {
        if (view != null) {
            view.setText(text);
            view.setOnClickListener(listener);
        }
    }

    protected static void applyText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    protected static void applyVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
