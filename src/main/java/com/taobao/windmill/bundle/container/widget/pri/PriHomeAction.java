/*
 * Builds and drives the left-hand home block of a navigation bar: a logo image, a title text, an
 * optional tag icon and an optional subtitle, all taken from one inflated layout. getView must run
 * first, because it inflates the layout and stores the Context and child views that every other
 * method touches. Clicking the logo or title commits a "Title" analytics hit and toggles the
 * frame's drawer. The title's maximum width depends on two shared flags, whether an attention
 * control is shown and whether a tag is set. resetWith and setTag both recompute it from them.
 */
package com.taobao.windmill.bundle.container.widget.pri;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.frame.INavBarFrame;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.SPUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.bundle.container.widget.navbar.IAppLogoAction;
import com.taobao.windmill.bundle.container.widget.navbar.IAppNameAction;
import com.taobao.windmill.bundle.container.widget.navbar.IDrawerAction;
import com.taobao.windmill.bundle.container.widget.navbar.IHomeAction;
import com.taobao.windmill.bundle.container.widget.navbar.ITagAction;
import com.taobao.windmill.service.IWMLImageService;

public class PriHomeAction extends PriAction
    implements IAppNameAction, IAppLogoAction, ITagAction
{

    private ImageView mImageView;

    /**
     * Last logo URL actually applied. setLogo compares against it to skip reloading the same URL.
     */
    private String mLogo;

    private TextView mTextView;

    private INavBarFrame mNavBarFrame;

    private int mNameConfigType;

    /**
     * Tag icon URL from the last setTag that passed the preference check. An empty value widens
     * the title cap when no attention control is shown.
     */
    private String mTag;

    private ImageView mTagView;

    /**
     * Starts true, so the title is capped at 160dp until resetWith reports that no attention
     * control is shown.
     */
    private boolean hasAttention = true;

    /**
     * One-shot guard: the logo is resized at most once per instance.
     */
    private boolean isHeightAjust;

    private IWMLContext mWMLContext;

    private View mHomeView;

    /**
     * Captured in getView. ajustHeight, setSubTitle and setTag read it, so they expect getView to
     * have run first.
     */
    private Context mContext;

    private View.OnClickListener onClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v) {
            // Commits the hit before toggling the drawer. The object type comes from the inherited
            // getUTPageType, given the frame type and the frame's IHomeAction.
            WMLUTUtils.commitViewHit(mWMLContext, "Title",
                new Pair<String, String>("miniapp_object_type", getUTPageType(mNavBarFrame.getFrameType(),
                    mNavBarFrame.getAction(IHomeAction.class))));
            // The drawer is optional. Frames without an IDrawerAction still get the analytics hit.
            IDrawerAction action = mNavBarFrame.getAction(IDrawerAction.class);
            if (action != null) {
                action.switchDrawer();
            }
        }
    };;

    public PriHomeAction(INavBarFrame navBarFrame, IWMLContext WMLContext) {
        this.mNavBarFrame = navBarFrame;
        mWMLContext = WMLContext;
    }

    /**
     * Enlarges the logo to a fixed square the first time a subtitle or a tag icon is shown. Later
     * calls return at once.
     */
    private void ajustHeight() {
        if (isHeightAjust) {
            return;
        }
        // 38.4dp, converted to pixels for the current screen density.
        int dip = CommonUtils.dip2px(mContext, 38.4f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mImageView.getLayoutParams();
        layoutParams.width = dip;
        layoutParams.height = dip;
        isHeightAjust = true;
    }

    /**
     * Loads url into the logo view through the image service, with no size strategy.
     */
    private void setImage(ImageView imageView, String url) {
        IWMLImageService service = WMLServiceManager.getService(IWMLImageService.class);
        service.setImageUrl(mImageView, url, null);
    }

    @Override
    public int getNameConfigType() {
        return mNameConfigType;
    }

    @Override
    public View getView(Context context) {
        // Refreshed on every call, even though the view itself is built only once.
        mContext = context;
        if (mHomeView == null) {
            mHomeView = View.inflate(context, R.layout.wml_frame_home_view, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
            // 11.5dp left margin separates the block from whatever sits before it in the bar.
            params.setMargins(CommonUtils.dip2px(context, 11.5f), 0, 0, 0);
            mHomeView.setLayoutParams(params);

            mImageView = (ImageView) mHomeView.findViewById(R.id.logo);
            mTextView = (TextView) mHomeView.findViewById(R.id.navigationBarTitleText);
            mTagView = (ImageView) mHomeView.findViewById(R.id.navigationBarTag);

            // Only the logo and title share the drawer listener. The tag view gets its own through
            // setOnTagClickListener.
            mImageView.setOnClickListener(onClickListener);
            mTextView.setOnClickListener(onClickListener);
        }
        return mHomeView;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void resetWith(boolean hasAttention) {
        // Stored even before the view exists, so a later setTag uses the right width rule.
        this.hasAttention = hasAttention;
        if (mTextView != null) {
            // Example: with no attention control and tag "a.png" the cap is 210dp. With no tag it
            // is 230dp. With an attention control it is 160dp whatever the tag.
            if (!hasAttention) {
                if (!TextUtils.isEmpty(mTag)) {
                    mTextView.setMaxWidth(CommonUtils.dp2px(210));
                } else {
                    mTextView.setMaxWidth(CommonUtils.dp2px(230));
                }
            } else {
                mTextView.setMaxWidth(CommonUtils.dp2px(160));
            }
        }

    }

    @Override
    public void setAppLogoVisible(int visibility) {
        if (mImageView != null) {
            mImageView.setVisibility(visibility);
        }
    }

    @Override
    public void setAppNameVisible(int visibility) {
        if (mTextView != null) {
            mTextView.setVisibility(visibility);
        }
    }

    @Override
    public void setLogo(String logo) {
        // Equal URLs, including both null, are skipped so the image is not reloaded.
        if (TextUtils.equals(logo, mLogo)) {
            return;
        }
        // mLogo is updated only when the view exists, so a logo passed before getView is not
        // remembered and will not be skipped later.
        if (mImageView != null) {
            setImage(mImageView, logo);
            mLogo = logo;
        }
    }

    @Override
    public void setName(String name) {
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    @Override
    public void setNameConfigType(int configType) {
        mNameConfigType = configType;
    }

    @Override
    public void setOnTagClickListener(View.OnClickListener listener) {
        if (mTagView != null) {
            mTagView.setOnClickListener(listener);
        }
    }

    @Override
    public void setStyle(String style) {
        // Nothing to style until getView has inflated the layout.
        if (mHomeView == null) {
            return;
        }
        int textColor = Color.WHITE;
        // Black text when the inherited isDark accepts the style, white otherwise.
        if (isDark(style)) {
            textColor = Color.BLACK;
        }
        mTextView.setTextColor(textColor);
    }

    @Override
    public void setSubTitle(String subTitle, final String iconUrl) {
        // Looked up on each call rather than cached. This needs mHomeView, so getView must have
        // run.
        final TextView textView = (TextView) mHomeView.findViewById(R.id.navigationBarSubText);
        textView.setText(subTitle);
        textView.setVisibility(View.VISIBLE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // A subtitle and a tag icon are not shown together: the subtitle hides the tag.
        mTagView.setVisibility(View.GONE);

        IWMLImageService service = WMLServiceManager.getService(IWMLImageService.class);
        if (service != null) {
            // The icon loads asynchronously. If the service is missing, the subtitle text still
            // shows without an icon.
            service.loadImage(iconUrl, new IWMLImageService.ImageStrategy(), new IWMLImageService.ImageListener()
            {
                @Override
                public void onImageFinish(final Drawable drawable) {

                    if (drawable != null) {
                        int size = CommonUtils.dip2px(mContext, 16);
                        // setCompoundDrawables draws nothing without bounds, so the drawable is
                        // sized to a 16dp square and placed left of the text.
                        drawable.setBounds(0, 0, size, size);
                        textView.setCompoundDrawables(drawable, null, null, null);
                    }
                }
            });
        }
        ajustHeight();
    }

    @Override
    public void setTag(String iconUrl) {
        // A false "nav_tag_qdpw" preference drops the tag entirely, leaving mTag and the title
        // width unchanged. A missing preference counts as true.
        if (!SPUtils.readBoolean(mContext, "nav_tag_qdpw", true)) {
            return;
        }
        mTag = iconUrl;
        if (mTagView != null) {
            // Same width rule as resetWith, re-run because mTag may have just switched between
            // empty and non-empty.
            if (!hasAttention) {
                if (!TextUtils.isEmpty(mTag)) {
                    mTextView.setMaxWidth(CommonUtils.dp2px(210));
                } else {
                    mTextView.setMaxWidth(CommonUtils.dp2px(230));
                }
            } else {
                mTextView.setMaxWidth(CommonUtils.dp2px(160));
            }

            // An empty URL only resets the width. The previously loaded tag image is not cleared
            // here.
            if (!TextUtils.isEmpty(mTag)) {
                IWMLImageService.ImageStrategy strategy = new IWMLImageService.ImageStrategy();
                strategy.sizeLimitType = "HEIGHT_LIMIT";
                IWMLImageService service = WMLServiceManager.getService(IWMLImageService.class);
                service.setImageUrl(mTagView, iconUrl, strategy);
                ajustHeight();
            }
        }
    }

}
