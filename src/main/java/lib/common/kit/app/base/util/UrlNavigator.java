package lib.common.kit.app.base.util;

import android.content.Context;
import android.os.Bundle;

import lib.seller.order.android.core.util.WebViewUtil;

/** Opens a link through the app's navigation, as WebViewUtil does. */
public class UrlNavigator {
    public static boolean navigate(Context context, String url, boolean newTask, Bundle extras) {
        return WebViewUtil.open(context, url, newTask, extras);
    }
}
