/*
 * Displays a remotely loaded image. The constructors read XML attributes into public fields,
 * buildRequest turns those fields into a RequestParams, and loadUrl hands this view and that
 * request to the shared ImageLoader. Setters only change fields, so they affect a load only if
 * they are called before loadUrl. When a drawable is set, setImageDrawable chooses the scale type,
 * and if boxEnabled is on, setBox resizes the layout to a box with a clamped aspect ratio. The
 * static maxHeight and maxWidth limits are shared by every instance.
 */
package com.alibaba.aliexpress.painter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.util.Pair;

import app.image.track.ImageLoader;

import com.alibaba.aliexpress.painter.image.request.RequestParams;
import com.alibaba.aliexpress.painter.image.scale.PainterScaleType;
import com.alibaba.aliexpress.painter.image.shape.PainterShapeType;
import com.alibaba.aliexpress.painter.util.DeviceUtil;
import com.alibaba.aliexpress.painter.util.ImageUrlStrategy;
import com.alibaba.aliexpress.painter.util.RandomPlaceholder;

import imageloader.PhotoLoadListener;

import resources.Dimens;
import resources.StyleableAttrs;

import transform.BitmapTransformation;

import java.util.ArrayList;
import java.util.List;

public class RemoteImageView extends AppCompatImageView {

    public final static int[] ATTRS = {android.R.attr.indeterminateDrawable};

    /**
     * Read once from ImageLoader when the class is initialised; instances use defaultDrawableId
     * and errorDrawableId instead.
     */
    @Deprecated
    public final static int DEFAULT_DRAWABLE_ID = ImageLoader.getPlaceholderRes();

    @Deprecated
    public final static int ERROR_DRAWABLE_ID = ImageLoader.getErrorRes();

    /**
     * Box limits in pixels, shared by every instance and loaded from Dimens resources by setBox
     * only while they are still 0 or below.
     */
    public static int maxHeight;
    public static int maxWidth;
    /**
     * Passed unchanged to setOverrideSize in buildRequest, so MIN_VALUE is sent unless a caller
     * assigns it.
     */
    public int orderIndex = Integer.MIN_VALUE;

    /**
     * buildRequest uses these resource ids only when they are above 0. They stay 0 with the
     * Context-only constructor, because no attributes are read there.
     */
    @ViewDebug.ExportedProperty(category = "ae", resolveId = true)
    public int errorDrawableId;

    @ViewDebug.ExportedProperty(category = "ae", resolveId = true)
    public int defaultDrawableId;

    @ViewDebug.ExportedProperty(category = "ae")
    public String imageUrl;

    @ViewDebug.ExportedProperty(category = "ae")
    public boolean fadeIn;

    @ViewDebug.ExportedProperty(category = "ae")
    public RequestParams.Priority priority = RequestParams.Priority.NORMAL;

    public ArrayList<BitmapTransformation> listeners;

    @ViewDebug.ExportedProperty(category = "ae")
    public boolean colorBackground = false;

    @ViewDebug.ExportedProperty(category = "ae")
    public boolean boxEnabled = false;

    /**
     * The last scale type given to setScaleType, kept so that setImageDrawable can restore it
     * after a nine-patch has forced FIT_XY.
     */
    @ViewDebug.ExportedProperty(category = "ae")
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    @ViewDebug.ExportedProperty(category = "ae")
    public int requestWidth;
    @ViewDebug.ExportedProperty(category = "ae")
    public int requestHeight;

    @ViewDebug.ExportedProperty(category = "ae")
    public boolean diskCacheEnabled;

    @ViewDebug.ExportedProperty(category = "ae")
    public boolean cacheInMemory;

    @ViewDebug.ExportedProperty(category = "ae")
    public boolean animated;

    @ViewDebug.ExportedProperty(category = "ae")
    public boolean progressive;

    @ViewDebug.ExportedProperty(category = "ae")
    public int sampleSize;

    public ImageUrlStrategy.ImageScene area = ImageUrlStrategy.ImageScene.DEFAULT_SCENE;

    @ViewDebug.ExportedProperty(category = "ae")
    public boolean placeholderEnabled = true;

    public boolean reuseBitmap = true;

    public Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    public Drawable defaultDrawable;

    public Drawable errorDrawable;

    public PhotoLoadListener requestListener;

    /**
     * The next buildRequest passes this list to setQueryParams and then sets it to null, so each
     * list is used for one request only.
     */
    public List<Pair<String, String>> headers;

    @ViewDebug.ExportedProperty(category = "ae")
    public PainterScaleType painterScaleType = PainterScaleType.NONE;
    @ViewDebug.ExportedProperty(category = "ae")
    public PainterShapeType painterShapeType = PainterShapeType.NONE;

    /**
     * The order matters because the integer scaleType attribute indexes this array: 0 is FIT_XY
     * and 7 is TOP_CROP.
     */
    public final static PainterScaleType[] SCALE_TYPES = new PainterScaleType[] {
            PainterScaleType.FIT_XY,
            PainterScaleType.FIT_START,
            PainterScaleType.FIT_CENTER,
            PainterScaleType.FIT_END,
            PainterScaleType.CENTER,
            PainterScaleType.CENTER_INSIDE,
            PainterScaleType.CENTER_CROP,
            PainterScaleType.TOP_CROP
    };

    /**
     * Indexed by the shapeType attribute: 0 is CIRCLE and 1 is ROUND_CORNER.
     */
    public final static PainterShapeType[] SHAPE_TYPES = new PainterShapeType[] {
            PainterShapeType.CIRCLE,
            PainterShapeType.ROUND_CORNER
    };

    public RemoteImageView(Context context) {
        super(context);
        // In the layout editor, attribute parsing is skipped and the fields keep their declared
        // defaults.
        if (isInEditMode()) {
            return;
        }
        initAttributes(context, null);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }
        initAttributes(context, attrs);
    }

    /**
     * Out-of-range values, including the -1 used when the attribute is absent, map to NONE.
     * Subclasses override this, and it runs from the constructor before subclass fields are
     * initialised.
     */
    public PainterScaleType toPainterScaleType(int value) {
        if (value >= 0 && value < SCALE_TYPES.length) {
            return SCALE_TYPES[value];
        } else {
            return PainterScaleType.NONE;
        }
    }

    public PainterShapeType toPainterShapeType(int value) {
        if (value >= 0 && value < SHAPE_TYPES.length) {
            return SHAPE_TYPES[value];
        } else {
            return PainterShapeType.NONE;
        }
    }

    public final void initAttributes(Context context, AttributeSet attrs) {

        // Java runs field initialisers after the superclass constructor, so the CENTER_CROP
        // initialiser overwrites any type the ImageView constructor stored through setScaleType.
        // Reading getScaleType() recovers the real one.
        scaleType = getScaleType(); // keep the origin scaleType.

        if (boxEnabled) {
            this.setFixedSize(300, 300);
        }

        if (colorBackground) {
            defaultDrawable = RandomPlaceholder.randomColorDrawable();
        }
        // Both flags default to true even without attributes; the attribute reads below can turn
        // them off.
        animated = true;
        fadeIn = true;

        // Without an AttributeSet, the drawable ids, request sizes and painter types keep their
        // field defaults.
        if (attrs == null) return;

        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.remoteImageView, 0, 0);
        errorDrawableId = a.getResourceId(StyleableAttrs.errorDrawable, ImageLoader.getErrorRes());
        defaultDrawableId = a.getResourceId(StyleableAttrs.defaultDrawable, ImageLoader.getPlaceholderRes());
        placeholderEnabled = a.getBoolean(StyleableAttrs.placeholderEnabled, true);
        requestWidth = DeviceUtil.dp2px(context, a.getInt(StyleableAttrs.requestWidth, 0));
        requestHeight = DeviceUtil.dp2px(context, a.getInt(StyleableAttrs.requestHeight, 0));
        fadeIn = a.getBoolean(StyleableAttrs.fadeIn, true);
        boxEnabled = a.getBoolean(StyleableAttrs.boxEnabled, false);
        animated = a.getBoolean(StyleableAttrs.animated, true);
        colorBackground = a.getBoolean(StyleableAttrs.colorBackground, false);
        painterScaleType = toPainterScaleType(a.getInt(StyleableAttrs.scaleType, -1));
        painterShapeType = toPainterShapeType(a.getInt(StyleableAttrs.shapeType, -1));
        // The TypedArray has to be recycled after the last read, and nothing may be read from it
        // afterwards.
        a.recycle();
    }

    /**
     * Builds a fresh request from the current field values on every call; its only side effect is
     * clearing headers. Several fields feed setters with different names: diskCacheEnabled goes to
     * setAllowHardware, cacheInMemory to setPreload, sampleSize to setRotation, progressive to
     * setIgnoreOrientation and reuseBitmap to setDiskCacheEnabled.
     */
    public RequestParams
    buildRequest(String imageUrl) {
        RequestParams request = RequestParams.create()
                .setCacheKey(imageUrl)
                .setCacheStrategy(area)
                .setAllowHardware(diskCacheEnabled);
        request.setPreload(cacheInMemory);

        // Error image precedence: with colorBackground and a defaultDrawable, the placeholder is
        // reused as the error image; otherwise errorDrawable is used; otherwise errorDrawableId if
        // it is positive; otherwise nothing is set. With placeholders disabled, no error image is
        // set either.
        if (placeholderEnabled) {
            if (colorBackground && defaultDrawable != null) {
                request.setErrorDrawable(defaultDrawable);
            } else {
                if (errorDrawable != null) {
                    request.setErrorDrawable(errorDrawable);
                } else if (errorDrawableId > 0) {
                    request.setErrorResource(errorDrawableId);
                }
            }
        }

        // defaultDrawable wins over defaultDrawableId, and an id of 0 sets nothing. A disabled
        // placeholder is removed explicitly rather than just left unset.
        if (placeholderEnabled) {
            if (defaultDrawable != null) {
                request.setPlaceholderDrawable(defaultDrawable);
            } else if (defaultDrawableId > 0) {
                request.setPlaceholderResource(defaultDrawableId);
            }
        } else {
            request.disallowPlaceholder();
        }

        // A size is sent only when both sides are positive; for example, 300 by 0 sends neither.
        if (requestWidth > 0 && requestHeight > 0) {
            request.setHeight(requestHeight).setWidth(requestWidth);
        }

        request.setBitmapConfig(bitmapConfig);

        if (!fadeIn) {
            request.disableFade();
        }

        if(null != headers) {
            request.setQueryParams(headers);
            this.headers = null;
        }

        request.setShapeType(painterShapeType);
        request.setScaleType(painterScaleType);
        request.setPriority(priority);
        request.setOverrideSize(orderIndex);

        if (null != requestListener) {
            request.setTransformation(requestListener);
        }

        // A sampleSize of zero or less leaves the request's own value in place.
        if (0 < sampleSize) {
            request.setRotation(sampleSize);
        }

        request.setIgnoreOrientation(progressive);
        // Transformations are added in list order.
        if (null != listeners) {
            for (BitmapTransformation listener : listeners) {
                request.addTransformation(listener);
            }
        }
        request.setDiskCacheEnabled(reuseBitmap);

        return request;
    }

    /**
     * The URL is recorded before the request is built, so getImageUrl returns the latest requested
     * URL even while it is still loading.
     */
    public final void loadUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        ImageLoader.requireInstance().display(this, buildRequest(imageUrl));
    }

    /**
     * Passes null, so any defaultDrawable set earlier, including the random colour from
     * colorBackground, is cleared and the placeholder falls back to defaultDrawableId.
     */
    public void loadImage(String imageUrl) {
        loadImageWithDefault(imageUrl, null);
    }

    public void loadImageWithDefault(String imageUrl, Drawable drawable) {
        defaultDrawable = drawable;
        loadUrl(imageUrl);
    }

    /**
     * Values are used directly as pixels, unlike the dp attributes, and take effect on the next
     * buildRequest.
     */
    public RemoteImageView setFixedSize(int width, int height) {
        requestWidth = width;
        requestHeight = height;
        return this;
    }

    /**
     * Acts only on non-nine-patch drawables when boxEnabled is on. The longer side of the drawable
     * gets the max limit, and the other side gets that limit times the aspect ratio clamped to
     * 0.4–0.75. For example, with maxHeight 400, a 300x900 drawable has ratio 0.33, which clamps
     * to 0.4, giving 160x400. A square drawable takes the else branch and gets maxWidth by 0.75
     * times maxWidth.
     */
    public void setBox(Drawable drawable) {
        if (boxEnabled && drawable != null && !(drawable instanceof NinePatchDrawable)) {

            //初始化两个限制值
            if (RemoteImageView.maxHeight <= 0)
                RemoteImageView.maxHeight = getResources().getDimensionPixelSize(Dimens.boxMaxHeight);

            if (RemoteImageView.maxWidth <= 0)
                RemoteImageView.maxWidth = getResources().getDimensionPixelSize(Dimens.boxMaxWidth);

            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            int t_height = drawable.getIntrinsicHeight();
            int t_width = drawable.getIntrinsicWidth();
            int n_height;
            int n_width;

            if (t_height > t_width) {
                n_height = maxHeight;
                n_width = (int) (maxHeight * Math.max(Math.min(t_width * 1.0f / t_height, 0.75f), 0.4f));
            } else {
                n_width = maxWidth;
                n_height = (int) (maxWidth * Math.max(Math.min(t_height * 1.0f / t_width, 0.75f), 0.4f));
            }

            // The layout params are changed in place without calling setLayoutParams, so the new
            // size appears only when a layout pass runs.
            layoutParams.width = n_width;
            layoutParams.height = n_height;

            //由于image想要适应这box,强制置位
            super.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Any Throwable thrown while drawing is swallowed, so a failing drawable leaves the frame
     * undrawn instead of crashing.
     */
    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Nine-patches always stretch with FIT_XY, and other drawables get the remembered scaleType
     * back. super.setScaleType is used so that the remembered field is not overwritten. A null
     * drawable keeps the current scale type and still reaches setBox, which ignores it. Errors
     * from either call are printed, not thrown.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            if (drawable instanceof NinePatchDrawable) {
                super.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                if (scaleType != null) {
                    super.setScaleType(scaleType);
                }
            }
        }
        try {
            super.setImageDrawable(drawable);
            setBox(drawable);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public ImageUrlStrategy.ImageScene getArea() {
        return area;
    }

    public int getDefaultDrawableId() {
        return defaultDrawableId;
    }

    public int getErrorDrawableId() {
        return errorDrawableId;
    }

    /**
     * Returns the same value as getErrorDrawableId.
     */
    public int getErrorResource() {
        return errorDrawableId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public RemoteImageView setFadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
        return this;
    }

    public RemoteImageView setDiskCacheEnabled(boolean diskCacheEnabled) {
        this.diskCacheEnabled = diskCacheEnabled;
        return this;
    }

    public RemoteImageView setReuseBitmap(boolean reuseBitmap) {
        this.reuseBitmap = reuseBitmap;
        return this;
    }

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    public void setColorBackground(boolean colorBackground) {
        this.colorBackground = colorBackground;
    }

    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }

    public void setErrorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
    }

    public void setPainterImageScaleType(PainterScaleType painterScaleType) {
        this.painterScaleType = painterScaleType;
    }

    public void setPainterImageShapeType(PainterShapeType painterShapeType) {
        this.painterShapeType = painterShapeType;
    }

    /**
     * Internal paths call super.setScaleType directly, so only external changes update the stored
     * type.
     */
    @Override
    public void setScaleType(ImageView.ScaleType type) {
        super.setScaleType(type);
        scaleType = type;
    }
}
