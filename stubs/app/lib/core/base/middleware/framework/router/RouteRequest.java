/*
 * Stand-in for the other app version's route request (its router, which no file holds): the
 * address and extras of a route, started as a view intent inside the app.
 */
package app.lib.core.base.middleware.framework.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class RouteRequest {
    private final Context context;
    private final Uri uri;

    RouteRequest(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public Builder newBuilder() {
        return new Builder();
    }

    public class Builder {
        private final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        public Builder putExtra(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public void start() {
            intent.setPackage(context.getPackageName());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Log.w("Router", "no screen takes " + uri);
                return;
            }
            context.startActivity(intent);
        }
    }
}
