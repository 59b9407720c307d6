/*
 * Stand-in for the other app version's page router (outside code, which no file holds): a route's
 * path opens the app's screen that declares it, as the app's native links do
 * ("http://native.m.shop.example" and the path), with the route's extras and flags; a service
 * type is asked of the app's router core.
 */
package lib.router.api.nav.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.router.RouterCore;

public class Router {
    private static final Router INSTANCE = new Router();

    public static Router getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> type) {
        return RouterCore.getInstance().getService(type);
    }

    public Request build(String path) {
        return new Request(path);
    }

    public static class Request {
        private final Intent intent;

        Request(String path) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://native.m.shop.example" + path));
        }

        public Request withString(String key, String value) {
            intent.putExtra(key, value);
            return this;
        }

        public Request withBoolean(String key, boolean value) {
            intent.putExtra(key, value);
            return this;
        }

        public Request withInt(String key, int value) {
            intent.putExtra(key, value);
            return this;
        }

        public Request addFlags(int flags) {
            intent.addFlags(flags);
            return this;
        }

        public void navigation(Context context) {
            intent.setPackage(context.getPackageName());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                Log.w("Router", "no screen takes " + intent.getData());
                return;
            }
            context.startActivity(intent);
        }
    }
}
