/*
 * Collects the settings for an ImageRequest through chained setters that each return the builder.
 * build copies the fields into a new ImageRequest, and into builds one and loads it into a view at
 * once. The placeholder setters each clear the other form, and so do the error setters, so only
 * the last one set is kept.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.util.Env;

/**
 * 按需创建ImageRequest需要的builder.
 *
 */
public class ImageRequestBuilder {
    /**
     * Set by both url and withUrl; when it is empty, the request falls back to downloadKey.
     */
    public String url;
    public String downloadKey;
    public final Context context;
    public Integer width;
    public Integer height;
    public Integer quality;
    public Drawable placeholderDrawable;
    public Integer placeholderRes;
    public Drawable errorDrawable;
    public Integer errorRes;
    public GetResultListener<String, Object> listener;

    /**
     * @deprecated 建议使用{@link DownloadHelper#builder(Context)}
     */
    @Deprecated
    public ImageRequestBuilder() {
        // Uses the application context from Env.
        this(Env.getApplication());
    }

    public ImageRequestBuilder(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new request, so later changes to the builder's fields do not affect a
     * request already loading.
     */
    public void into(@NonNull ImageView imageView) {
        build().load(imageView);
    }

    public ImageRequest build(){
        return new ImageRequest(this);
    }

    public ImageRequestBuilder placeholder(Drawable placeholderDrawable) {
        this.placeholderDrawable = placeholderDrawable;
        this.placeholderRes = null;
        return this;
    }

    /**
     * A null or 0 id leaves neither placeholder set, so showPlaceholder sets a null drawable.
     */
    public ImageRequestBuilder placeholderResId(Integer resId) {
        this.placeholderDrawable = null;
        this.placeholderRes = resId;
        return this;
    }

    public ImageRequestBuilder height(Integer height) {
        this.height = height;
        return this;
    }


    public ImageRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public ImageRequestBuilder downloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
        return this;
    }


    public ImageRequestBuilder errorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
        this.errorRes = null;
        return this;
    }

    public ImageRequestBuilder listener(GetResultListener<String, Object> listener) {
        this.listener = listener;
        return this;
    }

    public ImageRequestBuilder withUrl(String url) {
        this.url = url;
        return this;
    }

    public ImageRequestBuilder width(Integer width) {
        this.width = width;
        return this;
    }

    /** The picture shown when the load fails, as a resource; it clears errorDrawable. */
    public ImageRequestBuilder errorImage(Integer resId) {
        // A null or 0 id here means no error image is passed to the loader.
        this.errorRes = resId;
        this.errorDrawable = null;
        return this;
    }
}
