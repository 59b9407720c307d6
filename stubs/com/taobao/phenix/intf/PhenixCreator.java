// Stand-in for the Phenix image library's load request (the maker's library, which no registry
// serves): the picture of a url (or a resource that SchemeInfo wrapped), loaded by Glide, into an
// image view with its placeholder, error image, size limit and bitmap processors (a ticket cancels
// it), or fetched for the listeners (a second url loaded when the first fails).
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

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
    private BitmapProcessor[] processors;
    private String secondary;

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

    /** Decodes the picture no larger than the view's size (whole while the view has none). */
    public PhenixCreator limitSize(ImageView view) {
        return limitSize(view, view.getWidth(), view.getHeight());
    }

    /** The drawable may be given back to the cache once nothing shows it (Glide's own rule). */
    public PhenixCreator releasableDrawable(boolean releasable) {
        this.releasable = releasable;
        return this;
    }

    /** A second url, loaded by fetch when the first fails. */
    public PhenixCreator secondary(String url) {
        secondary = url;
        return this;
    }

    /** Each load gets a drawable of its own (this stand-in's always do). */
    public PhenixCreator notSharedDrawable(boolean notShared) {
        return this;
    }

    /** Extras for the library's loader statistics, which this stand-in keeps none of. */
    public PhenixCreator addLoaderExtra(String key, String value) {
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

    /** The processors that turn the decoded picture into the one shown, in order. */
    public PhenixCreator bitmapProcessors(BitmapProcessor... processors) {
        this.processors = processors;
        return this;
    }

    public PhenixTicket into(ImageView view) {
        return into(view, 1f);
    }

    /** Loads into the view, scaled by the given factor of the size limit. */
    public PhenixTicket into(ImageView view, float scale) {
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
        if (processors != null && processors.length > 0) {
            request = request.transform(new ProcessorTransformation(url, processors));
        }
        return new PhenixTicket(glide, request.into(view));
    }

    /** Loads the picture for the listeners alone (through the processors); the ticket cancels it. */
    public PhenixTicket fetch() {
        RequestManager glide = Glide.with(context);
        RequestBuilder<Bitmap> request = model() instanceof Integer
                ? glide.asBitmap().load((Integer) model()) : glide.asBitmap().load((String) model());
        if (limitWidth > 0 && limitHeight > 0) {
            request = request.override(limitWidth, limitHeight);
        }
        if (processors != null && processors.length > 0) {
            request = request.transform(new ProcessorTransformation(url, processors));
        }
        if (secondary != null) {
            request = request.error(glide.asBitmap().load(secondary));
        }
        return new PhenixTicket(glide, request.into(new CustomTarget<Bitmap>() {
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
        }));
    }

    /** Runs the processors over a copy of the decoded bitmap (the pool keeps the original). */
    private static final class ProcessorTransformation extends BitmapTransformation {
        private final String url;
        private final BitmapProcessor[] processors;

        ProcessorTransformation(String url, BitmapProcessor[] processors) {
            this.url = url;
            this.processors = processors;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap bitmap = toTransform.copy(toTransform.getConfig() == null ? Bitmap.Config.ARGB_8888 : toTransform.getConfig(), true);
            for (BitmapProcessor processor : processors) {
                if (processor != null) {
                    Bitmap processed = processor.process(url, pool::get, bitmap);
                    if (processed != null) {
                        bitmap = processed;
                    }
                }
            }
            return bitmap;
        }

        private String key() {
            StringBuilder key = new StringBuilder("phenix-processors:").append(url);
            for (BitmapProcessor processor : processors) {
                key.append(':').append(processor == null ? "" : processor.getId());
            }
            return key.toString();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ProcessorTransformation && ((ProcessorTransformation) other).key().equals(key());
        }

        @Override
        public int hashCode() {
            return key().hashCode();
        }
    }

    private Object model() {
        Integer resId = SchemeInfo.resIdOf(url);
        return resId != null ? resId : url;
    }
}
