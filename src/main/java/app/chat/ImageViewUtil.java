/*
 * Helpers for image views: converting dp to px, choosing a placeholder drawable, reading the
 * status bar height, and loading a URL into a MessageUrlImageView. Loading is skipped when the
 * view's tag shows the same URL already requested.
 */
package app.chat;

import android.content.Context;
import android.text.TextUtils;

import com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView;
import com.taobao.message.kit.util.MessageLog;

import app.res.DimenRes2;
import app.res.DrawableResources;
import app.res.ResourceIds;

/**
 * 图片处理辅助类
 */
public class ImageViewUtil {

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel. For example, 10dp at density 2.75 gives
        // 27.5+0.5=28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns the resource for type 1, otherwise the default one.
     */
    public static int selectResId(int type) {
        if (type == 1) {
            return DrawableResources.typeOneImage;
        }
        return DrawableResources.defaultImage;
    }

    /**
     * @return 返回状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        int height = 0;
        try {
            // A zero id means the system dimension was not found, so the app's own statusBarHeight
            // dimension is used. The same fallback is taken on any exception.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId <= 0) {
                resourceId = DimenRes2.statusBarHeight;
            }
            height = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            height = context.getResources().getDimensionPixelSize(DimenRes2.statusBarHeight);
        }
        return height;
    }


    /**
     * 设置图像url
     */
    public static boolean setImageUrl(MessageUrlImageView iv, String url, int placeHoldImg, int failedImg) {
        // Always takes the setImageUrl path of the view, not asyncSetImageUrl.
        return setImageUrlWithOptions(iv, url, false, placeHoldImg, failedImg);
    }

    public static boolean setImageUrlWithOptions(MessageUrlImageView iv, String url, boolean isSync,
                                                  int placeHolderResId, int errorResId) {
        MessageLog.d("ImageViewUitl", "setImageUrl iv:", url);
        if (iv == null) {
            MessageLog.d("ImageViewUitl", "setImageUrl return false 1");
            return false;
        }
        // The tag holds the last requested URL. A non-String or missing tag counts as no URL, so
        // loading proceeds.
        Object object = iv.getTag(ResourceIds.imageUrlTag);
        String currentUrl = "";
        if (object instanceof String) {
            currentUrl = (String) object;
        }
        // A repeat of the same non-empty URL returns false without touching the view. A null or
        // empty URL never matches, so it is always passed on.
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.equals(url)) {
            MessageLog.d("ImageViewUitl", "setImageUrl return false 2");
            return false;
        }
        // Zero or negative resource ids leave the view's current placeholder and error images
        // unchanged.
        if (placeHolderResId > 0) {
            iv.setPlaceHoldImageResId(placeHolderResId);
        }
        if (errorResId > 0) {
            iv.setErrorImageResId(errorResId);
        }
        if (isSync) {
            iv.asyncSetImageUrl(url);
        } else {
            iv.setImageUrl(url);
        }
        // The URL is recorded after the request is started, so the next call with the same URL is
        // skipped.
        iv.setTag(ResourceIds.imageUrlTag, url);
        return true;
    }
}
