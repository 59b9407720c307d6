/*
 * Stand-in for the mini-app runtime's title bar (the maker's widget, not rebuilt): a bar showing
 * the page's title (the window's default title, else the app's name) with a back button.
 */
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.core.AppConfigModel;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.router.WMLPageModel;

public class WMLNavBar implements INavBarBridge {
    private final FrameLayout bar;
    private final TextView title;
    private final TextView back;
    private String defaultTitle;

    public WMLNavBar(Context context) {
        bar = new FrameLayout(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 24, 0, 24);
        bar.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        back = new TextView(context);
        back.setText("<");
        back.setPadding(32, 24, 32, 24);
        bar.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void init(AppInfoModel appInfo, AppConfigModel.WindowModel window, WMLPageModel pageModel) {
        defaultTitle = window != null && window.defaultTitle != null ? window.defaultTitle
                : appInfo != null && appInfo.appInfo != null ? appInfo.appInfo.appName : null;
        resetTitle();
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    public View getContentView() {
        return bar;
    }

    @Override
    public int getBarHeight() {
        return bar.getHeight();
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    public void resetTitle() {
        title.setText(defaultTitle);
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener listener) {
    }

    @Override
    public void updateInfo(IWMLContext context, AppConfigModel.WindowModel window, WMLPageModel pageModel) {
        init(null, window, pageModel);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
