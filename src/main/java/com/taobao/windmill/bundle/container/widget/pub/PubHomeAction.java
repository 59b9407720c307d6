/*
 * Builds a home label once in getView and, on tap, records a Home control hit tagged with whether
 * the page is the index, then asks the router to pop back to the home page. The label's color
 * follows setStyle, which is also called with null while the view is built, so the label starts
 * dark grey.
 */
package com.taobao.windmill.bundle.container.widget.pub;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.container.widget.navbar.Action;
import com.taobao.windmill.bundle.container.widget.navbar.IHomeAction;

/**
 * The public frame's way back to the app's home page, beside the back button of a page that the
 * router cannot go back from.
 */
public class PubHomeAction extends Action implements IHomeAction {
    private final IWMLContext mWMLContext;
    /**
     * Used only to tag the tap record as index or subpage.
     */
    private final boolean mIsIndex;
    private TextView mTextView;

    public PubHomeAction(IWMLContext wmlContext, boolean isIndex) {
        mWMLContext = wmlContext;
        mIsIndex = isIndex;
    }

    @Override
    public View getView(Context context) {
        // Built only once; later calls return the same view.
        if (mTextView == null) {
            mTextView = new TextView(context);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mTextView.setPadding(CommonUtils.dip2px(context, 8), 0, CommonUtils.dip2px(context, 8), 0);
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mTextView.setText(R.string.wml_home);
            // Must come after the view exists, since setStyle does nothing without it; null gives
            // the dark grey, and a style set before getView is not kept.
            setStyle(null);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sent as Button-Home, with the appId and miniapp_object_type.
                    WMLUTUtils.commitViewHit(mWMLContext, "Home",
                            new Pair<String, String>("miniapp_object_type", mIsIndex ? "index" : "subpage"));
                    // With no router the tap is only recorded.
                    if (mWMLContext.getRouter() != null) {
                        mWMLContext.getRouter().popToHome(true);
                    }
                }
            });
        }
        return mTextView;
    }

    /** Only "light" gives white text, as on the public frame's back button. */
    @Override
    public void setStyle(String style) {
        if (mTextView != null) {
            // Any other style, including dark and null, gives #333333.
            mTextView.setTextColor("light".equals(style) ? Color.WHITE : Color.parseColor("#333333"));
        }
    }
}
