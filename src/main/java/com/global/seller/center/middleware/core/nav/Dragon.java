/*
 * Turns a URI into an Intent and starts it, configured by a static Configuration shared by every
 * instance. navigation() creates one object per navigation, and its Navigation and Extra setters
 * collect flags, query parameters and bundle extras. getIntent runs the URI through request
 * interceptors, an optional H5/Weex observer and target interceptors. It then builds an implicit
 * Intent, and when that does not resolve it falls back to the index target's URL conversion and
 * then to not-found observers. startForResult applies the collected flags and extras and launches
 * with startActivity or startActivityForResult. goToTargetActivity is a separate static path that
 * resolves a URL within the app's own package.
 */
package com.global.seller.center.middleware.core.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import lib.middleware.common.android.framework.base.util.ActivityUtils;
import lib.middleware.common.android.framework.base.util.DebugUtils;
import lib.middleware.common.android.framework.base.util.EncodeUtils;
import lib.middleware.common.android.framework.base.util.UriUtils;
import lib.middleware.common.android.framework.env.NavConstants;
import lib.middleware.common.android.framework.env.runtime.AppRuntimeUtils;
import lib.middleware.common.android.framework.log.LogUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Dragon implements Navigation, Navigation.Extra {

    private static final String DRAGON = "libDragon.so";
    private static String TAG = "nav";
    /**
     * Single static configuration read by every instance; apply and the getters below all go
     * through it.
     */
    private static final Configuration CONFIG = new Configuration();
    /**
     * The source context
     */
    private Context context;
    private Uri sourceUri;
    private Fragment mFragment;
    /**
     * Null means no flags were requested, in which case startForResult leaves the Intent's own
     * flags as they are.
     */
    private Integer intentFlags;
    /**
     * Collects extras from the Extra setters; getIntent also writes source host, scheme and path
     * here, and startForResult merges it into the Intent.
     */
    private Bundle tokenBundle;
    private Map<String, String> queryParams;

    //是否限制H5
    private boolean bLimitH5 = false;

    private boolean bOutsideChain = false;


    /**
     * Creates new instance.
     *
     * @param context The source context.
     */
    private Dragon(Context context, String uriString) {
        // navigation(Context, String) trims the string before it reaches here.
        this(context, NavUri.get().url(uriString));
    }

    /**
     * Creates new instance.
     *
     * @param builder The uri builder.
     */
    private Dragon(Context context, NavUri builder) {
        this.context = context;
        sourceUri = builder.build();
        // The builder is changed in place and rebuilt, so a URI with host app.example is rewritten
        // to the runtime host while scheme, path and query are kept.
        if ("app.example".equals(sourceUri.getHost())) {
            builder.host(AppRuntimeUtils.getHost());
            sourceUri = builder.build();
        }
        this.tokenBundle = new Bundle();
        this.queryParams = new HashMap<String, String>();
    }

    public static void apply(Map<String, Target> map) {
        configuration().apply(map);
    }

    public static Configuration configuration() {
        return CONFIG;
    }

    private Intent dispatchTargetNotFoundEvent(Uri uri) {
        // Returns null when no not-found observer is registered.
        if (this.hasNoFountObservers()) {
            return CONFIG.getTargetNotFoundObservers().onTargetNotFound(context, uri);
        }
        return null;
    }

    /**
     * Drops one leading slash so the result can be used as a target-map key, e.g. "/shop/home"
     * becomes "shop/home".
     */
    private String getIndexUrl() {
        String url = Urls.indexUrl(sourceUri);
        if (url.startsWith("/")) {
            url = url.substring(1);
        }
        return url;
    }

    public static Map<String, Target> getTargetMap() {
        // A read-only view over the live map, so later changes made through CONFIG show through
        // it; getTargets below copies the values into a new list instead.
        return Collections.unmodifiableMap(CONFIG.getTargetMap());
    }

    public static List<Target> getTargets() {
        return Collections.unmodifiableList(new ArrayList<Target>(CONFIG.getTargetMap().values()));
    }

    @Deprecated
    public static void goToTargetActivity(Context context, String url, Bundle bundle) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (null != bundle) {
            intent.putExtras(bundle);
        }

        if (!TextUtils.isEmpty(url)) {
            Log.d(TAG, "notification--" + "[url:" + url + "]");
            try {
                intent.setData(Uri.parse(url));
                intent.setAction(Intent.ACTION_VIEW);

                String pkg = context.getPackageName();

                intent.setPackage(pkg);

                PackageManager packageManager = context.getPackageManager();
                ResolveInfo info = packageManager.resolveActivity(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);

                if (info != null) {
                    ActivityInfo activityInfo = info.activityInfo;

                    if (activityInfo != null && !TextUtils.isEmpty(activityInfo.name)) {
                        intent.setClassName(pkg, activityInfo.name);

                        Log.d(TAG, "activityInfo.name--" + "[" + activityInfo.name + "]");
                    }
                } else {
                    // The launch Intent replaces the one built above, so it carries neither the
                    // NEW_TASK|CLEAR_TOP flags nor the bundle extras.
                    intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
                }
            } catch (Throwable ex) {
                Log.e(TAG, "goToTargetActivity Uri.parse" + ex.toString());
                Log.e(TAG, Log.getStackTraceString(ex));

                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            }
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }

        try {
            context.startActivity(intent);
        } catch (Throwable ex) {
            Log.e(TAG, "goToTargetActivity.startActivity" + ex.toString());
            Log.e(TAG, Log.getStackTraceString(ex));
        }
    }

    private boolean hasHttpObservers() {
        return CONFIG.getHttpObservers() != null;
    }

    private boolean hasNoFountObservers() {
        return CONFIG.getTargetNotFoundObservers() != null;
    }

    /**
     * Interceptors run in list order, each receiving the Chain the previous one returned, and the
     * first abort stops the loop. With no interceptors the original URI proceeds unchanged.
     */
    private Chain interceptRequest(Uri uri) {
        Chain chain = new Chain(uri);
        for (Interceptor i : CONFIG.getRequestInterceptors()) {
            chain = i.intercept(chain);
            if (!chain.isProceed()) {
                LogUtil.logInfo(TAG, "The source URI has been passed to your " + i.getClass().getName() + ", and been aborted by the interceptor.");
                break;
            }
        }
        return chain;
    }

    private Chain interceptTarget(Uri sourceUri) {
        Chain chain = new Chain(sourceUri);
        for (Interceptor i : CONFIG.getTargetInterceptors()) {
            chain = i.intercept(chain);
            if (!chain.isProceed()) {
                LogUtil.logInfo(TAG, "The target URI has been passed to your " + i.getClass().getName() + ", and been aborted by the interceptor.");
                break;
            }
        }
        return chain;
    }

    private boolean isWebScheme(Uri uri) {
        // Scheme match is case-insensitive, and a URI without a scheme is not treated as web.
        return uri.getScheme() != null
                && ("http".equals(uri.getScheme().toLowerCase()) || "https".equals(uri.getScheme().toLowerCase()));
    }

    public static Navigation navigation(Context context, String uriString) {
        return new Dragon(context, uriString.trim());
    }

    public static Navigation navigation(Context context, NavUri builder) {
        return new Dragon(context, builder);
    }

    private Intent onTargetNotFound(Uri uri) {
        // http(s) URIs go to the HTTP observer when one is set; everything else goes to the
        // generic not-found observer. Either path can return null.
        if (isWebScheme(uri) && this.hasHttpObservers()) {
            return CONFIG.getHttpObservers().onTargetNotFound(context, uri);
        } else {
            return dispatchTargetNotFoundEvent(uri);
        }
    }

    @Override
    public Navigation addFlags(int flags) {
        if (intentFlags == null) {
            // Lazily starts at 0 so flags can be ORed in; compare setFlags, which replaces the
            // value.
            intentFlags = 0;
        }
        intentFlags |= flags;
        return this;
    }

    @Override
    public Navigation appendQueryParameter(String key, String value) {
        // A repeated key overwrites the earlier value; the pairs are only appended to the URI
        // inside getIntent.
        queryParams.put(key, value);
        return this;
    }

    @Override
    public Intent getIntent(int requestCode) {
        try {
            // Source details are recorded before query parameters are appended, so they describe
            // the URI as it was constructed.
            if (!TextUtils.isEmpty(sourceUri.getHost())) {
                putString("lazada_source_host", EncodeUtils.encode(sourceUri.getHost()));
            }
            putBoolean("lazada_is_outchain", isOutsideChain());
            if (!TextUtils.isEmpty(sourceUri.getScheme())) {
                putString("origin_scheme", EncodeUtils.encode(sourceUri.getScheme()));
            }
            if (!TextUtils.isEmpty(sourceUri.getPath())) {
                putString("origin_path", EncodeUtils.encode(sourceUri.getPath()));
            }
        } catch (UnsupportedEncodingException e) {
            LogUtil.logException(TAG, e);
        }

        // sourceUri is overwritten here and again after each interceptor stage, so a second call
        // runs the pipeline on the already rewritten URI.
        sourceUri = UriUtils.appendQueryParameters(sourceUri, queryParams);

        LogUtil.logInfo(TAG, String.format("The source URI STEP 1  (%s)", sourceUri));

        // hybrid=1 in the query turns the limit on only when neither the instance nor the global
        // flag has done so already; it never turns it off.
        if (this.bLimitH5 == false && CONFIG.isAllLimitH5() == false) {
            this.bLimitH5 = TextUtils.equals(sourceUri.getQueryParameter("hybrid"), "1");
        }

        Chain chain = interceptRequest(sourceUri);
        LogUtil.logInfo(TAG, String.format("The source URI STEP 2  (%s)  and is all limit h5 (%s)", chain.request(), CONFIG.isAllLimitH5()));
        // Taken even when the chain was aborted. In that case the empty Intent created next is
        // what gets returned, not null.
        sourceUri = chain.request();
        Intent retIntent = new Intent();//targetIntent
        if (chain.isProceed()) {
            //默认逻辑callback为null时否则只按原逻辑走
            H5OrWeexObserver onH5OrWeex = CONFIG.getH5OrWeexObserver();
            if (onH5OrWeex != null) {
                boolean bLimitH5 = false;
                // The global flag wins when true; otherwise the per-navigation flag is used.
                if (CONFIG.isAllLimitH5()) {
                    bLimitH5 = CONFIG.isAllLimitH5();
                } else {
                    bLimitH5 = this.bLimitH5;
                }
                retIntent = onH5OrWeex.onH5OrWeex(context, sourceUri, bLimitH5);
                // When the observer's Intent resolves, aborting skips target interceptors and
                // default resolution and returns it as is. When it does not resolve, the chain
                // proceeds and retIntent is rebuilt below.
                if (ActivityUtils.isIntentAvailable(context, retIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    // done, no need intercept request
                    chain = chain.abort(context);
                }
            }
        }

        if (chain.isProceed()) {
            chain = interceptTarget(sourceUri);
            sourceUri = chain.request();
        }

        if (chain.isProceed()) {
            retIntent = new Intent();
            // Implicit Intent addressed by the shared action, category and URI rather than by
            // class name.
            retIntent.setAction(NavConstants.getAction());
            retIntent.addCategory(NavConstants.getCategory());
            retIntent.setData(sourceUri);

            // in debug builds with a ".dev" package, point the URI at the ".dev" package
            if (AppRuntimeUtils.isDebug()) {
                String packageName = AppRuntimeUtils.getContext().getPackageName();
                if (packageName.endsWith(".dev") && !retIntent.getDataString().contains(".dev")) {
                    String origin = packageName.substring(0, packageName.indexOf(".dev"));
                    retIntent.setData(Uri.parse(retIntent.getDataString().replace(origin, packageName)));
                }
            }

            boolean hasSystemComponent = ActivityUtils.isIntentAvailable(context, retIntent, PackageManager.MATCH_DEFAULT_ONLY);

            if (!hasSystemComponent) {
                // Fallback uses the same index-URL key as hasTarget. Without a conversion
                // interface retIntent stays the unresolved implicit Intent, and the check below
                // passes it on to the not-found observers.
                if (this.hasTarget()) {
                    Target indexTarget = CONFIG.getTarget(getIndexUrl());
                    Target.UrlConversionInterface urlConversionInterface = indexTarget.getUrlConversionInterface();
                    if (urlConversionInterface != null) {
                        retIntent = urlConversionInterface.urlConversionTargetIntent(sourceUri.toString(), indexTarget.getTargetUrl());
                    }
                }
                hasSystemComponent = ActivityUtils.isIntentAvailable(context, retIntent, PackageManager.MATCH_DEFAULT_ONLY);
                // old page target not exist, pass to if target not found observers
                if (!hasSystemComponent) {
                    LogUtil.logError(TAG, this.getIndexUrl() + " oldPageTarget not found");
                    // May be null, which startForResult logs as a warning instead of launching.
                    retIntent = this.onTargetNotFound(sourceUri);
                    LogUtil.logInfo(TAG, String.format("The source URI(%s) and extras have been passed to your HttpUrlNotFoundObservers or TargetNotFoundObservers, so that your TargetInterceptors will not get the URI.",
                            sourceUri));
                }
            }
        }

        return retIntent;
    }

    @Override
    public boolean hasTarget() {
        return CONFIG.getTarget(getIndexUrl()) != null;
    }

    public boolean isOutsideChain() {
        return bOutsideChain;
    }

    @Override
    public Extra putBoolean(String key, boolean value) {
        tokenBundle.putBoolean(key, value);
        return this;
    }

    @Override
    public Extra putByte(String key, byte value) {
        tokenBundle.putByte(key, value);
        return this;
    }

    @Override
    public Extra putCharSequence(String key, CharSequence value) {
        tokenBundle.putCharSequence(key, value);
        return this;
    }

    @Override
    public Extra putDouble(String key, double value) {
        tokenBundle.putDouble(key, value);
        return this;
    }

    @Override
    public Extra putExtras(Bundle extras) {
        // putAll overwrites existing keys, so whichever put runs later wins for a shared key.
        tokenBundle.putAll(extras);
        return this;
    }

    @Override
    public Extra putFloat(String key, float value) {
        tokenBundle.putFloat(key, value);
        return this;
    }

    @Override
    public Extra putInt(String key, int value) {
        tokenBundle.putInt(key, value);
        return this;
    }

    @Override
    public Extra putLong(String key, long value) {
        tokenBundle.putLong(key, value);
        return this;
    }

    @Override
    public Extra putParcelable(String key, Parcelable parcelable) {
        tokenBundle.putParcelable(key, parcelable);
        return this;
    }

    @Override
    public Extra putSerializable(String key, Serializable serializable) {
        tokenBundle.putSerializable(key, serializable);
        return this;
    }

    @Override
    public Extra putShort(String key, short value) {
        tokenBundle.putShort(key, value);
        return this;
    }

    @Override
    public Extra putString(String key, String value) {
        tokenBundle.putString(key, value);
        return this;
    }

    @Override
    public Navigation setFlags(int flags) {
        // Replaces everything set earlier, including addFlags calls; addFlags called afterwards
        // ORs onto this value.
        intentFlags = flags;
        return this;
    }

    @Override
    public Navigation setFragment(Fragment fragment) {
        mFragment = fragment;
        return this;
    }

    @Override
    public Navigation setLimitH5(boolean limitH5) {
        // Passing false can still be overridden in getIntent by hybrid=1 in the query.
        bLimitH5 = limitH5;
        return this;
    }

    @Override
    public Navigation setOutSideChain() {
        bOutsideChain = true;
        return this;
    }

    @Override
    public void start() {
        // -1 selects plain startActivity in startForResult.
        startForResult(-1);
    }

    @Override
    public void startForResult(int requestCode) {
        Intent intent = getIntent(requestCode);
        if (intent != null) {
            try {
                // NEW_TASK is added through intentFlags; intent.setFlags then replaces any flags
                // already on the Intent, including ones an observer set.
                if (!(context instanceof Activity)) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (intentFlags != null) {
                    intent.setFlags(intentFlags);
                }
                if (tokenBundle != null) {
                    intent.putExtras(tokenBundle);
                }
                // When the Intent does not resolve, the not-found event is dispatched for
                // sourceUri and the Intent that observer returns is not used.
                if (ActivityUtils.isIntentAvailable(context, intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    if (requestCode == -1) {
                        context.startActivity(intent);
                    } else {
                        // With a request code, neither a fragment nor an Activity context means
                        // nothing is started.
                        if (mFragment != null) {
                            mFragment.startActivityForResult(intent, requestCode);
                        } else if (context instanceof Activity) {
                            ((Activity) context).startActivityForResult(intent, requestCode);
                        }
                    }
                } else {
                    dispatchTargetNotFoundEvent(sourceUri);
                }
            } catch (Throwable throwable) {
                // Any Throwable from the launch is logged and then handed to the exception
                // observer when one is configured.
                LogUtil.logException(TAG, throwable);
                NaviExceptionObserver observer = CONFIG.getNaviExceptionObserver();
                if (observer != null) {
                    observer.onNavExceptions(context, throwable);
                }
            }
        } else {
            LogUtil.logWarn(TAG, "The target Intent is null, maybe it has been intercepted or passed to your HttpUrlNotFoundObservers.");
        }

        LogUtil.logDebug(TAG, "startForResult [" + (sourceUri != null ? sourceUri.toString() : "") + "], " + DebugUtils.getCallStack(7));
    }

    @Override
    public Extra thenExtra() {
        return this;
    }
}
