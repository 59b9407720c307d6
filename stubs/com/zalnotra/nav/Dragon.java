// Stand-in for the maker's router (outside code that no registry serves): opens the URL of a
// NavUri with a view intent, inside the app where a page of the manifest takes it, else outside.
package com.zalnotra.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnotra.android.utils.NavUri;

public class Dragon {

    private final Context context;
    private final NavUri uri;

    private Dragon(Context context, NavUri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static Dragon navigation(Context context, NavUri uri) {
        return new Dragon(context, uri);
    }

    public void start() {
        if (context == null || uri == null || uri.toString() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        Intent inApp = new Intent(intent).setPackage(context.getPackageName());
        if (inApp.resolveActivity(context.getPackageManager()) != null) {
            intent = inApp;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
