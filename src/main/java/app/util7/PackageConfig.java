package app.util7;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import appcontext.AppContextHolder;

/**
 * The app's links that notifications lead to, and what the notification dispatcher does when the
 * app has no page of its own open: the app is started from its launcher screen, so that it
 * initializes before the notification is handled.
 */
public class PackageConfig {

    /** The app's package, which the actions of its own intents begin with. */
    public static String getPackageName() {
        return AppContextHolder.getContext().getPackageName();
    }

    /** The link of the app's home, where a notification without a link of its own leads. */
    public static String getHomeUrl() {
        return "https://m.aliexpress.seller.com/home.html";
    }

    /** The link of an order's page. */
    public static String getOrderDetailUrl(String orderId) {
        return "https://m.aliexpress.seller.com/order/detail.html?orderId=" + Uri.encode(orderId);
    }

    /** The chat page's address, as the order pages open it. */
    public static String getChatPageUrl() {
        return "https://m.seller.example/chat_page";
    }

    /** The dispatcher is the root of its task: no page of the app runs under it. */
    public static void onTaskRootDispatch(Activity activity) {
        openLauncher(activity);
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
