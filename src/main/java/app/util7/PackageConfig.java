package app.util7;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bralelix.seller.user.service.IUserService;
import com.bralelix.service.nav.Nav;

import appcontext.AppContextHolder;
import launch.BaseService;

/**
 * The app's links that notifications lead to, and what the notification dispatcher does when the
 * app has no page of its own open: a signed-in seller gets the app's home under the notification's
 * page; otherwise the app is started from its launcher screen, which routes to the login page.
 */
public class PackageConfig {

    /** The app's package, which the actions of its own intents begin with. */
    public static String getPackageName() {
        return AppContextHolder.getContext().getPackageName();
    }

    /** The link of the app's home, where a notification without a link of its own leads. */
    public static String getHomeUrl() {
        return "https://m.aliexpress.seller.com/index.html";
    }

    /** The link of an order's page. */
    public static String getOrderDetailUrl(String orderId) {
        return "https://m.aliexpress.seller.com/order/detail.html?orderId=" + Uri.encode(orderId);
    }

    /** The chat page's address, as the order pages open it. */
    public static String getChatPageUrl() {
        return "https://m.seller.example/chat_page";
    }

    /**
     * The dispatcher is the root of its task: no page of the app runs under it. The home page opens
     * now, before the broadcast opens the notification's page on top of it.
     */
    public static void onTaskRootDispatch(Activity activity) {
        IUserService users = BaseService.getServiceInstance(IUserService.class);
        if (users != null && users.isLogined()) {
            Nav.from(activity).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).toUri(getHomeUrl());
        } else {
            openLauncher(activity);
        }
    }

    /** The notification's broadcast could not be sent: the user is at least taken into the app. */
    public static void onBroadcastFailed(Activity activity) {
        openLauncher(activity);
    }

    private static void openLauncher(Activity activity) {
        Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launcher != null) {
            launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(launcher);
        }
    }
}
