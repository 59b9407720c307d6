/*
 * Back button for a private frame's navigation bar: getView lazily creates one icon view,
 * setOnBackClickListener attaches the caller's handler, and setStyle swaps between dark and light
 * arrow icons.
 */
package com.taobao.windmill.bundle.container.widget.pri;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.widget.navbar.Action;
import com.taobao.windmill.bundle.container.widget.navbar.IBackableAction;

public class PriBackAction extends Action implements IBackableAction {
    private ImageView mImageView;

    @Override
    public View getView(Context context) {
        if (mImageView == null) {
            mImageView = new ImageView(context);
            // A 29dp square with a 10dp left margin, showing the light icon until setStyle runs.
            int size = CommonUtils.dip2px(context, 29);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(CommonUtils.dip2px(context, 10), 0, 0, 0);
            mImageView.setLayoutParams(params);
            mImageView.setImageResource(R.drawable.wml_miniapp_bar_return_light);
        }
        return mImageView;
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener onClickListener) {
        // Calling this before getView is silently ignored, so the view must be created first.
        if (mImageView != null) {
            mImageView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void setStyle(String style) {
        if (mImageView != null) {
            // Only the dark style gives the dark arrow; any other value gives the light one.
            mImageView.setImageResource(isDark(style) ? R.drawable.wml_miniapp_bar_return_dark : R.drawable.wml_miniapp_bar_return_light);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
