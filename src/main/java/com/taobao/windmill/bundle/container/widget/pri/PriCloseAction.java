/*
 * Close button for a private frame's navigation bar. getView lazily creates one icon view that by
 * default finishes the hosting Activity. setOnCloseClickListener can replace that default once the
 * view exists.
 */
package com.taobao.windmill.bundle.container.widget.pri;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.widget.navbar.Action;
import com.taobao.windmill.bundle.container.widget.navbar.ICloseableAction;

public class PriCloseAction extends Action implements ICloseableAction {
    private ImageView mImageView;

    @Override
    public View getView(final Context context) {
        if (mImageView == null) {
            mImageView = new ImageView(context);
            mImageView.setImageResource(R.drawable.wml_loading_close);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dip2px(context,
                    42), CommonUtils.dip2px(context, 20));
            layoutParams.setMargins(0, 0, CommonUtils.dip2px(context, 12), 0);
            // Padding shrinks the drawable area inside the 42x20dp box to 10dp by 10dp: 42 minus
            // 16 and 16 across, and 20 minus 5 and 5 down.
            mImageView.setPadding(CommonUtils.dip2px(context, 16), CommonUtils.dip2px(context,5), CommonUtils.dip2px(context, 16), CommonUtils.dip2px(context,5));
            mImageView.setLayoutParams(layoutParams);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A context that is not an Activity makes the default click do nothing.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
        return mImageView;
    }

    @Override
    public void setStyle(String style) {

    }

    @Override
    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        // Replaces the default finish handler rather than adding to it. A call made before getView
        // is ignored.
        if (mImageView != null) {
            mImageView.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
