/*
 * Adapts the image-engine interface to Glide. Each load first checks that the target's context is
 * still alive. It then turns RequestParams into a Drawable or Bitmap RequestBuilder with its
 * model, options, transformations and transition, and starts it into a view target or into a
 * LoaderTarget kept per ImageTarget. Network models become ImageRequest objects that Glide hands
 * to the loader factory registered in the constructor, which shares urlStrategy and urlModelCache
 * with this class. A connectivity monitor started in the constructor drives pausedNoNetwork
 * through networkListener, gated by connectionAvailable, and each load rechecks connectivity while
 * that flag is false. Memory-category and pause-on-no-connection settings are applied on the main
 * thread, posted through mainHandler when called from elsewhere.
 */
package imageloader;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.aliexpress.painter.image.plugin.glide.ActivityDestroyedException;
import com.alibaba.aliexpress.painter.image.request.RequestParams;
import com.alibaba.aliexpress.painter.util.FileUtil;
import com.alibaba.aliexpress.painter.util.NetWorkUtil;
import com.bralelix.imagestrategy.image.NetworkSpeed;
import com.bralelix.imagestrategy.util.AEImageUrlStrategy;
import com.bralelix.service.utils.Logger2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.WeakHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import engine.ImageEngine;
import app.image.transform.CropCircleTransformation;
import app.image.transform.MaskTransformation;
import app.image.transform.PainterTransformation;
import app.image.transform.RoundCornerTransformation;
import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.DefaultConnectivityMonitorFactory;
import app.fenlavan.NetworkStatListener;
import painter.ImageRequest;
import painter.ImageUrlModelLoader;
import painter.PainterRequestListener;
import app.image.scale.ScaleStrategy;
import shape.RoundCornerProvider;
import shape.ShapeStrategy;
import target.ImageTarget;
import app.image.track.Fetchable;
import transform.BitmapTransformation;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import viewtarget.ViewTargetFactory;

public class GlideImageLoader implements ImageEngine {

    private static final String LOG_TAG = "Painter.GlideImageLoaderEngine";

    public final Context appContext;
    /**
     * Read on every ImageView load and handed to the view target factory, so each load uses the
     * value in force when it starts.
     */
    public boolean autoRelease;

    public boolean paused;
    /**
     * True while loading is allowed. networkListener drops it to false when the connection is lost
     * while monitoring is on; resumeLoadingIfConnected, or turning monitoring off, sets it back to
     * true.
     */
    public boolean pausedNoNetwork = true;

    /**
     * Attached to every Bitmap and Drawable request, so one instance receives the callbacks of
     * both request types; setPaused and setNetworkStatListener configure it.
     */
    public PainterRequestListener requestOptions = new PainterRequestListener();
    /**
     * Built in the constructor with the same urlStrategy and urlModelCache, registered with Glide
     * for ImageRequest models, and read by isHttp2Supported for its client.
     */
    public ImageUrlModelLoader.ImageUrlLoaderFactory dataFetcherFactory;
    public DownsampleStrategy downsampleStrategy = new ImageDownsampleStrategy();
    public ViewTargetFactory viewTargetFactory = new ViewTargetFactory();

    /**
     * Maps up to 500 ImageRequest keys to the GlideUrl built for them. The same instance is given
     * to the loader factory, so clearing it here forces later loads to rebuild their URLs.
     */
    @Nullable
    public final ModelCache<ImageRequest, GlideUrl> urlModelCache = new ModelCache<>(500L);
    public AEImageUrlStrategy urlStrategy;

    /**
     * Created and started in the constructor; it reports each connectivity change to
     * networkListener.
     */
    public ConnectivityMonitor networkMonitor;

    /**
     * With monitoring on, a lost connection stores false and calls pauseRequests, and a regained
     * one stores true and calls resumeRequests; with monitoring off, every change stores true.
     */
    public ConnectivityMonitor.ConnectivityListener networkListener = new ConnectivityMonitor.ConnectivityListener() {
        @Override
        public void onConnectivityChanged(boolean isAvailable) {
            if(connectionAvailable) {
                pausedNoNetwork = isAvailable;
                if(pausedNoNetwork) {
                    resumeRequests();
                } else {
                    pauseRequests();
                }
            } else {
                //不监听网络的 setImagePauseLoadNoConnection(false)
                pausedNoNetwork = true;
                resumeRequests();
            }
        }
    };

    /**
     * Lower bound applied by toDecodeFormat and the decode format of thumbnail requests; only
     * setPreferredConfig assigns it.
     */
    public Bitmap.Config preferredConfig;

    /**
     * Bound to the main looper so that setters called from other threads can post their work
     * there.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    // 是否根据网络状态暂停、恢复加载
    public boolean connectionAvailable = true;

    // 设置Glide对象的MemoryCategory的模式
    public int memoryMode = 0;

    // 为 true 时不使用过渡效果
    public boolean bypassCache;

    //设置网络状态
    public NetworkSpeed networkSpeed = NetworkSpeed.GOOD;

    //WeakHashMap 生命周期绑定
    public WeakHashMap<ImageTarget, LoaderTarget> targetRequests = new WeakHashMap<>();

    /**
     * Passed to urlStrategy.setAdaptiveSize in the constructor and updated by
     * setAdaptiveSizeEnabled.
     */
    public boolean webpEnabled = true;

    /**
     * A null context throws NullPointerException, and only the application context is kept.
     * Registry.replace drops any loaders Glide had for ImageRequest to InputStream and routes that
     * pair through dataFetcherFactory alone. The monitor is started at once, so connectivity
     * changes reach networkListener from construction onward.
     */
    public GlideImageLoader(Context context, Fetchable clientProvider) {
        if (context == null) {
            throw new NullPointerException("context can't be null");
        }
        appContext = context.getApplicationContext();
        if (urlStrategy == null) {
            urlStrategy = AEImageUrlStrategy.getInstance();
        }
        urlStrategy.setAdaptiveSize(webpEnabled);
        dataFetcherFactory = new ImageUrlModelLoader.ImageUrlLoaderFactory(clientProvider, urlStrategy, urlModelCache);
        Glide.get(context).getRegistry().replace(ImageRequest.class, InputStream.class, dataFetcherFactory);
        networkMonitor = new DefaultConnectivityMonitorFactory().build(context,networkListener);
        networkMonitor.onStart();
    }

    /**
     * Converts the IllegalStateException or IllegalArgumentException that Glide.with can throw,
     * such as for a destroyed Activity, into ActivityDestroyedException, so callers catch a single
     * type.
     */
    public final RequestManager getRequestManager(Context context) {
        try {
            return Glide.with(context);
        } catch (IllegalStateException | IllegalArgumentException ex) {
            throw new ActivityDestroyedException();
        }
    }

    // 新网速的序号比之前大时，清空 modelCache
    @Override
    public void setNetworkSpeed(NetworkSpeed speed) {
        if (speed != null && speed != networkSpeed) {
            final NetworkSpeed preWifiNetSpeed = this.networkSpeed;
            this.networkSpeed = speed;
            if (urlModelCache != null) {
                if (preWifiNetSpeed == null) {
                    return;
                }

                // Only a move to a speed with a higher ordinal clears the cache. For example,
                // going from ordinal 0 to 2 clears it, while going from 2 back to 0 keeps the
                // cached URLs.
                if (speed.ordinal() > preWifiNetSpeed.ordinal()) {
                    urlModelCache.clear();
                    Logger2.debug(LOG_TAG, "clear modelCache: pre" + preWifiNetSpeed.name() + " now:" + networkSpeed.name());
                }
            }
        }
    }

    // 设置Glide对象的MemoryCategory的模式
    @Override
    public void setImageMemoryMode(int mode) {
        // Glide requires the main thread for setMemoryCategory, so calls from other threads are
        // posted to mainHandler and take effect after this method returns.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            applyMemoryMode(mode);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    applyMemoryMode(mode);
                }
            });
        }
    }

    // 清理图片缓存
    @Override
    public boolean clearDiskCache() {
        if (appContext != null) {
            // Deletes the directory reported by Glide.getPhotoCacheDir; images already held in
            // memory are not touched.
            FileUtil.deleteDir(Glide.getPhotoCacheDir(appContext));
            return true;
        }
        return false;
    }


    // 记录暂停状态并同步给请求监听器
    @Override
    public void setPaused(boolean enable) {
        paused = enable;
        if (requestOptions != null) {
            requestOptions.setEnabled(enable);
        }
    }

    // 设置没有网络时是否暂停图片加载，在主线程执行
    @Override
    public void setImagePauseLoadNoConnection(boolean enabled) {
        // Uses the same main-thread handoff as setImageMemoryMode; applyPauseOnNoConnection then
        // ignores a value equal to the current one.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            applyPauseOnNoConnection(enabled);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    applyPauseOnNoConnection(enabled);
                }
            });
        }
    }

    //自适应
    @Override
    public void setAdaptiveSizeEnabled(boolean enabled) {
        // Later URL adaptation follows the new value, but this method does not clear
        // urlModelCache.
        this.webpEnabled = enabled;
        if (urlStrategy != null) {
            urlStrategy.setAdaptiveSize(enabled);
        }
    }


    @Override
    public void clear(ImageView view) {
        if (view == null) {
            return;
        }
        // Returning early avoids asking Glide for a request manager of a destroyed Activity.
        if (isContextDestroyed(view.getContext())) {
            return;
        }
        // Every failure is printed and swallowed, so clear never throws to its caller.
        try {
            getRequestManager(view.getContext()).clear(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty cache key means there is nothing to load: the view's earlier request is cleared,
     * and the placeholder is shown instead, with the resource preferred when it is positive.
     * Otherwise the builder type and the target's resource class follow the same
     * isIgnoreOrientation switch, Bitmap when it is set and Drawable otherwise, so the two match.
     */
    @Override
    public void load(ImageView imageView, RequestParams params) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        if (isContextDestroyed(context)) {
            return;
        }
        if (params == null || TextUtils.isEmpty(params.getCacheKeyValue())) {
            try {
                getRequestManager(imageView.getContext()).clear(imageView);
            } catch (ActivityDestroyedException e) {
                Logger2.logThrowable(LOG_TAG, e);
            }
            if (params != null) {
                if (params.getPlaceholderResource() > 0) {
                    imageView.setImageResource(params.getPlaceholderResource());
                } else if (params.getPlaceholderDrawable() != null) {
                    imageView.setImageDrawable(params.getPlaceholderDrawable());
                }
            }
            return;
        }

        // While the network listener has paused loading, a fresh connectivity check can lift the
        // pause before this load starts.
        if (!pausedNoNetwork) {
            resumeLoadingIfConnected(context);
        }

        // Errors raised while building or starting the request are logged rather than thrown.
        try {
            loadRequest(imageView.getContext(), params).into(
                    viewTargetFactory.create(imageView, params.isIgnoreOrientation() ? Bitmap.class : Drawable.class, params.getTransformation(), this, autoRelease)
            );
        } catch (ActivityDestroyedException | NullPointerException e) {
            Logger2.logThrowable(LOG_TAG, e);
        }
    }

    /**
     * Returns the OkHttp client's retryOnConnectionFailure setting; any other Call.Factory type
     * gives false.
     */
    public boolean isHttp2Supported() {
        Call.Factory client = dataFetcherFactory.client;
        if (client instanceof OkHttpClient) {
            return ((OkHttpClient) client).retryOnConnectionFailure();
        }
        return false;
    }

    // 关闭淡入等过渡效果
    @Override
    public void disableAnimation() {
        bypassCache = true;
    }

    @Override
    public void setAutoRelease(boolean autoRelease) {
        this.autoRelease = autoRelease;
    }

    @Override
    public void setNetworkStatListener(NetworkStatListener listener) {
        requestOptions.setListener(listener);
    }


    public void resumeRequests() {
        //  not implements
    }

    public void pauseRequests() {
        //  not implements
    }

    @Override
    public void setPreferredConfig(Bitmap.Config config) {
        preferredConfig = config;
    }

    /**
     * A null target is ignored. A target without a context falls back to appContext, and the
     * request goes into the cached LoaderTarget rather than into the ImageTarget itself.
     */
    @Override
    public void load(ImageTarget imageTarget, RequestParams params) {
        if (imageTarget == null) {
            return;
        }
        // One LoaderTarget is kept per target and reused across loads. A weak key drops the
        // entry once the target is collected. A request already running on a reused lookup is
        // cleared first, and any failure while clearing is ignored.
        LoaderTarget lookup = targetRequests.get(imageTarget);
        if (lookup == null) {
            lookup = new LoaderTarget<>(imageTarget, this);
            targetRequests.put(imageTarget, lookup);
        } else {
            try {
                getRequestManager(imageTarget.getContext()).clear(lookup);
            } catch (Throwable e) {
            }
        }
        Context context = imageTarget.getContext();
        if (context == null) {
            context = appContext;
        }
        if (isContextDestroyed(context)) {
            return;
        }
        if (!pausedNoNetwork) {
            resumeLoadingIfConnected(context);
        }
        try {
            loadRequest(context, params).into(lookup);
        } catch (ActivityDestroyedException e) {
            Logger2.logThrowable(LOG_TAG, e);
        }
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found. The Activity test must
     * come first because an Activity is itself a ContextWrapper. A ContextThemeWrapper around a
     * destroyed Activity therefore reports true, while an application context, whose base is not
     * an Activity, reports false.
     */
    public final boolean isContextDestroyed(Context context) {
        if (context instanceof Activity) {
            return isActivityDestroyed((Activity) context);
        } else if (context instanceof ContextWrapper) {
            return isContextDestroyed(((ContextWrapper) context).getBaseContext());
        }
        return false;
    }

    public final boolean isActivityDestroyed(Activity activity) {
        if (activity.isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * isIgnoreOrientation selects the Bitmap pipeline in loadBitmap, and otherwise the Drawable
     * pipeline in loadDrawable; params must not be null here.
     */
    public final RequestBuilder loadRequest(Context context, RequestParams params) {
        RequestBuilder b;
        params.getCacheKeyValue();
        if (!params.isIgnoreOrientation()) {
            b = loadDrawable(context, params);
        } else {
            b = loadBitmap(context, params);
        }
        return b;
    }


    /**
     * 网络已连接且当前处于暂停状态时，恢复加载
     */
    public final void resumeLoadingIfConnected(Context context) {
        boolean isNetworkAvailable = NetWorkUtil.isNetworkAvailable(context);
        if (isNetworkAvailable && !pausedNoNetwork) {
            pausedNoNetwork = true;
            resumeRequests();
            return;
        }
    }

    /**
     * Only a change of mode does anything. Mode 0 selects NORMAL and 1 selects LOW; any other
     * value is stored and logged while Glide's category stays as it was. Because memoryMode starts
     * at 0, a first call with 0 does nothing. Errors are logged, not thrown.
     */
    public final void applyMemoryMode(int mode) {
        try {
            if (memoryMode != mode) {
                memoryMode = mode;
                if (mode == 0) {
                    Glide.get(appContext).setMemoryCategory(MemoryCategory.NORMAL);
                } else if (mode == 1) {
                    Glide.get(appContext).setMemoryCategory(MemoryCategory.LOW);
                }
                Logger2.debug(LOG_TAG, "setImageMemoryMode:" + mode);
            }
        } catch (Throwable e) {
            Logger2.errorWithThrowable(LOG_TAG, "setImageMemoryMode", e);
        }
    }

    public final void applyPauseOnNoConnection(boolean enabled) {
        // Repeating the current value is a no-op. Turning monitoring on only records the flag, and
        // networkListener acts on it from the next connectivity change onward.
        if (connectionAvailable == enabled) {
            return;
        }
        connectionAvailable = enabled;
        // 关闭网络监听时立即恢复加载
        if (!enabled) {
            try {
                pausedNoNetwork = true;
                resumeRequests();
                Logger2.debug(LOG_TAG, "doSetImagePauseLoadNoConnection:" + enabled);
            } catch (Throwable e) {
                Logger2.errorWithThrowable(LOG_TAG, "doSetImagePauseLoadNoConnection", e);
            }
        }
    }

    /**
     * Chooses the model from the shape of the string. With preload set, a non-empty value is
     * treated as a local file path and loaded as a file Uri. An empty value, an absolute path, an
     * android.resource URI or a data:image URI goes to Glide as a plain string. Anything else
     * becomes an ImageRequest served by dataFetcherFactory. For example, "/data/a.png" loads as a
     * string without preload and as a file Uri with it. A null context falls back to appContext,
     * and null params to a default RequestParams.
     */
    public final RequestBuilder<Bitmap> getBitmapRequest(Context context, String urlWithParameter, RequestParams params) {

        if (context == null) {
            context = appContext;
        }
        if (params == null) {
            params = RequestParams.create();
        }

        if (!TextUtils.isEmpty(urlWithParameter) && params.isPreload()) {
            return getRequestManager(context).asBitmap().load(Uri.fromFile(new File(urlWithParameter)));
        } else if (TextUtils.isEmpty(urlWithParameter) || urlWithParameter.startsWith("/") || (TextUtils.isEmpty(urlWithParameter) || urlWithParameter.startsWith("android.resource://"))) {
            return getRequestManager(context).asBitmap().load(urlWithParameter);
        } else if (!TextUtils.isEmpty(urlWithParameter) && urlWithParameter.startsWith("data:image")) {
            return getRequestManager(context).asBitmap().load(urlWithParameter);
        } else {
            RequestManager manager = getRequestManager(context);
            // The header is added to the caller's params before params.getHeaders() is handed to
            // the ImageRequest, so every network load changes the params it was given.
            params.addHeader("Pragma", "akamai-x-cache-on");
            return manager.asBitmap().load(new ImageRequest(urlWithParameter).setIndex(params.getOverrideSize()).setTag(params.getTag()).setActivityName(params.getPath()).setPreload(params.enabledFlag).setCacheEnabled(params.isDiskCacheEnabled()).setScene(params.getCacheStrategy()).appendHeaders(params.getQueryParams()).setHeaders(params.getHeaders()));
        }
    }

    /**
     * A null config, or one with a lower Bitmap.Config ordinal than preferredConfig, is raised to
     * preferredConfig; after that, only ARGB_8888 maps to PREFER_ARGB_8888. For example, RGB_565
     * (ordinal 1) with preferredConfig ARGB_8888 (ordinal 3) becomes ARGB_8888, while HARDWARE
     * passes the check and ends as PREFER_RGB_565. A non-null config needs preferredConfig to be
     * set.
     */
    public final DecodeFormat toDecodeFormat(Bitmap.Config config) {
        if (config == null || config.ordinal() < preferredConfig.ordinal()) {
            config = preferredConfig;
        }
        if (config == Bitmap.Config.ARGB_8888) {
            return DecodeFormat.PREFER_ARGB_8888;
        } else {
            return DecodeFormat.PREFER_RGB_565;
        }
    }

    /**
     * Sets no decode format, size override, thumbnail or disk cache strategy. Error and
     * placeholder each prefer a nonzero resource over a drawable, and transformations, transition,
     * priority and downsampling are applied last.
     */
    public final RequestBuilder loadBitmap(Context context, RequestParams params) {
        String urlWithParameter = params.getCacheKeyValue();

        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        TransitionOptions<BitmapTransitionOptions, Bitmap> transitionOptions = new BitmapTransitionOptions();
        RequestBuilder<Bitmap> requestBuilder = getBitmapRequest(context, urlWithParameter, params);
        if (params.getErrorResource() != 0) {
            options.error(params.getErrorResource());
        } else if (params.getErrorDrawable() != null) {
            options.error(params.getErrorDrawable());
        }

        if (params.getPlaceholderResource() != 0) {
            options.placeholder(params.getPlaceholderResource());
        } else if (params.getPlaceholderDrawable() != null) {
            options.placeholder(params.getPlaceholderDrawable());
        }

        // Casting through the raw type lets the single shared listener be attached to Bitmap
        // requests.
        requestBuilder = requestBuilder.listener((RequestListener<Bitmap>) (RequestListener) requestOptions);

        ArrayList<Transformation> transformations = buildTransformations(context, params);
        // Transformations are applied only when at least one exists, combined in a
        // MultiTransformation that runs them in list order.
        if (!transformations.isEmpty()) {
            options.transform(new MultiTransformation(transformations));
        }

        if (!params.isFadeEnabled() || bypassCache) {
            //禁用淡入效果
            transitionOptions.dontTransition();
        }

        options.priority(toGlidePriority(params));
        options.downsample(downsampleStrategy);

        requestBuilder.apply(options).transition(transitionOptions);

        return requestBuilder;
    }

    /**
     * Chooses the model the same way as getBitmapRequest, but builds Drawable requests.
     */
    public final RequestBuilder<Drawable> getDrawableRequest(Context context, String urlWithParameter, RequestParams params) {

        if (context == null) {
            context = appContext;
        }

        if (params == null) {
            params = RequestParams.create();
        }

        if (!TextUtils.isEmpty(urlWithParameter) && params.isPreload()) {
            return getRequestManager(context).load(Uri.fromFile(new File(urlWithParameter)));
        } else if (TextUtils.isEmpty(urlWithParameter) || urlWithParameter.startsWith("/") || (TextUtils.isEmpty(urlWithParameter) || urlWithParameter.startsWith("android.resource://"))) {
            return getRequestManager(context).load(urlWithParameter);
        } else if (!TextUtils.isEmpty(urlWithParameter) && urlWithParameter.startsWith("data:image")) {
            return getRequestManager(context).load(urlWithParameter);
        } else {
            RequestManager manager = getRequestManager(context);
            params.addHeader("Pragma", "akamai-x-cache-on");
            return manager.load(new ImageRequest(urlWithParameter).setIndex(params.getOverrideSize()).setTag(params.getTag()).setActivityName(params.getPath()).setCacheEnabled(params.isDiskCacheEnabled()).setPreload(params.enabledFlag).setScene(params.getCacheStrategy()).appendHeaders(params.getQueryParams()).setHeaders(params.getHeaders()));
        }
    }

    public final RequestBuilder loadDrawable(Context context, RequestParams params) {
        String urlWithParameter = params.getCacheKeyValue();
        BaseRequestOptions options = new RequestOptions();
        options.format(toDecodeFormat(params.getBitmapConfig()));
        DrawableTransitionOptions fadeBuilder = new DrawableTransitionOptions();
        RequestBuilder<Drawable> requestBuilder = getDrawableRequest(context, urlWithParameter, params);
        // 错误Resource
        if (params.getErrorResource() != 0) {
            options.error(params.getErrorResource());
        } else if (params.getErrorDrawable() != null) {
            options.error(params.getErrorDrawable());
        }

        // 占位图
        Drawable placeholderDrawable = null;
        // The placeholder is resolved to a Drawable here rather than left as a resource id,
        // because its type chooses the transition below.
        if (params.getPlaceholderResource() != 0) {
            placeholderDrawable = context.getDrawable(params.getPlaceholderResource());
        } else if (params.getPlaceholderDrawable() != null) {
            placeholderDrawable = params.getPlaceholderDrawable();
        }
        if (placeholderDrawable != null) {
            options.placeholder(placeholderDrawable);
        }

        ArrayList<Transformation> resourceTransformations = buildTransformations(context, params);
        if (!resourceTransformations.isEmpty()) {
            options = options.transform(new MultiTransformation(resourceTransformations));
        }

        //禁用淡入效果
        if (!params.isFadeEnabled() || bypassCache) {
            fadeBuilder.dontTransition();
        } else if (placeholderDrawable != null && placeholderDrawable instanceof NinePatchDrawable) {
            // A nine-patch placeholder gets a custom fade instead of a cross-fade: the view jumps
            // to alpha 0.3 and animates to 1 over 300 ms. Below API level 23 nothing is set, so
            // such loads show without a transition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                fadeBuilder.transition((view) -> {
                    view.setAlpha(0.3F);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0.3F, 1.0F);
                    animator.setDuration(300);
                    animator.start();
                });
            }
        } else if (placeholderDrawable == null) {
            // With no placeholder, the cross-fade uses Glide's default duration.
            fadeBuilder.crossFade();
        } else {
            // 有占位图时淡入 300 毫秒
            fadeBuilder.crossFade(300);
        }

        // 缩略图请求
        if (!TextUtils.isEmpty(params.getUrl())) {
            // When a thumbnail URL is present, the main request neither animates nor transitions,
            // since dontTransition below overrides the choice made above. The full image therefore
            // replaces the thumbnail directly.
            options = options.dontAnimate();
            String thumbUrl = params.getUrl();
            BaseRequestOptions thumbOptions = new RequestOptions();
            DrawableTransitionOptions thumbTransition = new DrawableTransitionOptions();
            // The thumbnail is built from the same params, so their headers, tag and preload flag
            // apply to it as well. Its decode format comes from preferredConfig, and it gets its
            // own size.
            RequestBuilder<Drawable> requestThumbnailBuilder = getDrawableRequest(context, thumbUrl, params);
            thumbOptions.format(toDecodeFormat(preferredConfig));
            if (!resourceTransformations.isEmpty()) {
                thumbOptions = thumbOptions.transform(new MultiTransformation(resourceTransformations));
            }
            thumbOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            // The thumbnail size comes from the max width and height when both are positive, and
            // is 150 by 150 otherwise; a max of 0 by 300, for example, still gives 150 by 150.
            if (params.getMaxWidth() > 0 && params.getMaxHeight() > 0) {
                thumbOptions.override(params.getMaxWidth(), params.getMaxHeight());
            } else {
                thumbOptions.override(150, 150);
            }
            if (params.getPlaceholderResource() != 0) {
                thumbOptions.placeholder(params.getPlaceholderResource());
            } else if (params.getPlaceholderDrawable() != null) {
                thumbOptions.placeholder(params.getPlaceholderDrawable());
            }
            fadeBuilder.dontTransition();
            thumbOptions.downsample(downsampleStrategy);
            requestThumbnailBuilder.apply(thumbOptions).transition(thumbTransition);
            requestBuilder.thumbnail(requestThumbnailBuilder);
        }

        requestBuilder = requestBuilder.listener((RequestListener<Drawable>) (RequestListener) requestOptions);
        if (!params.isPreload()) {
            options.diskCacheStrategy(DiskCacheStrategy.DATA);
        }
        if (params.getHeight() > 0 && params.getWidth() > 0) {
            options.override(params.getWidth(), params.getHeight());
        }
        options.diskCacheStrategy(DiskCacheStrategy.DATA);
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so hardware-allowed loads request the source
        // size. When width and height are both positive, the override that follows replaces it.
        if (params.isAllowHardware()) {
            options.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        if (params.getHeight() > 0 && params.getWidth() > 0) {
            options.override(params.getWidth(), params.getHeight());
        }
        options.priority(toGlidePriority(params));
        options.downsample(downsampleStrategy);
        requestBuilder.apply(options).transition(fadeBuilder);
        return requestBuilder;
    }

    /**
     * List order is the order in which MultiTransformation applies them. Crop circle comes first
     * when isSkipDiskCache holds. Mask and round corner follow when isSkipMemoryCache and
     * isAnimate both hold, or round corner alone when only isSkipMemoryCache does. Scale, shape
     * and caller transformations come after. For example, skip-disk and skip-memory true with
     * animate false and nothing else gives [CropCircle, RoundCorner]. The result may be empty but
     * is never null.
     */
    @NonNull
    public final ArrayList<Transformation> buildTransformations(Context context, RequestParams params) {
        ArrayList<Transformation> resourceTransformations = new ArrayList<>();
        if (params.isSkipDiskCache()) {
            resourceTransformations.add(new CropCircleTransformation());
        }
        if (params.isSkipMemoryCache() && params.isAnimate()) {
            resourceTransformations.add(new MaskTransformation(context));
            resourceTransformations.add(new RoundCornerTransformation());
        } else if (params.isSkipMemoryCache()) {
            resourceTransformations.add(new RoundCornerTransformation());
        }
        Transformation<Bitmap> mScaleTransformation = ScaleStrategy.forScaleType(params.getScaleType()).createTransformation(context);
        if (mScaleTransformation != null) {
            resourceTransformations.add(mScaleTransformation);
        }
        Transformation mShapeTransformation = ShapeStrategy.forShapeType(params.getShapeType()).createTransformation(context);
        if (mShapeTransformation != null) {
            // A round-corner shape is replaced by the instance RoundCornerProvider returns for
            // params.getRotation(), not by the newly created one.
            if (mShapeTransformation instanceof RoundCornerTransformation) {
                resourceTransformations.add(RoundCornerProvider.getInstance().get(params.getRotation()));
            } else {
                resourceTransformations.add(mShapeTransformation);
            }
        }
        if (params.getTransformations() != null) {
            // Caller transformations come last, each wrapped in a PainterTransformation.
            for (final BitmapTransformation transform : params.getTransformations()) {
                final PainterTransformation painterTransformation = new PainterTransformation(transform);
                resourceTransformations.add(painterTransformation);
            }
        }
        return resourceTransformations;
    }

    /**
     * 转换为 Glide 的 Priority
     */
    public final Priority toGlidePriority(RequestParams params) {
        // Set default priority to normal
        Priority priority = Priority.NORMAL;
        // Null params, and any priority other than IMMEDIATE, HIGH or LOW, map to NORMAL.
        if (params != null) {
            if (params.getPriority() == RequestParams.Priority.IMMEDIATE) {
                priority = Priority.IMMEDIATE;
            } else if (params.getPriority() == RequestParams.Priority.HIGH) {
                priority = Priority.HIGH;
            } else if (params.getPriority() == RequestParams.Priority.LOW) {
                priority = Priority.LOW;
            }
        }
        return priority;
    }

}
