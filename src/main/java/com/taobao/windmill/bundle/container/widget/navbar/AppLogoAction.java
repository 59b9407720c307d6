/*
 * Shows the app's logo as a 24dp square at the bar's start, with 12dp left and 8dp right margins,
 * loading the url through the image service. setLogo stores the url and getView builds the view
 * once, and each calls show, so either order ends with the image loaded.
 */
package com.taobao.windmill.bundle.container.widget.navbar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.service.IWMLImageService;

/** The app's logo at the start of the bar, 24dp square; a logo set before getView is shown when the view is made. */
public class AppLogoAction extends Action implements IAppLogoAction {
    private ImageView mImageView;
    private String mLogo;

    @Override
    public View getView(Context context) {
        // Built only once; later calls return the same view.
        if (mImageView == null) {
            mImageView = new ImageView(context);
            mImageView.setLayoutParams(rowParams(context, CommonUtils.dip2px(context, 24),
                    CommonUtils.dip2px(context, 24), 12, 8));
            show();
        }
        return mImageView;
    }

    @Override
    public void setLogo(String logo) {
        mLogo = logo;
        show();
    }

    private void show() {
        IWMLImageService images = WMLServiceManager.getService(IWMLImageService.class);
        // All three are needed; when one is missing nothing loads, but the stored url is tried
        // again on the next setLogo or on the first getView.
        if (mImageView != null && mLogo != null && images != null) {
            images.setImageUrl(mImageView, mLogo, null);
        }
    }

    @Override
    public void setAppLogoVisible(int visibility) {
        // Before getView this does nothing, and the visibility is not kept for the view made
        // later.
        applyVisibility(mImageView, visibility);
    }
}
