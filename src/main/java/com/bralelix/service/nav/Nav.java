package com.bralelix.service.nav;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import web.core.ToolbarHelper;

/**
 * The app's navigator: opens a uri as a view intent, on the app's own activity that handles it when
 * there is one, else on any activity that can view it. Built from a context or a fragment, with
 * flags, extras, query parameters, a request code or a result launcher. The app's start sets the
 * intents' action, the page for a web uri that no page of the app takes, an interceptor and a url
 * rewriter for every navigation.
 */
public class Nav {
    private static volatile String action = Intent.ACTION_VIEW;
    private static volatile boolean fallbackEnabled = true;
    @Nullable
    private static volatile Class<?> defaultActivity;
    @Nullable
    private static volatile Interceptor interceptor;
    @Nullable
    private static volatile Preprocessor urlRewriter;

    /** The action of the intents that Nav starts; the app's pages take it in their intent filters. */
    public static void setAction(@NonNull String navAction) {
        action = navAction;
    }

    /** Whether a uri that no page of the app takes may open in another app. */
    public static void setFallbackEnabled(boolean enabled) {
        fallbackEnabled = enabled;
    }

    /** The page that opens an http(s) uri that no page of the app takes. */
    public static void setDefaultActivity(@Nullable Class<?> activity) {
        defaultActivity = activity;
    }

    public static void setInterceptor(@Nullable Interceptor navInterceptor) {
        interceptor = navInterceptor;
    }

    public static void setUrlRewriter(@Nullable Preprocessor rewriter) {
        urlRewriter = rewriter;
    }

    /** Sees each request once its page is resolved; true stops it. */
    public interface Interceptor {
        boolean intercept(@NonNull NavRequest request);
    }

    /** Rewrites each url before it is opened (null drops it), then may amend the intent. */
    public abstract static class Preprocessor {
        @Nullable
        public abstract String rewriteUrl(@NonNull Context context, @Nullable ToolbarHelper webview, @Nullable String uri, @Nullable ExtraParams extraParams);

        public abstract void onPrepareIntent(@NonNull Intent intent, @Nullable ToolbarHelper webview);
    }

    /** The extras that a navigation carries, as the url rewriter sees them. */
    public static class ExtraParams {
        @NonNull
        public final Bundle extras;

        public ExtraParams(@NonNull Bundle extras) {
            this.extras = extras;
        }
    }

    @Nullable
    private final Context context;
    @Nullable
    private final Fragment fragment;
    private final Bundle extras = new Bundle();
    private final Uri.Builder params = new Uri.Builder();
    private boolean hasParams;
    private int flags;
    private int requestCode = -1;
    @Nullable
    private ActivityResultLauncher<Intent> launcher;

    private Nav(@Nullable Context context, @Nullable Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    public static Nav from(@Nullable Context context) {
        return new Nav(context, null);
    }

    public static Nav from(@NonNull Fragment fragment) {
        return fromFragment(fragment);
    }

    public static Nav fromFragment(@NonNull Fragment fragment) {
        return new Nav(fragment.getContext(), fragment);
    }

    public Nav withFlags(int flags) {
        this.flags |= flags;
        return this;
    }

    public Nav withExtras(@Nullable Bundle extras) {
        if (extras != null) this.extras.putAll(extras);
        return this;
    }

    public Nav withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Nav withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    /** Adds a query parameter to the uri that is opened. */
    public Nav withParam(String key, String value) {
        params.appendQueryParameter(key, value);
        hasParams = true;
        return this;
    }

    public Nav forResult(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Nav withLauncher(@NonNull ActivityResultLauncher<Intent> launcher) {
        this.launcher = launcher;
        return this;
    }

    public boolean navigate(@Nullable String url) {
        return toUri(url);
    }

    public boolean toUrl(@Nullable String url) {
        return toUri(url);
    }

    public boolean open(@Nullable String url) {
        return toUri(url);
    }

    public boolean openUrl(@Nullable String url) {
        return toUri(url);
    }

    public boolean toUri(@Nullable String url) {
        if (TextUtils.isEmpty(url)) return false;
        Preprocessor rewriter = urlRewriter;
        if (rewriter != null && context != null) {
            url = rewriter.rewriteUrl(context, null, url.trim(), new ExtraParams(extras));
            if (TextUtils.isEmpty(url)) return false;
        }
        return toUri(Uri.parse(url.trim()));
    }

    public boolean openUri(@Nullable Uri uri) {
        return toUri(uri);
    }

    public boolean toUri(@Nullable Uri uri) {
        if (uri == null || context == null) return false;
        if (hasParams) {
            Uri.Builder builder = uri.buildUpon();
            Uri added = params.build();
            for (String name : added.getQueryParameterNames()) {
                builder.appendQueryParameter(name, added.getQueryParameter(name));
            }
            uri = builder.build();
        }
        Intent intent = new Intent(action, uri);
        intent.putExtras(extras);
        Preprocessor rewriter = urlRewriter;
        if (rewriter != null) rewriter.onPrepareIntent(intent, null);
        NavRequest request = new NavRequest(this, uri, intent).setFlags(flags);
        return request.navigate();
    }

    /** Starts the request's intent; false when no activity can take it. */
    public boolean execute(@NonNull NavRequest request) {
        Context context = this.context;
        Intent intent = request.intent != null ? request.intent : new Intent(action, request.uri);
        if (context == null) return false;
        PackageManager pm = context.getPackageManager();
        Intent own = new Intent(intent).setPackage(context.getPackageName());
        ResolveInfo info = pm.resolveActivity(own, 0);
        if (info != null) {
            intent = own;
        } else if (fallbackEnabled) {
            info = pm.resolveActivity(intent, 0);
        }
        Class<?> fallback = defaultActivity;
        String scheme = request.uri.getScheme();
        if (info == null && fallback != null && ("http".equals(scheme) || "https".equals(scheme))) {
            intent = new Intent(own).setClass(context, fallback);
            info = pm.resolveActivity(intent, 0);
        }
        request.setResolveInfo(info);
        Interceptor navInterceptor = interceptor;
        if (navInterceptor != null && navInterceptor.intercept(request)) return false;
        if (info == null && !fallbackEnabled) return false;
        if (!(context instanceof Activity)) request.flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        intent.addFlags(request.flags);
        try {
            if (launcher != null) {
                launcher.launch(intent);
            } else if (requestCode >= 0 && fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivity(intent);
            } else {
                context.startActivity(intent);
            }
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
