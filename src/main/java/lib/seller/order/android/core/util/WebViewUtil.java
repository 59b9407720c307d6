package lib.seller.order.android.core.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bralelix.service.nav.Nav;

/** Opens a web page of the order pages through the app's navigation (its web page for http links). */
public class WebViewUtil {
    public static boolean open(Context context, String url, boolean newTask, Bundle extras) {
        Nav nav = Nav.from(context).withExtras(extras);
        if (newTask) {
            nav.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return nav.toUri(url);
    }
}
