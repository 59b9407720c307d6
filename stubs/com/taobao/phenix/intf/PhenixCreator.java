// Stand-in for the Phenix image library's load request (the maker's library, which no registry
// serves): the picture of a url (or a resource that SchemeInfo wrapped), loaded by Glide, into an
// image view with its placeholder, error image and size limit, or fetched for the listeners.
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

public class PhenixCreator {
    private final Context context;
    private final String url;
    private int placeholderResId;
    private int errorResId;
    private int limitWidth;
    private int limitHeight;
    private boolean releasable;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private IPhenixListener<FailPhenixEvent> failListener;

    PhenixCreator(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public PhenixCreator placeholder(int resId) {
        placeholderResId = resId;
        return this;
    }

    public PhenixCreator error(int resId) {
        errorResId = resId;
        return this;
    }

    /** Decodes the picture no larger than the given size; a size of zero leaves it whole. */
    public PhenixCreator limitSize(ImageView view, int width, int height) {
        limitWidth = width;
        limitHeight = height;
        return this;
    }

    /** The drawable may be given back to the cache once nothing shows it (Glide's own rule). */
    public PhenixCreator releasableDrawable(boolean releasable) {
        this.releasable = releasable;
        return this;
    }

    public PhenixCreator succListener(IPhenixListener<SuccPhenixEvent> listener) {
        succListener = listener;
        return this;
    }

    public PhenixCreator failListener(IPhenixListener<FailPhenixEvent> listener) {
        failListener = listener;
        return this;
    }

    /** Loads into the view, scaled by the given factor of the size limit. */
    public void into(ImageView view, float scale) {
        RequestManager glide = Glide.with(view);
        RequestBuilder<Drawable> request = model() instanceof Integer
                ? glide.load((Integer) model()) : glide.load((String) model());
        if (placeholderResId != 0) {
            request = request.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            request = request.error(errorResId);
        }
        if (limitWidth > 0 && limitHeight > 0) {
            request = request.override(Math.max(1, Math.round(limitWidth * scale)), Math.max(1, Math.round(limitHeight * scale)));
        }
        request.into(view);
    }

    /** Loads the picture for the listeners alone. */
    public void fetch() {
        RequestManager glide = Glide.with(context);
        RequestBuilder<Bitmap> request = model() instanceof Integer
                ? glide.asBitmap().load((Integer) model()) : glide.asBitmap().load((String) model());
        if (limitWidth > 0 && limitHeight > 0) {
            request = request.override(limitWidth, limitHeight);
        }
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                if (succListener != null) {
                    succListener.onHappen(new SuccPhenixEvent(new BitmapDrawable(context.getResources(), bitmap)));
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (failListener != null) {
                    failListener.onHappen(new FailPhenixEvent());
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private Object model() {
        Integer resId = SchemeInfo.resIdOf(url);
        return resId != null ? resId : url;
    }
}
