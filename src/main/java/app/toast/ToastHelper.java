/*
 * Both methods show a short CoToast from a string resource id with format arguments, and they
 * behave identically.
 */
package app.toast;

import android.content.Context;

import com.taobao.qui.component.CoToast;

public class ToastHelper {

    public static void showToast(Context context, int resId, Object... formatArgs){
        CoToast.showShort(context,resId,formatArgs);
    }

    public static void showToastMessage(Context context, int msgId, Object... formatArgs) {
        CoToast.showShort(context, msgId, formatArgs);
    }
}
