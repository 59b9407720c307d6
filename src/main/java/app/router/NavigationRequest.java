/*
 * Builds and launches an in-app Android intent for a route URI. The constructor fixes the URI from
 * a RouteUriBuilder, and callers then add query params, flags and extras fluently before calling
 * start or startForResult. Those call buildIntent, which records source info as extras, appends
 * the params, runs the source and then the target interceptor chains from the static RouterConfig,
 * and builds an implicit intent limited to the app's own package. When nothing resolves, it
 * consults a handler registered for the page path and then the not-found path. A separate
 * deprecated static helper opens a URL with the app's launch intent as fallback.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import app.runtime.global.AppGlobals;
import app.storage.NavigatorConstants;
import app.utils.ActivityUtils2;
import app.utils.TraceUtils;
import app.utils.UriUtils;
import app.utils.UrlUtils;
import com.global.seller.center.middleware.log.AppLog;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationRequest implements Navigator, Navigator.ExtrasBuilder {

    /**
     * Tag shared by every Log and AppLog call in this class.
     */
    public static String LOG_TAG = "nav";
    /**
     * One config per process, so interceptors and handlers registered on it apply to every
     * request.
     */
    public static final RouterConfig config = new RouterConfig();

    /**
     * Set in buildIntent from the "hybrid" query parameter unless it is already true or allLimitH5
     * is on.
     */
    public boolean hybridMode = false;

    /**
     * 源页面信息
     */
    public Context context;
    /**
     * When set and a request code other than -1 is used, the result goes to this fragment rather
     * than the activity.
     */
    public Fragment fragment;
    /**
     * Holds caller extras plus the source-info keys buildIntent adds; all are copied onto the
     * intent in startForResult.
     */
    public Bundle extras;
    /**
     * Forwarded to the next page as the "lazada_is_outchain" extra.
     */
    public boolean outChain = false;

    /**
     * 当前跳转信息
     */
    public Uri uri;
    /**
     * Null leaves the intent's flags untouched; otherwise setFlags replaces them wholesale with
     * this value.
     */
    public Integer flags;
    /**
     * Appended to uri as query parameters in step 1 of buildIntent; a repeated key keeps only its
     * last value.
     */
    public Map<String, String> params;

    public NavigationRequest(Context context, RouteUriBuilder builder) {
        this.context = context;
        uri = builder.build();
        if ("app.example".equals(uri.getHost())) {
            builder.authority(AppGlobals.getTtid());
            uri = builder.build();
        }
        // Both start empty so the put methods and buildIntent never see null.
        extras = new Bundle();
        params = new HashMap<>();
    }

    /**
     * Opens targetUrl inside this package with CLEAR_TOP and NEW_TASK, falling back to the app's
     * launch intent when the URL is empty, unresolvable or throws; the fallback intent carries
     * none of the extras or flags.
     */
    @Deprecated
    public static void startTargetActivity(Context ctx, String targetUrl, Bundle extras) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if(!TextUtils.isEmpty(targetUrl)) {
            StringBuilder sb = new StringBuilder();
            sb.append("notification--[url:").append(targetUrl).append("]");

            try {
                intent.setData(Uri.parse(targetUrl));
                intent.setAction("android.intent.action.VIEW");
                String pkg = ctx.getPackageName();
                intent.setPackage(pkg);
                // setPackage keeps resolution inside this app, and MATCH_DEFAULT_ONLY needs the
                // activity to accept CATEGORY_DEFAULT.
                ResolveInfo resolveInfo = ctx.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if(resolveInfo != null) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    if(activityInfo != null) {
                        String className = activityInfo.name;
                        if(!TextUtils.isEmpty(className)) {
                            // Naming the resolved class makes the intent explicit, so
                            // startActivity skips another resolution.
                            intent.setClassName(pkg, className);
                            StringBuilder infoBuilder = new StringBuilder();
                            infoBuilder.append("activityInfo.name--[").append(activityInfo.name).append("]");
                        }
                    }
                } else {
                    intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
                }
            } catch (Throwable e) {
                // Parse or resolve failures are logged and replaced by the launch intent rather
                // than rethrown.
                Log.e(LOG_TAG, "goToTargetActivity Uri.parse" + e.toString());
                Log.e(LOG_TAG, android.util.Log.getStackTraceString(e));
                intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            }
        } else {
            intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        }

        // A failed launch is only logged, so callers get no error back.
        try {
            ctx.startActivity(intent);
        } catch (Throwable e) {
            Log.e(LOG_TAG, "goToTargetActivity.startActivity" + e.toString());
            Log.e(LOG_TAG, android.util.Log.getStackTraceString(e));
        }
    }


    public static RouterConfig getConfig() {
        return config;
    }

    /**
     * True when the registry has a handler for the page path with its leading slash removed.
     */
    public boolean hasOldPage() {
        return getConfig().getHandler(getPagePath()) != null;
    }

    public static Navigator create(Context context, RouteUriBuilder builder) {
        return new NavigationRequest(context, builder);
    }

    @Override
    public Navigator setFlags(int flag) {
        // Replaces anything set earlier by setFlags or addFlags.
        flags = flag;
        return this;
    }

    @Override
    public Navigator putParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public boolean isOutChain() {
        return outChain;
    }

    public ExtrasBuilder putBooleanExtra(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    @Override
    public void start() {
        // A request code of -1 selects a plain startActivity with no result delivery.
        startForResult(-1);
    }

    public ExtrasBuilder putStringExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    @Override
    public void startForResult(int requestCode) {
        // A null intent means an interceptor stopped the route.
        Intent intent = buildIntent(requestCode);

        if (intent != null) {
            try {
                // 带有启动Activity功能的上下文
                if (!(context instanceof Activity)) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // 填充Flag
                if (flags != null) {
                    intent.setFlags(flags);
                }

                // 填充额外参数
                if (extras != null) {
                    intent.putExtras(extras);
                }

                // 启动Activity
                if (ActivityUtils2.canResolve(context, intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    // With -1 the context always starts it, even when a fragment is set; with
                    // another code the fragment wins, then an Activity context, and otherwise
                    // nothing is started.
                    if (requestCode == -1) {
                        context.startActivity(intent);
                    } else if (fragment != null) {
                        fragment.startActivityForResult(intent, requestCode);
                    } else if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    }
                } else {
                    // 3.1 没有匹配的Activity，进入未找到的逻辑
                    Intent notFoundIntent = handleNotFound(uri);
                    // handleNotFound can return null, in which case no page opens.
                    if (notFoundIntent != null) {
                        context.startActivity(notFoundIntent);
                    }
                }
            } catch (Throwable throwable) {
                // Any throwable from the launch is logged here and not rethrown.
                AppLog.logError(LOG_TAG, throwable);
                getConfig().getNavigationCallback();
            }
        } else {
            AppLog.logWarning(LOG_TAG, "The target Intent is null, maybe it has been intercepted or passed to your HttpUrlNotFoundObservers.");
        }

        // Logged on every call, including aborted or failed ones.
        AppLog.logVerbose(
                LOG_TAG,
                "startForResult" + " [" + (uri != null ? uri.toString() : "") + "]" + ", " + TraceUtils.getInvokerTrace(7)
        );
    }

    /**
     * ORs into the stored flags, treating null as 0: with flags null, addFlags(NEW_TASK) leaves
     * NEW_TASK, and a later setFlags(CLEAR_TOP) would drop it.
     */
    public Navigator addFlags(int flags) {
        if (this.flags == null) {
            this.flags = 0;
        }
        this.flags = this.flags | flags;
        return this;
    }

    /**
     * Mutates uri, extras and hybridMode, so a second call appends params again and reruns both
     * interceptor chains. Returns null when either chain aborts, and may also return null from
     * resolveMissingTarget.
     */
    public Intent buildIntent(int requestCode) {
        Intent intent = new Intent();

        // region 0 将源页面信息传递给下一个页面
        try {
            // 下一页面可通过Bundle bundle = intent.getExtras();读取额外参数
            if (!TextUtils.isEmpty(uri.getHost())) {
                putStringExtra("lazada_source_host", UrlUtils.urlEncode(uri.getHost()));
            }

            putBooleanExtra("lazada_is_outchain", isOutChain());

            if (!TextUtils.isEmpty(uri.getScheme())) {
                putStringExtra("origin_scheme", UrlUtils.urlEncode(uri.getScheme()));
            }
            if (!TextUtils.isEmpty(uri.getPath())) {
                putStringExtra("origin_path", UrlUtils.urlEncode(uri.getPath()));
            }
        } catch (UnsupportedEncodingException unsupportedEncodingException) {
            AppLog.logError(LOG_TAG, unsupportedEncodingException);
        }
        // endregion


        // region 1. 将额外参数追加到URI的参数中
        uri = UriUtils.appendParams(uri, params);

        AppLog.logInfo(LOG_TAG, String.format("The source URI STEP 1  (%s)", uri));
        // endregion

        // region 2. 标记是否是hybrid
        if (!hybridMode && !config.isAllLimitH5()) {
            // Only the exact value "1" turns it on: ?hybrid=1 gives true, ?hybrid=true gives
            // false.
            hybridMode = TextUtils.equals(uri.getQueryParameter("hybrid"), "1");
        }

        RouteResult routeResult = runRouteInterceptors(uri);
        // The interceptor's URI is kept even when it aborted, so the logs show the rewritten form.
        uri = routeResult.getUri();

        AppLog.logInfo(LOG_TAG, String.format("The source URI STEP 2  (%s)  and is all limit h5 (%s)", uri, config.isAllLimitH5()));


        if (routeResult.isProceed()) {
            getConfig().getRecord();
        }

        if (routeResult.isProceed()) {
            // Target interceptors start from a fresh RouteResult over the URI the source chain
            // produced, and run only if that chain proceeded.
            routeResult = runTargetInterceptors(uri);
            uri = routeResult.getUri();
        }

        // When stopped, null is returned.
        if (routeResult.isProceed()) {
            // 解析Uri
            intent = new Intent();
            // The implicit intent matches only activities that declare the navigation action,
            // category and data and live in this package.
            intent.setAction(NavigatorConstants.getNavigationAction());
            intent.addCategory(NavigatorConstants.getNavigationCategory());
            intent.setData(uri);
            intent.setPackage(context.getPackageName());

            if (AppGlobals.isDebuggable()) {
                //app的package包含.dev
                String packageName = AppGlobals.getContext().getPackageName();
                if (packageName.endsWith(".dev")) {
                    //intent的url没包含.dev,是正式url
                    if (!intent.getDataString().contains(".dev")) {
                        String releasePackageName = packageName.substring(0, packageName.indexOf(".dev"));
                        String newUrl = intent.getDataString().replace(releasePackageName, packageName);
                        intent.setData(Uri.parse(newUrl));
                    }
                }
            }
            // 判断Activity是否存在
            if (!ActivityUtils2.canResolve(context, intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                if (hasOldPage()) {
                    RouteHandler oldTarget = getConfig().getHandler(getPagePath());
                    oldTarget.getTarget();
                }
                // 再次判断Activity是否存在
                if (!ActivityUtils2.canResolve(context, intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                    AppLog.logDebug(LOG_TAG, getPagePath() + " oldPageTarget not found");
                    intent = resolveMissingTarget(uri);
                    AppLog.logInfo(LOG_TAG,
                            String.format("The source URI(%s) and extras have been passed to your HttpUrlNotFoundObservers or TargetNotFoundObservers, so that your TargetInterceptors will not get the URI.", uri));
                }
            }
        }

        return routeResult.isProceed() ? intent : null;
    }

    /**
     * Each interceptor receives the previous result, and the loop stops at the first one that
     * returns proceed false. An empty list yields a proceeding result over the original URI.
     */
    public final RouteResult runRouteInterceptors(Uri uri) {
        // 3. run the source interceptors
        RouteResult routeResult = new RouteResult(uri);
        List<RouteInterceptor> interceptors = getConfig().getInterceptors();
        for (RouteInterceptor routeInterceptor : interceptors) {
            routeResult = routeInterceptor.intercept(routeResult);
            if (!routeResult.isProceed()) {
                AppLog.logInfo(LOG_TAG, "The source URI has been passed to your " + routeInterceptor.getClass().getName() + ", and been aborted by the interceptor.");
                break;
            }
        }

        return routeResult;
    }

    /**
     * Same chaining over the target list: it stops at the first abort and proceeds unchanged when
     * the list is empty.
     */
    public final RouteResult runTargetInterceptors(Uri uri) {
        RouteResult routeResult = new RouteResult(uri);
        for (RouteInterceptor routeInterceptor : getConfig().getTargetInterceptors()) {
            routeResult = routeInterceptor.intercept(routeResult);
            if (!routeResult.isProceed()) {
                AppLog.logInfo(LOG_TAG, "The target URI has been passed to your " + routeInterceptor.getClass().getName() + ", and been aborted by the interceptor.");
                break;
            }
        }

        return routeResult;
    }

    /**
     * Strips a single leading slash, so /order/detail becomes order/detail. It expects uri to have
     * a path; a null path throws NullPointerException at startsWith.
     */
    public final String getPagePath() {
        String pattern = UriPathHelper.getPath(uri);
        return pattern.startsWith("/") ? pattern.substring(1) : pattern;
    }

    /**
     * Returns the route node's intent only when checkNotFound passes; checkNotFound returns false,
     * so the result here is null.
     */
    public final Intent handleNotFound(Uri uri) {
        if (checkNotFound()) {
            RouteNode routeNode = getConfig().getRouteNode();
            return routeNode.onFound(uri);
        } else {
            return null;
        }
    }

    /**
     * Returns false, so resolveMissingTarget takes the handleNotFound branch even for HTTP URIs.
     */
    public final boolean checkHttpFallback() {
        getConfig().getRouteHandler();
        return false;
    }


    public final boolean checkNotFound() {
        getConfig().getRouteNode();
        return false;
    }


    /**
     * Case-insensitive match on http or https; a URI with no scheme is not HTTP.
     */
    public final boolean isHttpUri(Uri uri) {
        return uri.getScheme() != null
                && ("http".equals(uri.getScheme().toLowerCase())
                || "https".equals(uri.getScheme().toLowerCase()));
    }

    /**
     * HTTP URIs go to the configured route handler only when checkHttpFallback passes; every other
     * URI goes through handleNotFound.
     */
    public final Intent resolveMissingTarget(Uri uri) {
        Intent intent;
        if (isHttpUri(uri) && checkHttpFallback()) {
            AbstractRouteHandler directHttpHandler = getConfig().getRouteHandler();
            return directHttpHandler.onFound(uri);
        } else {
            intent = handleNotFound(uri);
        }
        return intent;
    }

}
