// Stand-in for the UI kit's remote image view (the maker's widget library over its Phenix image
// library, which no registry serves): an ImageView that holds features and loads the picture of a
// URL, a file path or a resource (as Phenix's SchemeInfo wraps it) into itself through Glide, with
// a placeholder while it loads and an error image when it fails.
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TUrlImageView extends AppCompatImageView {
    private static Context globalContext;

    private final List<AbsFeature<? super ImageView>> features = new ArrayList<>();
    private String url;
    private int placeHoldResId;
    private int errorResId;
    private Drawable placeHoldForeground;
    private boolean skipAutoSize;
    private boolean autoRelease = true;
    private boolean keepImageIfShownInLastScreen;
    private IPhenixListener<SuccPhenixEvent> succListener;

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Keeps the application's context, with which views load when their own has no live page. */
    public static void l(Context context) {
        globalContext = context.getApplicationContext();
    }

    public boolean addFeature(AbsFeature<? super ImageView> feature) {
        if (feature == null || features.contains(feature)) {
            return false;
        }
        feature.setHost(this);
        return features.add(feature);
    }

    public boolean removeFeature(Class clazz) {
        for (Iterator<AbsFeature<? super ImageView>> it = features.iterator(); it.hasNext(); ) {
            AbsFeature<? super ImageView> feature = it.next();
            if (clazz.isInstance(feature)) {
                feature.setHost(null);
                it.remove();
                return true;
            }
        }
        return false;
    }

    public void clearFeatures() {
        for (AbsFeature<? super ImageView> feature : features) {
            feature.setHost(null);
        }
        features.clear();
    }

    public void setImageUrl(String url) {
        this.url = url;
        Context context = getContext();
        if (context instanceof android.app.Activity && ((android.app.Activity) context).isDestroyed()) {
            if (globalContext == null) {
                return;
            }
            context = globalContext;
        }
        Integer resId = SchemeInfo.resIdOf(url);
        RequestBuilder<Drawable> request = resId != null ? Glide.with(context).load(resId) : Glide.with(context).load(url);
        if (placeHoldResId != 0) {
            request = request.placeholder(placeHoldResId);
        } else if (placeHoldForeground != null) {
            request = request.placeholder(placeHoldForeground);
        }
        if (errorResId != 0) {
            request = request.error(errorResId);
        }
        if (skipAutoSize) {
            request = request.override(Target.SIZE_ORIGINAL);
        }
        if (succListener != null) {
            final IPhenixListener<SuccPhenixEvent> listener = succListener;
            request = request.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (resource instanceof BitmapDrawable) {
                        listener.onHappen(new SuccPhenixEvent((BitmapDrawable) resource));
                    }
                    return false;
                }
            });
        }
        request.into(this);
    }

    /** Told when a picture of this view has loaded, as Phenix's success event. */
    public TUrlImageView succListener(IPhenixListener<SuccPhenixEvent> listener) {
        succListener = listener;
        return this;
    }

    public void asyncSetImageUrl(String url) {
        setImageUrl(url);
    }

    public String getImageUrl() {
        return url;
    }

    public void setPlaceHoldImageResId(int resId) {
        placeHoldResId = resId;
    }

    public void setPlaceHoldForeground(Drawable drawable) {
        placeHoldForeground = drawable;
    }

    public void setErrorImageResId(int resId) {
        errorResId = resId;
    }

    public void setSkipAutoSize(boolean skip) {
        skipAutoSize = skip;
    }

    public void setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
    }

    public void keepImageIfShownInLastScreen(boolean keep) {
        keepImageIfShownInLastScreen = keep;
    }

    /** An auto-released view gives its picture back when it leaves the window; it loads it again on return. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoRelease && !keepImageIfShownInLastScreen && url != null && getContext() instanceof android.app.Activity
                && !((android.app.Activity) getContext()).isDestroyed()) {
            Glide.with(this).clear(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (url != null && getDrawable() == null) {
            setImageUrl(url);
        }
    }
}
