/*
 * A FrameLayout that hosts an image view obtained from the ImageViewFactory2 service in
 * ServiceRegistry. The frame forwards every RemoteImage call to that view. The constructor builds
 * the child from the same context, attributes and style, sizes it to fill the frame, sets
 * FIT_CENTER scaling and adds it. Tags and click, long-click and touch listeners are routed to the
 * inner view, so they act on the image and not on the frame. The delegate is cast to ImageView
 * throughout, so the factory has to return an object that is both a RemoteImage and an ImageView.
 */
package com.bralelix.android.seller.message.msg.view.viewwraper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.taobao.message.common.inter.service.listener.GetResultListener;

import app.ui3.RemoteImage;

import app.theme2.ImageViewFactory2;
import app.theme2.ServiceRegistry;

public class MessageUrlImageView extends FrameLayout implements RemoteImage {

    /**
     * Assigned once in the constructor; every forwarding method dereferences it.
     */
    public RemoteImage delegate;

    public MessageUrlImageView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public MessageUrlImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // The same attributes and style go to the factory, so XML image settings reach the inner
        // view.
        delegate = ServiceRegistry.getInstance().getService(ImageViewFactory2.class).createImageView(context, attr, defStyle);
        try {
            ImageView imageView = (ImageView) delegate;
            // Inside this class LayoutParams resolves to FrameLayout.LayoutParams, and
            // MATCH_PARENT on both axes makes the image fill the frame.
            imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((ImageView)delegate).setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Added after params and scale type are set, so the child is laid out with them from the
        // start.
        addView((ImageView) delegate);
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public void asyncSetImageUrl(String url) {
        delegate.asyncSetImageUrl(url);
    }

    @Override
    public void setImageDrawables(String url, String fallbackUrl, Drawable placeholder, Drawable errorDrawable) {
        delegate.setImageDrawables(url, fallbackUrl, placeholder, errorDrawable);
    }

    @Override
    public void setImageDrawablesWithListener(String url, String fallbackUrl, Drawable placeholder, Drawable errorDrawable, GetResultListener listener) {
        delegate.setImageDrawablesWithListener(url, fallbackUrl, placeholder, errorDrawable, listener);
    }

    /**
     * Casts the same delegate object; no separate view is kept.
     */
    public ImageView getImageView() {  return (ImageView) delegate; }

    @Override
    public void keepImageIfShownInLastScreen(boolean keep) {
        delegate.keepImageIfShownInLastScreen(keep);
    }

    @Override
    public void setAutoRelease(boolean autoRelease) {
        delegate.setAutoRelease(autoRelease);
    }

    @Override
    public void setErrorImageResId(int resId) {
        delegate.setErrorImageResId(resId);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        delegate.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        delegate.setImageResource(resId);
    }

    @Override
    public void setImageUrl(String url) {
        delegate.setImageUrl(url);
    }

    @Override
    public void setTag(Object tag) {
        // Tags live on the inner image view, so setTag and getTag on this frame read and write the
        // child's tags.
        getImageView().setTag(tag);
    }

    @Override
    public void setTag(int key, Object tag) {
        getImageView().setTag(key, tag);
    }

    @Override
    public Object getTag(int key) {
        return getImageView().getTag(key);
    }

    @Override
    public Object getTag() {
        return getImageView().getTag();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        ((ImageView) delegate).setOnClickListener(l);
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        ((ImageView) delegate).setOnLongClickListener(l);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        ((ImageView) delegate).setOnTouchListener(l);
    }

    @Override
    public void setPlaceHoldForeground(Drawable drawable) {
        delegate.setPlaceHoldForeground(drawable);
    }

    @Override
    public void setPlaceHoldImageResId(int resId) {
        delegate.setPlaceHoldImageResId(resId);
    }

    @Override
    public void setSkipAutoSize(boolean skip) {
        delegate.setSkipAutoSize(skip);
    }
}
