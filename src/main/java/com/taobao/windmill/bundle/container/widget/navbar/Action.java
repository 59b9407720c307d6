package com.taobao.windmill.bundle.container.widget.navbar;

import android.content.Context;
import android.view.View;

/**
 * One item of the nav bar: its view, made on the first getView, its text style ("dark" or
 * "light"), and the page's lifecycle handed on by the bar.
 */
public abstract class Action {

    public abstract View getView(Context context);

    public abstract void setStyle(String style);

    public abstract void onPause();

    public abstract void onResume();

    public void onStart() {
    }

    public void onStop() {
    }

    protected boolean isDark(String style) {
        return "dark".equals(style);
    }
}
