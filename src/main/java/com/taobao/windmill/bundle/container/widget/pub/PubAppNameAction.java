/*
 * Builds the title slot of a navigation bar as a vertical pair: a single-line text title and an
 * image title. Normally only one of them is visible: setName shows the text and hides the image,
 * and setTitleIcon does the reverse. Whenever both end up hidden, the frame's PubAttetionAction is
 * moved into the bar's center slot on a later UI-thread pass. Views are created lazily in getView.
 * Setters called earlier do nothing except the config type.
 */
package com.taobao.windmill.bundle.container.widget.pub;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.widget.navbar.Action;
import com.taobao.windmill.bundle.container.widget.navbar.IAppNameAction;
import com.taobao.windmill.bundle.container.widget.navbar.IImageTitleAction;
import com.taobao.windmill.service.IWMLImageService;

public class PubAppNameAction extends Action implements IAppNameAction, IImageTitleAction {

    private TextView mTextView;

    private ImageView mImageView;

    private INavBarFrame mNavBarFrame;

    private LinearLayout mTitleView;

    private int mNameConfigType;

    public PubAppNameAction(INavBarFrame navBarFrame) {
        mNavBarFrame = navBarFrame;
    }

    @Override
    public int getNameConfigType() {
        return mNameConfigType;
    }

    @Override
    public View getView(Context context) {
        // Built once and reused, so repeated getView calls return the same container with its
        // current state.
        if (mTitleView == null) {
            mTitleView = new LinearLayout(context);
            mTitleView.setOrientation(LinearLayout.VERTICAL);

            mTextView = new TextView(context);
            LinearLayout.LayoutParams textViewParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(context, 48));
            textViewParams.leftMargin = CommonUtils.dip2px(12);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            mTextView.setMaxLines(1);
            mTextView.setId(R.id.tvTitle);
            mTextView.setGravity(Gravity.CENTER);
            // Titles wider than 120dp are cut to one line ending in an ellipsis.
            mTextView.setMaxWidth(CommonUtils.dip2px(120));
            mTextView.setTextColor(Color.parseColor("#333333"));
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mTitleView.addView(mTextView, textViewParams);

            mImageView = new ImageView(context);
            mImageView.setId(R.id.imgTitleBg);

            // Example: with the text gone, the 23dp image sits under a 12.5dp top margin inside
            // the 48dp bar, leaving (48 - 23) / 2 = 12.5dp below, so it is vertically centered.
            LinearLayout.LayoutParams imageParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(context, 23));
            imageParams.topMargin = CommonUtils.dip2px(12.5f);
            imageParams.leftMargin = CommonUtils.dip2px(12);
            mTitleView.addView(mImageView, imageParams);

            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(context, 48));
            titleLayoutParams.setMargins(CommonUtils.dip2px(context, 12),0,0,0);
            mTitleView.setLayoutParams(titleLayoutParams);
            // With a wrapped width and a fixed 23dp height, this lets the image width follow the
            // loaded image's aspect ratio.
            mImageView.setAdjustViewBounds(true);
        }
        return mTitleView;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void resetWith(boolean hasAttention) {
    }

    @Override
    public void setAppNameVisible(int visibility) {
        if (mTextView != null) {
            mTextView.setVisibility(visibility);
            // mImageView is created alongside mTextView in getView, so it is non-null here.
            if (visibility == View.GONE && mImageView.getVisibility() == View.GONE) {
                bringAttentionToCenter();
            }
        }
    }

    @Override
    public void setName(String name) {
        if (mTextView != null) {
            // Showing a text title always hides the image title, even when the name is empty.
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setText(name);
        }
        if (mImageView != null) {
            mImageView.setVisibility(View.GONE);
        }
        // An empty or null name hides the text too, so both titles are gone and the attention
        // control takes the center.
        if (TextUtils.isEmpty(name) && mTextView != null) {
            mTextView.setVisibility(View.GONE);
            bringAttentionToCenter();
        }
    }

    @Override
    public void setNameConfigType(int configType) {
        mNameConfigType = configType;
    }

    @Override
    public void setStyle(String style) {
        if (mTextView != null) {
            int textColor = Color.parseColor("#333333");
            // Only "light" gives white text. Any other value, including null, gives dark grey.
            if ("light".equals(style)) {
                textColor = Color.WHITE;
            }
            mTextView.setTextColor(textColor);
        }
    }

    @Override
    public void setTitleIcon(String icon) {
        if (mImageView != null) {
            mImageView.setVisibility(View.VISIBLE);
            IWMLImageService.ImageStrategy strategy = new IWMLImageService.ImageStrategy();
            // Height-limited loading keeps the icon within its 23dp height while its width scales.
            strategy.sizeLimitType = "HEIGHT_LIMIT";
            IWMLImageService service = WMLServiceManager.getService(IWMLImageService.class);
            service.setImageUrl(mImageView, icon, strategy);
        }
        if (mTextView != null) {
            // The image title replaces the text title, so the text is hidden.
            mTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitleIconVisible(int visibility) {
        if (mImageView != null) {
            mImageView.setVisibility(visibility);
            // Mirrors setAppNameVisible: the center move happens only when hiding leaves neither
            // title visible.
            if (visibility == View.GONE && mTextView.getVisibility() == View.GONE) {
                bringAttentionToCenter();
            }
        }
    }

    private void bringAttentionToCenter() {
        // Posted to the text view so the frame's action list is changed after the current call
        // finishes, not during it.
        mTextView.post(new Runnable() {
            @Override
            public void run() {
                PubAttetionAction action = mNavBarFrame.getAction(PubAttetionAction.class);
                if (action != null) {
                    // Removed first so the action is not listed twice once it is re-added at the
                    // center with position argument 2.
                    mNavBarFrame.removeAction(action);
                    mNavBarFrame.addCenterAction(action, 2);
                }
            }
        });
    }
}
