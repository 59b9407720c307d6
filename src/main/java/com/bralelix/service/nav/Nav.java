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

/**
 * The app's navigator: opens a uri as a view intent, on the app's own activity that handles it when
 * there is one, else on any activity that can view it. Built from a context or a fragment, with
 * flags, extras, query parameters, a request code or a result launcher.
 */
public class Nav {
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
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtras(extras);
        NavRequest request = new NavRequest(this, uri, intent).setFlags(flags);
        return request.navigate();
    }

    /** Starts the request's intent; false when no activity can take it. */
    public boolean execute(@NonNull NavRequest request) {
        Context context = this.context;
        Intent intent = request.intent != null ? request.intent : new Intent(Intent.ACTION_VIEW, request.uri);
        if (context == null) return false;
        PackageManager pm = context.getPackageManager();
        Intent own = new Intent(intent).setPackage(context.getPackageName());
        ResolveInfo info = pm.resolveActivity(own, 0);
        if (info != null) {
            intent = own;
        } else {
            info = pm.resolveActivity(intent, 0);
        }
        request.setResolveInfo(info);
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
