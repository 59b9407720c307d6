/*
 * Starts app pages through the router. It builds a route URI with the app tag as scheme, the
 * package prefix as authority and a page path, then launches it for a result with the given
 * request code. Parameters go either into the URI query or through Navigator.putParam. canResolve
 * checks whether an Intent maps to an activity.
 */
package app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.router.Navigator;
import app.router.NavigationRequest;
import app.router.RouteUriBuilder;
import app.storage.NavigatorConstants;

import com.global.seller.center.middleware.log.AppLog;

import java.util.Map;

public class ActivityUtils2 {

    public static String TAG = "ActivityUtils";

    public static void startPageWithParam(Context context,String url,
                                          int requestCode,String key,String value){
        // The single key and value travel as query parameters named activity_param_key and
        // activity_param_value, not under the key itself.
        RouteUriBuilder builder = RouteUriBuilder.create()
                .scheme(NavigatorConstants.getAppTag())
                .addQueryParameter("activity_param_key",key)
                .addQueryParameter("activity_param_value",value)
                .authority(NavigatorConstants.getPackagePrefix())
                .path(url);

        NavigationRequest.create(context,builder).startForResult(requestCode);

    }

    /**
     * 跳转某个activity页面，参数以明文的形式展现
     */
    public static void startPageWithParams(Context context, String pageUrl, int requestCode, Map<String, String> params) {
        // Only the path of pageUrl is kept and its query and fragment are dropped, so parameters
        // must come in through params.
        String pagePath = UriUtils.getUriPath(pageUrl);

        RouteUriBuilder builder = RouteUriBuilder.create()
                .scheme(NavigatorConstants.getAppTag())
                .authority(NavigatorConstants.getPackagePrefix())
                .path(pagePath);


        Navigator navigator = NavigationRequest.create(context, builder);
        // A null map launches the page with no extra parameters.
        if (params != null) {
            for (String item : params.keySet()) {
                navigator.putParam(item, params.get(item));
            }
        }
        navigator.startForResult(requestCode);
    }

    public static void startPage(Context context, String pageUrl, int requestCode) {
        // Example: "/shop/detail?id=5&tab" gives params {id=5, tab=""} and path "/shop/detail",
        // and startPageWithParams then passes both entries through putParam.
        Map<String, String> params = UriUtils.parseQueryParams(pageUrl);

        String pagePath = UriUtils.getUriPath(pageUrl);

        startPageWithParams(context, pagePath, requestCode, params);
    }


    public static boolean canResolve(Context context, Intent intent, int flag) {
        boolean isResolved = false;
        ResolveInfo resolveInfo;
        // resolveActivity returns null when no activity matches the intent under the given flags.
        resolveInfo = context.getPackageManager().resolveActivity(intent, flag);

        isResolved = resolveInfo != null;

        //记录目标页面名称
        if (isResolved) {
            // Logs the fully qualified class name of the matched activity.
            AppLog.logInfo(TAG, String.format("page name (%s)", resolveInfo.activityInfo.name));
        }
        return isResolved;
    }

}
