/*
 * Singleton front end that turns image requests into calls on an ImageEngine, which is built
 * lazily from a LoaderFactory and a Fetchable call factory. init creates the single instance under
 * a class lock, starts a background warm-up thread that probes WebP decoding and restores saved
 * preferences, then builds and configures the engine on the calling thread. display normalizes and
 * rewrites the cache key and URL, tags the request with a path and tag taken from its context, and
 * hands it to the engine. It runs again when an ImageView grows markedly. Settings held in fields
 * are copied into the engine when it is built, and the setters forward later changes to an
 * existing engine; some setters also persist them in the default SharedPreferences.
 */
package app.image.track;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.alibaba.aliexpress.painter.cache.dns.DnsCacheManager;
import com.alibaba.aliexpress.painter.image.request.RequestParams;
import com.alibaba.aliexpress.painter.util.DeviceUtil;
import com.alibaba.aliexpress.painter.util.ImageDecoder;
import com.alibaba.aliexpress.painter.util.ImageUrlStrategy;
import com.alibaba.aliexpress.painter.util.NetWorkUtil;
import com.alibaba.aliexpress.painter.util.WebpLoader;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.bralelix.imagestrategy.image.NetworkSpeed;
import com.bralelix.imagestrategy.util.ImageStrategyConfig2;
import com.bralelix.painter.R;
import com.bralelix.service.utils.Logger2;
import app.fenlavan.TrackAdapter;
import engine.ImageEngine;
import factory.DefaultCallFactory;
import net.talmebex.RequestFactory;
import target.ImageTarget;

import java.util.HashMap;
import java.util.Map;

public class ImageLoader {
    /**
     * Passed to engineFactory.createLoader in ensureEngine; init falls back to DefaultCallFactory
     * when none is given.
     */
    public Fetchable callFactory;

    public Context context;
    /**
     * Set by pause(); ensureEngine applies it to an engine built afterwards, so pausing before the
     * engine exists still takes effect.
     */
    public boolean paused;
    public LoaderFactory engineFactory;
    /**
     * Guards ensureEngine's double-checked setup; it is volatile so the unsynchronized first check
     * sees a completed setup.
     */
    public volatile boolean engineReady = false;

    public TrackAdapter statListener;

    // 强制https访问
    public boolean forceHttps;
    /**
     * Set once by warmUp so only one warm-up thread is started per instance.
     */
    public boolean initializing;
    /**
     * Last known speed; the network listener compares against it and only pushes changes to the
     * engine when the speed differs.
     */
    public NetworkSpeed networkSpeed = NetworkSpeed.GOOD;

    // 默认不开启httpdns
    public volatile boolean httpdnsEnabled = false;
    // 是否开启图片域名共享
    public volatile boolean imageDomainSharing = true;

    @DrawableRes
    public static int placeholderRes = com.bralelix.painter.R.mipmap.bg_placeholder;
    @DrawableRes
    public static int errorRes = com.bralelix.painter.R.mipmap.bg_error_img;
    /**
     * Fixed encoded image used only as a decode probe in probeWebpSupport; only whether decoding
     * returns a bitmap matters.
     */
    public static final byte[] webpLosslessSample = {(byte) 82, (byte) 73, (byte) 70, (byte) 70, (byte) 26, (byte) 0, (byte) 0,
            (byte) 0, (byte) 87, (byte) 69, (byte) 66, (byte) 80, (byte) 86, (byte) 80, (byte) 56, (byte) 76, (byte) 13,
            (byte) 0, (byte) 0, (byte) 0, (byte) 47, (byte) 0, (byte) 0, (byte) 0, (byte) 16, (byte) 7, (byte) 16, (byte) 17,
            (byte) 17, (byte) 136, (byte) -120, (byte) -2, (byte) 7, (byte) 0};
    /**
     * Second decode probe, tested the same way as the sample above and setting a different support
     * bit.
     */
    public static final byte[] webpLossySample = {(byte) 82, (byte) 73, (byte) 70, (byte) 70, (byte) 36, (byte) 0, (byte) 0,
            (byte) 0, (byte) 87, (byte) 69, (byte) 66, (byte) 80, (byte) 86, (byte) 80, (byte) 56, (byte) 32, (byte) 24,
            (byte) 0, (byte) 0, (byte) 0, (byte) 48, (byte) 1, (byte) 0, (byte) 157, (byte) 1, (byte) 42, (byte) 1, (byte) 0,
            (byte) 1, (byte) 0, (byte) 3, (byte) 0, (byte) 52, (byte) 37, (byte) -92, (byte) 0, (byte) 3, (byte) 112, (byte) 0,
            (byte) -2, (byte) -5, (byte) -108, (byte) 0, (byte) 0};

    public ImageUrlStrategy urlConverter;
    /**
     * Passed to the engine as the adaptive-size flag; display also logs a message for wrap-content
     * views when it is set.
     */
    public boolean autoDecider;
    public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    public boolean debugEnabled;
    public ImageEngine imageEngine;

    /**
     * Assigned inside init before warmUp and ensureEngine run, so both see a non-null instance,
     * and ensureEngine can lock on it.
     */
    public static volatile ImageLoader instance;

    /**
     * Walks the ContextWrapper chain until it reaches an Activity or a context that is not a
     * wrapper. A non-Activity wrapper such as an Application is therefore unwrapped down to its
     * base context, and a plain non-wrapper context is returned unchanged.
     */
    public static Context unwrapActivity(Context paramContext) {
        while (!(paramContext instanceof Activity)
                && (paramContext instanceof ContextWrapper))
            paramContext = ((ContextWrapper) paramContext).getBaseContext();
        return paramContext;
    }

    public void setStatListener(TrackAdapter statListener) {
        this.statListener = statListener;
    }

    /**
     * Only the first call's factories and context are used; later calls return the existing
     * instance and ignore their arguments.
     */
    public static ImageLoader getInstanceWithFactories(Context paramApplication,
                                                       LoaderFactory paramImageLoaderEngineFactory,
                                                       Fetchable paramCallFactory) throws NullPointerException {
        // Checked before init, so a null context never creates an instance.
        if (paramApplication == null) {
            throw new NullPointerException("Context can't be null!");
        }
        init(paramApplication, paramImageLoaderEngineFactory, paramCallFactory);
        return instance;
    }

    /**
     * Uses the default factories, which only matter if no instance exists yet.
     */
    public static ImageLoader getInstance(Context paramApplication) throws NullPointerException {
        return getInstanceWithFactories(paramApplication, null, null);
    }

    /**
     * Double-checked locking on the class: the outer check avoids the lock once the instance
     * exists, and the inner one stops two threads from both building it.
     */
    public static void init(Context paramApplication, LoaderFactory paramImageLoaderEngineFactory,
                            Fetchable paramCallFactory) {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    DeviceUtil.updateDebuggable(paramApplication);
                    instance = new ImageLoader();
                    instance.context = paramApplication;

                    instance.callFactory = paramCallFactory == null ? new DefaultCallFactory()
                            : paramCallFactory;

                    instance.engineFactory = paramImageLoaderEngineFactory == null ? new RequestFactory()
                            : paramImageLoaderEngineFactory;

                    // warmUp runs on a new thread while ensureEngine runs on this one, so both may
                    // call ImageStrategyConfig2.INSTANCE.init at about the same time.
                    instance.warmUp();
                    // Ensure engine init.
                    instance.ensureEngine();
                }
            }
        }
    }

    /**
     * Unlike getInstance this never creates an instance. If the instance exists but has no
     * context, the current process is killed before the factory checks run.
     */
    public static ImageLoader requireInstance() throws IllegalArgumentException {
        if (instance == null) {
            throw new IllegalArgumentException("Please call get() first");
        }
        if (instance.context == null) {
            Process.killProcess(android.os.Process.myPid());
        }
        if (instance.callFactory == null) {
            throw new IllegalArgumentException(
                    "Please call get() first, sInstance.callFactory is null");
        }
        if (instance.engineFactory == null) {
            throw new IllegalArgumentException(
                    "Please call get() first,sInstance.imageLoaderEngineFactory is null");
        }
        return instance;
    }

    public static int getErrorRes() {
        return errorRes;
    }

    public static int getPlaceholderRes() {
        return placeholderRes;
    }

    /**
     * ensureEngine runs first so imageEngine and urlConverter exist. normalizeUrl then runs before
     * the null checks, and it tolerates a null target or params.
     */
    public void display(Object target, RequestParams params) {
        ensureEngine();
        normalizeUrl(target, params);
        if (target == null || params == null || imageEngine == null) {
            return;
        }
        // images from this host keep their url
        try {
            // Requests whose cache key has exactly this host skip rewriting. For every other host
            // both the cache key and a non-empty URL go through resolveUrl, using the request's
            // cache strategy or the default scene.
            if (!"static.shop.example".equals(Uri.parse(params.getCacheKeyValue()).getHost())) {
                params.setCacheKey(urlConverter.resolveUrl(params.getCacheKeyValue(),
                        params.getCacheStrategy() != null ? params.getCacheStrategy() : ImageUrlStrategy.ImageScene.DEFAULT_SCENE));
                if (!TextUtils.isEmpty(params.getUrl())) {
                    params.setUrl(urlConverter.resolveUrl(params.getUrl(),
                            params.getCacheStrategy() != null ? params.getCacheStrategy() : ImageUrlStrategy.ImageScene.DEFAULT_SCENE));
                }
            }
        } catch (Exception e) {
            // Parse or rewrite failures are only logged; loading continues with whatever cache key
            // and URL the params hold at that point.
            Logger2.logThrowable("Painter", e);
        }
        if (target instanceof ImageView) {
            ImageView imageView = (ImageView) target;
            attachTags(imageView, params);
            // Lets a later large layout change reload the view, using the params stored under
            // tag_request_params below.
            imageView.addOnLayoutChangeListener(layoutChangeListener);
            // When the request has no usable size and the view wraps content in either dimension,
            // hardware bitmaps are allowed.
            if (params.getHeight() <= 0 || params.getWidth() <= 0) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                if (layoutParams != null &&
                        (layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT ||
                                layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT)) {
                    params.setAllowHardware(true);
                    if (autoDecider) {
                        Logger2.error("Painter", imageView.toString() + " reset autoDeciderUrl");
                    }
                }
            }
            // Must be set before loading so layoutChangeListener can find these params and call
            // display again.
            imageView.setTag(R.id.tag_request_params, params);
            imageEngine.load(imageView, params);
        } else if (target instanceof ImageTarget) {
            ImageTarget imageTarget = (ImageTarget) target;
            attachTags(imageTarget, params);
            imageEngine.load(imageTarget, params);
        }
    }

    public boolean isReady() {
        // Goes through getImageEngine, so calling this can trigger engine construction.
        return getImageEngine().isReady();
    }

    public boolean isHttpdnsEnabled() {
        return httpdnsEnabled;
    }

    /**
     * Stored so an engine built later gets it in ensureEngine; it is forwarded at once if the
     * engine already exists.
     */
    public void setDecodeQuality(int paramInt) {
        decodeQuality = paramInt;
        if (imageEngine != null) {
            imageEngine.setImageMemoryMode(paramInt);
        }
    }

    /**
     * Reloads an image when its view grows to more than 1.5 times its old area. Both width and
     * height must change and the old area must be positive. Example: 100x100 (10000) to 150x150
     * (22500 > 15000) reloads; 100x100 to 120x120 (14400) does not; 100x100 to 100x300 does not,
     * because the width is unchanged.
     */
    public View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (view == null)
                return;
            // Views that are neither activated nor ImageViews are ignored.
            if (!view.isActivated() && !(view instanceof ImageView))
                return;

            int oldArea = (oldRight - oldLeft) * (oldBottom - oldTop);
            int oldHeight = oldBottom - oldTop;
            int oldWidth = oldRight - oldLeft;
            int newHeight = bottom - top;
            int newWidth = right - left;
            if (oldArea > 0 && oldHeight != newHeight && oldWidth != newWidth) {
                if (newHeight * newWidth > oldArea * 1.5) {
                    Object object = view.getTag(R.id.tag_request_params);
                    // Nothing is reloaded unless display stored RequestParams on this view.
                    if (object == null || !(object instanceof RequestParams)) {
                        return;
                    }
                    ImageLoader.this.display(view, (RequestParams) object);
                    Logger2.debug("Painter", "reload: left:" + left +
                            " top:" + top +
                            " right:" + right +
                            " bottom:" + bottom +
                            " oldLeft:" + oldLeft +
                            " oldTop:" + oldTop +
                            " oldRight:" + oldRight +
                            " oldBottom:" + oldBottom);
                }
            }
        }
    };

    public boolean memoryCacheEnabled = true;
    public int decodeQuality;
    /**
     * -1 until probeWebpSupport finishes; it then holds the bit mask, or a partial mask if probing
     * threw.
     */
    public int webpSupportType = -1;

    /**
     * Start to initialize image loader to be ready
     */
    public final void warmUp() {
        if (initializing) {
            return;
        }
        initializing = true;
        // Runs strategy config init and the WebP probe off the calling thread at display priority.
        // Results land in webpSupportType and ImageDecoder, so early callers may still see -1.
        new Thread() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
                ImageStrategyConfig2.INSTANCE.init(context);
                initWebpSupport(ImageLoader.this);
            }
        }.start();

    }

    public final void ensureEngine() {
        if (!engineReady) {
            // Locks on the singleton rather than this. Within init they are the same object,
            // because instance is assigned before this runs.
            synchronized (ImageLoader.instance) {
                if (engineReady) {
                    return;
                }
                ImageStrategyConfig2.INSTANCE.init(context);
                urlConverter = new ImageUrlStrategy(context);
                // The listener is registered only once, because engineReady is set at the end of
                // this block. It always updates the URL converter's speed, but only updates
                // networkSpeed and the engine when the speed differs from the stored value.
                NetWorkUtil.addListener(new NetWorkUtil.NetworkChangeListener() {
                    @Override
                    public void onNetworkChanged(NetWorkUtil.ConnectType connectType,
                                                 NetWorkUtil.MobileNetworkType mobileNetworkType) {
                        getUrlConverter(ImageLoader.this).setNetworkSpeed(NetWorkUtil.getNetworkSpeed());
                        NetworkSpeed speed = NetWorkUtil.getNetworkSpeed();
                        if (speed != getNetworkSpeed(ImageLoader.this)) {
                            setNetworkSpeed(ImageLoader.this, speed);
                            if (getEngine(ImageLoader.this) != null) {
                                getEngine(ImageLoader.this).setNetworkSpeed(getNetworkSpeed(ImageLoader.this));
                            }
                        }
                    }
                });
                // Every field-held setting below is copied into the new engine, so setters called
                // before this point still apply.
                imageEngine = engineFactory.createLoader(callFactory);
                // requireInstance throws if the singleton's factories are missing. Within init
                // they are already set.
                imageEngine.setNetworkStatListener(new ImageLoadTracker(context, requireInstance()));
                imageEngine.setMemoryCacheEnabled(memoryCacheEnabled);
                imageEngine.setImageMemoryMode(decodeQuality);
                imageEngine.setAdaptiveSizeEnabled(autoDecider);
                imageEngine.setPreferredConfig(bitmapConfig);
                imageEngine.setAutoRelease(autoRelease);
                imageEngine.setNetworkSpeed(networkSpeed);
                imageEngine.setSkipImageStrategy(skipImageStrategy);
                if (paused) {
                    imageEngine.setPaused(true);
                }
                // Set last, so other threads that see engineReady true also see a fully configured
                // engine.
                engineReady = true;
            }
        }
    }

    public void setBitmapConfig(Bitmap.Config config) {
        // No-op when the config is unchanged; otherwise it is forwarded to an existing engine.
        if (config != bitmapConfig){
            bitmapConfig = config;
            if (imageEngine != null){
                imageEngine.setPreferredConfig(bitmapConfig);
            }
        }
    }

    public void setImageDomainSharing(boolean paramBoolean) {
        imageDomainSharing = paramBoolean;
        synchronized (this){
            imageDomainSharing = paramBoolean;
        }

        // Persisted asynchronously with apply; probeWebpSupport reads this key back at the next
        // warm-up, with false as its default.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("imageDomainSharing", paramBoolean);
        editor.apply();
    }

    public boolean isImageDomainSharing() {
        return imageDomainSharing;
    }

    /**
     * Prefixes protocol-relative urls with https and, if forced, switches http urls to https.
     */
    public final void normalizeUrl(Object obj, RequestParams params) {
        if (obj != null && params != null && params.getCacheKeyValue() != null && params.getCacheKeyValue().startsWith("//")) {
            Map<String, String> args = new HashMap<String, String>();
            args.put("url", params.getCacheKeyValue());

            String tag = getContextTag(obj);
            String customTag = getCustomTag(obj);
            if (!TextUtils.isEmpty(customTag)){
                tag = customTag;
            }
            if (!TextUtils.isEmpty(tag)) {
                args.put("tag", tag);
            }
            params.setCacheKey("https:" + params.getCacheKeyValue());
        }

        // A null key becomes an empty string, so the startsWith and replaceFirst calls below get a
        // non-null string.
        if (params != null && params.getCacheKeyValue() == null) {
            params.setCacheKey("");
        }
        if (forceHttps && params != null && !params.getCacheKeyValue().startsWith("https")) {
            params.setCacheKey(params.getCacheKeyValue().replaceFirst("^http:", "https:"));
        }
    }

    /**
     * For an ImageView the path is the context tag and the tag is the custom view tag, falling
     * back to the path when empty. For an ImageTarget with a context both are set to that
     * context's tag.
     */
    public final void attachTags(Object target, RequestParams params) {
        if (params != null) {
            if (target instanceof ImageView) {
                params.setPath(getContextTag(target));
                params.setTag(getCustomTag(target));
                if (TextUtils.isEmpty(params.getTag())){
                    params.setTag(params.getPath());
                }
            } else if (target instanceof ImageTarget) {
                ImageTarget imageTarget = (ImageTarget) target;
                if (imageTarget.getContext() != null){
                    params.setPath(getContextTag(imageTarget.getContext()));
                    params.setTag(params.getPath());
                }
            }
        }
    }

    /**
     * Returns null unless both a context and statListener exist. Otherwise it returns the
     * listener's value for the unwrapped context, or that context's simple class name (e.g.
     * "MainActivity") when the listener gives null.
     */
    public final String getContextTag(Object obj) {
        Context ctx = null;
        if (obj instanceof ImageView) {
            ctx = ((ImageView) obj).getContext();
        } else if (obj instanceof Context) {
            ctx = (Context) obj;
        }
        if (ctx != null) {
            ctx = unwrapActivity(ctx);// take out activity from ContextWrapper
        }
        if (ctx != null && statListener != null) {
            String resId = statListener.getDeviceId(ctx);
            return resId == null ? ctx.getClass().getSimpleName() : resId;
        }
        return null;
    }

    /**
     * Only a String stored under fblogic_tag_key on an ImageView counts; any other object yields
     * null.
     */
    public final String getCustomTag(Object obj) {
        String tag = null;
        if (obj != null && obj instanceof ImageView){
            Object o = ((ImageView) obj).getTag(R.id.fblogic_tag_key);
            if (o != null && o instanceof String){
                tag = (String) o;
            }
        }
        return tag;
    }

    /**
     * Cancels any pending image loads for ImageView.
     */
    public void cancelDisplay(ImageView paramImageView) {
        // Without an engine there is nothing pending, so this does nothing.
        if (imageEngine != null) {
            imageEngine.clear(paramImageView);
        }
    }

    /**
     * Pauses the image engine.
     */
    public void pause() {
        paused = true;
        if (imageEngine != null) {
            imageEngine.setPaused(true);
        }
    }

    /**
     * Static helper used by the network listener in ensureEngine; it returns the value it stored.
     */
    public static NetworkSpeed setNetworkSpeed(ImageLoader imageLoader, NetworkSpeed networkSpeed) {
        imageLoader.networkSpeed = networkSpeed;
        return networkSpeed;
    }

    /**
     * Initializes the engine if needed and returns it.
     */
    public ImageEngine getImageEngine() {
        // Ensure an engine is init.
        ensureEngine();
        return imageEngine;
    }

    public Fetchable getCallFactory() {
        return callFactory;
    }

    public static ImageUrlStrategy getUrlConverter(ImageLoader imageLoader) {
        return imageLoader.urlConverter;
    }

    public static NetworkSpeed getNetworkSpeed(ImageLoader imageLoader) {
        return imageLoader.networkSpeed;
    }

    public static ImageEngine getEngine(ImageLoader imageLoader) {
        return imageLoader.imageEngine;
    }

    /**
     * Load the webp support type.
     */
    public static void initWebpSupport(ImageLoader imageLoader) {
        imageLoader.probeWebpSupport();
    }

    /**
     * Restores persisted DNS, domain-sharing and strategy settings, then works out a WebP support
     * bit mask. The mask is 4 when the BitmapFactory decode of the first sample succeeds, 2 for
     * the second sample, and 1 when WebpLoader decodes the first sample. Example: only the two
     * BitmapFactory decodes succeed, giving 6.
     */
    public final void probeWebpSupport() {
        int supportType = 0;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            boolean domainSharing = prefs.getBoolean("imageDomainSharing", false);
            boolean httpDnsAvailable = prefs.getBoolean("httpdnsIsAvailable", true);
            boolean useStrategy = prefs.getBoolean("skipImageStrategy", true);

            // set httpdns preference
            boolean preferHttpDns = prefs.getBoolean("preferHttpdns", false);
            DnsCacheManager.applyPreferHttpDns(preferHttpDns, true);

            // 恢复上一次的HttpDns可用状态和图片域名共享设置
            DnsCacheManager.setHttpDnsAvailable(httpDnsAvailable);
            // Locks this instance while writing the restored flags, and forwards the strategy flag
            // to the engine if one exists.
            synchronized (ImageLoader.this){
                imageDomainSharing = domainSharing;
                skipImageStrategy = useStrategy;
                if (imageEngine != null) {
                    imageEngine.setSkipImageStrategy(useStrategy);
                }
            }

            int version = prefs.getInt("photo_loader_version", 0);
            // 没有缓存结果或缓存版本过旧时重新探测
            if (!prefs.contains("SupportWebpType") || version < 4) {
                // probe webp lossless
                try {
                    Bitmap bmp = BitmapFactory.decodeByteArray(webpLosslessSample, 0,
                            webpLosslessSample.length);
                    if (bmp != null) {
                        // Each probe sits in its own try block, so one failing decoder still lets
                        // the others set their bits.
                        supportType |= 4;
                        bmp.recycle();
                    }
                } catch (Throwable e) {
                    // empty
                }
                // probe webp lossy
                try {
                    Bitmap bmp = BitmapFactory.decodeByteArray(webpLossySample, 0,
                            webpLossySample.length);
                    if (bmp != null) {
                        supportType |= 2;
                        bmp.recycle();
                    }
                } catch (Throwable e) {
                    // empty
                }
                try {
                    // probe with WebpLoader
                    Bitmap bmp = WebpLoader.decodeBytes(webpLosslessSample);
                    if (bmp != null) {
                        supportType |= 1;
                        bmp.recycle();
                    }
                } catch (Throwable e) {
                    // empty
                }
                SharedPreferences.Editor edit = prefs.edit();
                edit.putInt("SupportWebpType", supportType);
                edit.putInt("photo_loader_version", 4);
                // commit writes synchronously, which is acceptable here because this runs on the
                // warm-up thread.
                edit.commit();

                // for reporting
                if (supportType < 7) {
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("SupportWebpType", supportType + "");
                    args.put("PhoneType", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getBRAND()
                            + " " + DeviceUtil.getModel());
                    args.put("SDK", com.alibaba.wireless.security.aopsdk.replace.android.os.Build.VERSION
                            .getRELEASE());
                    this.reportEvent("IMAGE_WEBP_SUPPORT_TYPE", args);
                }
                // Called for its side effect of building the engine; the result is unused.
                isReady();
            } else {
                supportType = prefs.getInt("SupportWebpType", 0);
            }
            // Both the cached and the freshly probed mask reach the decoder and webpSupportType.
            ImageDecoder.setDecodeMode(supportType);
            Logger2.debug("Painter", "IMAGE_WEBP_SUPPORT_TYPE:" + supportType);
            webpSupportType = supportType;
        } catch (Throwable ex) {
            try {
                Logger2.logThrowable("Painter", ex);
                try {
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("stack", ErrorCode.stackTraceToString(ex));
                    this.reportEvent("IMAGE_webp_support", args);
                } catch (Throwable t) {
                    Logger2.logThrowable("Painter", ex);
                }
            } finally {
                // Keeps whatever bits were set before the failure, so the field leaves -1 even
                // when probing throws.
                webpSupportType = supportType;
            }
        }
    }

    public int getWebpSupportType() {
        return webpSupportType;
    }

    /**
     * Silently dropped when no statListener has been set.
     */
    public void reportEvent(String key, Map<String, String> keys) {
        if (statListener != null) {
            statListener.sendEvent(key, keys);
        }
    }

    /**
     * Same behavior as reportEvent: without a listener nothing is sent.
     */
    public void reportMetric(@NonNull String point, @NonNull String value, @NonNull Map<String, String> dimensions,
                             @NonNull Map<String, String> measures){
        if (statListener != null) {
            statListener.commitEvent(point, value, dimensions, measures);
        }
    }

    /**
     * Returns true when it cannot tell: there is no context, the network-state permission is
     * missing, there is no ConnectivityManager, or an exception was thrown. It returns false only
     * when the active network info is null or not connected.
     */
    public boolean isNetworkAvailable() {
        boolean ret = true;
        try {
            if (context != null) {
                boolean hasPermission = context.getPackageManager().checkPermission(
                        android.Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                if (hasPermission) {
                    ConnectivityManager ac = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (ac != null) {
                        NetworkInfo netInfo = com.alibaba.wireless.security.aopsdk.replace.android.net.ConnectivityManager.getActiveNetworkInfo(
                                ac);
                        if (netInfo != null) {
                            return netInfo.isConnected();
                        }
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // pass
        }
        return ret;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean autoRelease;
    /**
     * Defaults to true; probeWebpSupport may overwrite it from preferences during warm-up.
     */
    public boolean skipImageStrategy = true;

    public void setSkipImageStrategy(boolean skipImageStrategy) {
        // Only a real change is forwarded to the engine and persisted, and probeWebpSupport
        // restores the saved value at the next warm-up.
        if (skipImageStrategy != this.skipImageStrategy){
            this.skipImageStrategy = skipImageStrategy;
            if (imageEngine != null){
                imageEngine.setSkipImageStrategy(skipImageStrategy);
            }
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("skipImageStrategy", skipImageStrategy);
            editor.apply();
        }
    }
}
