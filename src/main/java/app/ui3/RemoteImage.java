/*
 * Declares an image view contract that shows local drawables or resources, or loads a remote URL
 * with an id, placeholder and error drawables, plus switches for auto sizing, auto release and
 * cancelling.
 */
package app.ui3;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import com.taobao.message.common.inter.service.listener.GetResultListener;

public interface RemoteImage {



    void setImageDrawable(Drawable drawable);

    void setImageResource(@DrawableRes int resId);

    void setImageDrawables(String url, String id, Drawable placeHolder, Drawable errorDrawable);

    /**
     * Same inputs as setImageDrawables, but the outcome is reported to the given listener.
     */
    void setImageDrawablesWithListener(String url,String id, Drawable placeHolder, Drawable errorDrawable,GetResultListener resultListener);

    void setSkipAutoSize(boolean skip);

    void setAutoRelease(boolean autoRelease);

    void setErrorImageResId(int resId);

    void setPlaceHoldImageResId(int placeHoldImageResId);


    void setPlaceHoldForeground(Drawable drawable);

    /**
     * 设置远程图片的URL
     *
     * @param url 远程图片的链接
     */
    void setImageUrl(String url);

    /**
     * 异步设置图片URL
     *
     * @param url 远程图片的链接
     */
    void asyncSetImageUrl(String url);


    /**
     * Stops a load of the image that is still in progress.
     */
    void cancel();

    void keepImageIfShownInLastScreen(boolean b);
}
