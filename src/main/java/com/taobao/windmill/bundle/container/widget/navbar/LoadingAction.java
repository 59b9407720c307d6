/*
 * Navigation-bar loading indicator: getView lazily builds one small indeterminate spinner that
 * starts hidden, and showLoading and hideLoading only toggle its visibility; style and lifecycle
 * calls do nothing.
 */
package com.taobao.windmill.bundle.container.widget.navbar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.bundle.container.utils.CommonUtils;

public class LoadingAction extends Action implements ILoadingAction {
    private ProgressBar mProgressBar;

    @Override
    public View getView(Context context) {
        // Built once per instance; later calls return the same bar and ignore the new context.
        if (mProgressBar == null) {
            mProgressBar = new ProgressBar(context);
            // An 18dp square with 8dp margins on both sides, so it takes 34dp of horizontal space
            // in the bar.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.dip2px(context, 18),
                    CommonUtils.dip2px(context, 18));
            params.setMargins(CommonUtils.dip2px(context, 8), 0, CommonUtils.dip2px(context, 8), 0);
            mProgressBar.setLayoutParams(params);
            mProgressBar.setIndeterminate(true);
            mProgressBar.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.wml_navbar_loading_anim));
            mProgressBar.setVisibility(View.GONE);
        }
        return mProgressBar;
    }

    @Override
    public void hideLoading() {
        // getView must have run first, because both toggles dereference the bar it creates.
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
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
