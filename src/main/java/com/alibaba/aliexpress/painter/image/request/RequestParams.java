/*
 * Holds the optional settings of one image load as public fields, such as source url or path,
 * placeholder and error images, sizes, scale and shape, caching, priority and transformations,
 * with setters that return this so calls can be chained. The placeholder and the error image each
 * take either a resource id or a drawable, but not both. The placeholder can also be ruled out in
 * advance, and conflicting calls throw IllegalStateException. The header and transformation lists
 * are created on first add and stay null until then. Equality and hashing look only at cache key,
 * url, scale type, shape type and bitmap config, so requests that differ only in size, priority or
 * headers compare equal.
 */
package com.alibaba.aliexpress.painter.image.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.util.Pair;

import com.alibaba.aliexpress.painter.image.scale.PainterScaleType;
import com.alibaba.aliexpress.painter.image.shape.PainterShapeType;
import com.alibaba.aliexpress.painter.util.ImageUrlStrategy;

import imageloader.PhotoLoadListener;

import transform.BitmapTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 一些可选属性的设置参数
 *  bitmapConfig   bitmap质量
 */
public class RequestParams {

    //可选的占位的图片资源
    public int placeholderResId;
    //可选的占位的图片
    public Drawable placeholderDrawable;
    //可选的占位的图片使能
    public boolean placeholderAllowed = true;
    //加载失败的图片资源
    public int errorResId;
    //加载失败的图片
    public Drawable errorDrawable;

    /**
     * Read through getPath, and unlike url it plays no part in equals or hashCode.
     */
    public String path;
    //图片的加载质量
    public Bitmap.Config bitmapConfig  = Bitmap.Config.RGB_565;

    //加载图片的链接地址
    public String url;

    /**
     * Null until addTransformation receives a non-null entry, so callers of getTransformations
     * must handle null.
     */
    public List<BitmapTransformation> transformations;

    //设置自定义图片处理器
    public PhotoLoadListener transformation;

    //请求头的额外添加
    public List<Pair<String,String>> headers;

    /**
     * Replaced as a whole by setQueryParams, with no per-entry add, and null unless set.
     */
    public List<Pair<String,String>> queryParams;

    public ImageUrlStrategy.ImageScene cacheStrategy;

    //是否为预加载任务
    public boolean preload = false;

    //请求的tag
    public String tag;

    //需要设置的宽
    public int width;

    //需要设置的高
    public int height;

    //最大的宽
    public int maxWidth;

    //最大的高
    public int maxHeight;

    //图片缩放类型
    public PainterScaleType scaleType;

    //图片形状
    public PainterShapeType shapeType;

    public boolean animate;

    //淡入淡出
    public boolean fadeEnabled = true;

    //是否忽略自带的旋转
    public boolean ignoreOrientation = false;

    //是否允许硬件加速
    public boolean allowHardware;

    //是否禁止磁盘缓存
    public boolean skipDiskCache = false;

    public boolean skipMemoryCache;

    //使能开关
    public boolean enabledFlag;

    //缓存key
    public String  cacheKey;

    //加载优先级
    public Priority priority = Priority.NORMAL;

    //图片渲染尺寸大小
    public int overrideSize = Integer.MIN_VALUE;

    //懒加载
    public boolean lazyEnabled = true;

    //强制图片旋转角度
    public int rotation = -1;

    //是否开启磁盘缓存
    public boolean diskCacheEnabled = true;

    /**
     * Section Start
     *
     * 设置以上变量
     *
     */

    public RequestParams disallowPlaceholder() {
        // This call must come before either placeholder setter. Once a resource id or a drawable
        // is set it throws, for example setPlaceholderResource(5) followed by this call throws
        // "Placeholder resource already set."
        if (this.placeholderResId != 0) {
            throw new IllegalStateException("Placeholder resource already set.");
        } else if (placeholderDrawable != null) {
            throw new IllegalStateException("Placeholder image already set.");
        } else {
            this.placeholderAllowed = false;
            return this;
        }
    }

    public RequestParams setPlaceholderResource(int resId) {
        // The no-placeholder check runs first, so with placeholders disallowed even resId 0 gives
        // IllegalStateException rather than IllegalArgumentException.
        if (!this.placeholderAllowed) {
            throw new IllegalStateException("Already explicitly declared as no placeholder.");
        } else if (resId == 0) {
            throw new IllegalArgumentException("Placeholder image resource invalid.");
        } else {
            // Only an existing drawable blocks this, so a second call with another id overwrites
            // the first.
            if (this.placeholderDrawable != null) {
                throw new IllegalStateException("Placeholder image already set.");
            } else {
                this.placeholderResId = resId;
                return this;
            }
        }
    }

    public RequestParams setPlaceholderDrawable(Drawable placeholderDrawable) {
        // Only a nonzero resource id or an earlier disallowPlaceholder blocks this, so a later
        // call replaces an earlier drawable.
        if (!this.placeholderAllowed) {
            throw new IllegalStateException("Already explicitly declared as no placeholder.");
        } else if (this.placeholderResId != 0) {
            throw new IllegalStateException("Placeholder image already set.");
        } else {
            this.placeholderDrawable = placeholderDrawable;
            return this;
        }
    }

    public RequestParams addHeader(String key, String value) {
        // The list is created on first use. Duplicate keys are kept as separate entries in the
        // order added.
        if (this.headers == null) {
            this.headers = new ArrayList<>();
        }

        this.headers.add(new Pair(key, value));
        return this;
    }

    public RequestParams addTransformation(BitmapTransformation transformation) {
        // A null transformation is skipped, so null-only calls never create the list. Entries keep
        // the order in which they were added.
        if (transformation != null) {
            if (this.transformations == null) {
                this.transformations = new ArrayList<>();
            }

            this.transformations.add(transformation);
        }

        return this;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) { return true; }
        if (!(o instanceof RequestParams)) { return false; }

        RequestParams that = (RequestParams) o;

        // Null-safe comparison: two null cache keys match, but a null and a non-null key do not.
        if (cacheKey != null ? !cacheKey.equals(that.cacheKey) : that.cacheKey != null) { return false; }
        if (url != null ? !url.equals(that.url) : that.url != null) { return false; }
        // Enum constants and Bitmap.Config values are compared by identity, which is exact for
        // enums.
        if (scaleType != that.scaleType) { return false; }
        if (shapeType != that.shapeType) { return false; }
        return bitmapConfig == that.bitmapConfig;
    }

    @Override
    public int hashCode() {

        // Mixes the same five fields as equals with the multiplier 31, so equal objects share a
        // hash. A null field adds 0, so if all five were null the result would be 0.
        int result = cacheKey != null ? cacheKey.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (scaleType != null ? scaleType.hashCode() : 0);
        result = 31 * result + (shapeType != null ? shapeType.hashCode() : 0);
        result = 31 * result + (bitmapConfig != null ? bitmapConfig.hashCode() : 0);

        return result;
    }


    public RequestParams setErrorResource(int resId) {
        // Unlike the placeholder setter, a repeated call overwrites the id. Only an existing error
        // drawable blocks it.
        if (resId == 0) {
            throw new IllegalArgumentException("Error image resource invalid.");
        } else {
            if (this.errorDrawable != null) {
                throw new IllegalStateException("Error image already set.");
            } else {
                this.errorResId = resId;
                return this;
            }
        }
    }

    public RequestParams setErrorDrawable(Drawable errorDrawable) {
        // Null is rejected before the resource id is checked, so a null argument always gives
        // IllegalArgumentException.
        if (errorDrawable == null) {
            throw new IllegalArgumentException("Error image may not be null.");
        } else if (this.errorResId != 0) {
            throw new IllegalStateException("Error image already set.");
        } else {
            this.errorDrawable = errorDrawable;
            return this;
        }
    }

    /**
     * Section End
     */


    public static RequestParams create(){
        // Same as the constructor: every field starts at its declared default, such as RGB_565
        // config, NORMAL priority, rotation -1 and overrideSize Integer.MIN_VALUE.
        return new RequestParams();
    }

    public RequestParams setWidth(int width) {
        this.width = width;
        return this;
    }

    public boolean isFadeEnabled() {
        return fadeEnabled;
    }

    public boolean isIgnoreOrientation() {
        return ignoreOrientation;
    }

    public boolean isDiskCacheEnabled(){
        return diskCacheEnabled;
    }

    public boolean isAllowHardware() {
        return allowHardware;
    }

    public boolean isSkipDiskCache() {
        // No setter here changes skipDiskCache, so only the public field can. It is separate from
        // diskCacheEnabled, which has its own setter.
        return skipDiskCache;
    }

    public boolean isPreload() {
        return preload;
    }

    public RequestParams setAllowHardware(boolean allowHardware) {
        this.allowHardware = allowHardware;
        return this;
    }

    public RequestParams setAnimate(boolean animate) {
        this.animate = animate;
        return this;
    }

    public boolean isAnimate() {
        return animate;
    }

    public RequestParams setPath(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    public Priority getPriority() {
        return priority;
    }

    public RequestParams setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public RequestParams setSkipMemoryCache(boolean skipMemoryCache) {
        this.skipMemoryCache = skipMemoryCache;
        return this;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public RequestParams setTransformation(PhotoLoadListener transformation) {
        this.transformation = transformation;
        return this;
    }

    public RequestParams setScaleType(PainterScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public RequestParams setShapeType(PainterShapeType shapeType) {
        this.shapeType = shapeType;
        return this;
    }

    public RequestParams setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public RequestParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public RequestParams setQueryParams(List<Pair<String, String>> queryParams) {
        // Keeps the caller's list reference, so later changes to that list show through
        // getQueryParams.
        this.queryParams = queryParams;
        return this;
    }

    public RequestParams setCacheStrategy(ImageUrlStrategy.ImageScene cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
        return this;
    }

    public List<Pair<String, String>> getQueryParams() {
        return queryParams;
    }

    public RequestParams setIgnoreOrientation(boolean ignoreOrientation) {
        this.ignoreOrientation = ignoreOrientation;
        return this;
    }

    public int getOverrideSize() {
        // Integer.MIN_VALUE unless setOverrideSize was called, which lets readers tell an unset
        // value from a real size of 0.
        return overrideSize;
    }

    public RequestParams setDiskCacheEnabled(boolean diskCacheEnabled) {
        this.diskCacheEnabled = diskCacheEnabled;
        return this;
    }

    public RequestParams setOverrideSize(int overrideSize) {
        this.overrideSize = overrideSize;
        return this;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public RequestParams setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public RequestParams setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
        return this;
    }

    public RequestParams setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    public int getRotation() {
        // -1 unless setRotation was called.
        return rotation;
    }

    public int getHeight() {
        return height;
    }

    public RequestParams setRotation(int rotation) {
        this.rotation = rotation;
        return this;
    }
    public RequestParams setHeight(int height) {
        this.height = height;
        return this;
    }

    public RequestParams disableFade() {
        // No matching setter turns fading back on, so only the public field can re-enable it.
        this.fadeEnabled = false;
        return this;
    }

    public ImageUrlStrategy.ImageScene getCacheStrategy() {
        return cacheStrategy;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public int getErrorResource() {
        return errorResId;
    }

    public PhotoLoadListener getTransformation() {
        return transformation;
    }

    public PainterScaleType getScaleType() {
        return scaleType;
    }

    public PainterShapeType getShapeType() {
        return shapeType;
    }

    public List<BitmapTransformation> getTransformations() {
        return transformations;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public int getPlaceholderResource() {
        return placeholderResId;
    }

    public String getUrl() {
        return url;
    }

    public String getCacheKeyValue(){
        return cacheKey;
    }

    public  List<Pair<String, String>> getHeaders() {
        return headers;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Ordinal runs IMMEDIATE 0, HIGH 1, NORMAL 2 and LOW 3, and new requests start at NORMAL.
     */
    public enum Priority {
        IMMEDIATE,
        HIGH,
        NORMAL,
        LOW
    }
}
