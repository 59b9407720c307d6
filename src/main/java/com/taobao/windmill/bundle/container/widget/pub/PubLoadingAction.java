/*
 * Shows an app logo, an app name and a progress indicator in the nav bar while an app loads.
 * getView inflates the layout once and applies any name or logo stored earlier. The name, logo,
 * visibility and loading setters act on the views directly once they exist; before getView only
 * the name is kept. Logo images load asynchronously through the image service, and in a
 * WMLActivity a bitmap logo also becomes the recents task icon.
 */
package com.taobao.windmill.bundle.container.widget.pub;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.widget.navbar.Action;
import com.taobao.windmill.bundle.container.widget.navbar.IAppLogoAction;
import com.taobao.windmill.bundle.container.widget.navbar.IAppNameAction;
import com.taobao.windmill.bundle.container.widget.navbar.ILoadingAction;
import com.taobao.windmill.service.IWMLImageService;

public class PubLoadingAction extends Action implements IAppLogoAction, IAppNameAction, ILoadingAction {
    private View mLoadingView;
    private View mProgressView;
    private ImageView mImageView;
    private TextView mTextView;

    private String mLogo;
    private String mName;
    private int mNameConfigType;

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void resetWith(boolean active) {

    }

    /**
     * The loaded drawable is applied to mImageView only when it is a BitmapDrawable; other
     * drawable types are ignored. Inside a WMLActivity, that bitmap and the activity's app name
     * also set the task description.
     */
    private void setImage(ImageView view, String url) {
        IWMLImageService service = WMLServiceManager.getService(IWMLImageService.class);
        service.loadImage(url,null,new IWMLImageService.ImageListener() {
            @Override
            public void onImageFinish(Drawable drawable) {
                if (drawable instanceof BitmapDrawable) {
                    mImageView.setImageDrawable(drawable);
                    if (mImageView.getContext() instanceof WMLActivity) {
                        WMLActivity activity = (WMLActivity) mImageView.getContext();
                        activity.setTaskDescription(activity.getAppName(), ((BitmapDrawable) drawable).getBitmap());
                    }
                }
            }
        });
    }

    @Override
    public View getView(Context context) {
        // A logo URL or name saved before the first call is applied here; later calls return the
        // cached view unchanged.
        if (mLoadingView == null) {
            mLoadingView = View.inflate(context, R.layout.wml_pub_loading_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
            mLoadingView.setLayoutParams(layoutParams);

            mProgressView = mLoadingView.findViewById(R.id.progressView);
            mImageView = (ImageView) mLoadingView.findViewById(R.id.appLogo);
            mTextView = (TextView) mLoadingView.findViewById(R.id.appName);

            if (!TextUtils.isEmpty(mLogo)) {
                setImage(mImageView,mLogo);
            }
            if (!TextUtils.isEmpty(mName)) {
                mTextView.setText(mName);
            }
        }
        return mLoadingView;
    }

    /**
     * Loading state toggles only the progress view; calls made before getView have no effect.
     */
    @Override
    public void hideLoading() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading() {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setStyle(String style) {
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

    /**
     * Loads only when the URL differs from the current one. Before getView, mImageView is null, so
     * the URL is neither loaded nor stored, and getView will not apply it later.
     */
    @Override
    public void setLogo(String logoUrl) {
        if (!TextUtils.equals(logoUrl,mLogo)) {
            if (mImageView != null) {
                setImage(mImageView,logoUrl);
                mLogo = logoUrl;
            }
        }
    }

    /**
     * Always stores the name so getView can apply it later, and updates the text view at once if
     * it exists.
     */
    @Override
    public void setName(String name) {
        mName = name;
        if (mTextView != null) {
            mTextView.setText(name);
        }
    }

    /**
     * Stored only so getNameConfigType can return it; nothing in this class reads it otherwise.
     */
    @Override
    public void setNameConfigType(int configType) {
        mNameConfigType = configType;
    }

    @Override
    public int getNameConfigType() {
        return mNameConfigType;
    }
}
