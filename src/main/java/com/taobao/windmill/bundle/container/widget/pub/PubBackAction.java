/*
 * Builds the back button of a navigation bar: a 48dp-tall frame holding an icon-font back glyph on
 * a pill-shaped background drawable. A click on the frame first commits a "BackNav" analytics hit,
 * tagged "index" in the public area frame and "subpage" elsewhere, and then forwards the click to
 * the listener set by setOnBackClickListener. setStyle swaps the glyph color and background
 * between a light and a dark variant.
 */
package com.taobao.windmill.bundle.container.widget.pub;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.FrameType;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.container.widget.WMLIconFontTextView;
import com.taobao.windmill.bundle.container.widget.navbar.Action;
import com.taobao.windmill.bundle.container.widget.navbar.IBackableAction;

public class PubBackAction extends Action implements IBackableAction {

    private INavBarFrame mNavBarFrame;

    private FrameLayout mBackContainer;

    /**
     * Back handler supplied by the host. Null until setOnBackClickListener is called, and then
     * clicks only record the hit.
     */
    private View.OnClickListener mClickListener;

    private TextView mTextView;

    private IWMLContext mWMLContext;

    public PubBackAction(INavBarFrame navBarFrame, IWMLContext WMLContext) {
        mNavBarFrame = navBarFrame;
        mWMLContext = WMLContext;
    }

    @Override
    public View getView(Context context) {
        // Created once and reused, so the click wiring below is installed only on the first
        // getView.
        if (mBackContainer == null) {
            mBackContainer = new FrameLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(context, 48));
            mBackContainer.setLayoutParams(params);
            mTextView = new WMLIconFontTextView(context);

            // The glyph box is a fixed 39 by 26dp inside the 48dp-tall frame.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CommonUtils.dip2px(context, 39), CommonUtils.dip2px(context, 26));
            mTextView.setLayoutParams(layoutParams);
            // The params object is already attached to the view, so setting gravity afterwards
            // still centers the box in the frame.
            layoutParams.gravity = Gravity.CENTER;
            mTextView.setBackgroundResource(R.drawable.wml_pub_title_back_bg_dark);
            mTextView.setGravity(Gravity.LEFT);
            mTextView.setTextColor(CommonUtils.parseColor("#333333"));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
            mTextView.setText(R.string.wml_icon_back);

            // 15dp left and 6dp vertical padding position the left-aligned glyph inside its
            // background.
            mTextView.setPadding(CommonUtils.dip2px(context, 15),  CommonUtils.dip2px(context, 6), 0, CommonUtils.dip2px(context, 6));
            mBackContainer.addView(mTextView);
            mBackContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hit is recorded before the host handler runs, so it is logged even if
                    // that handler finishes the page.
                    WMLUTUtils.commitViewHit(mWMLContext, "BackNav", new Pair<String, String>("miniapp_object_type",
                        mNavBarFrame.getFrameType() == FrameType.Type.PubArea ? "index" : "subpage"));
                    if (mClickListener != null) {
                        mClickListener.onClick(v);
                    }
                }
            });
        }
        return mBackContainer;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void setOnBackClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;

        if (mBackContainer != null) {
            // When the view already exists, this listener replaces the wrapper from getView, so
            // later clicks reach it directly without the BackNav hit. When it does not exist, the
            // wrapper forwards to the stored listener instead.
            mBackContainer.setOnClickListener(clickListener);
        }

    }

    /**
     * Reads mTextView, so getView must have run first. Only "light" selects the white glyph and
     * light background. Any other style gets the dark pair.
     */
    @Override
    public void setStyle(String style) {
        if ("light".equals(style)) {
            mTextView.setTextColor(Color.WHITE);
            mTextView.setBackgroundResource(R.drawable.wml_pub_title_back_bg_light);
        } else {
            int textColor = Color.parseColor("#333333");
            mTextView.setTextColor(textColor);
            mTextView.setBackgroundResource(R.drawable.wml_pub_title_back_bg_dark);
        }
    }

}
