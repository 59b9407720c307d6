/*
 * Thin wrappers that show a short CoToast, either from a string resource id with format arguments
 * or from literal text.
 */
package app.dialog5;

import android.content.Context;

import com.taobao.qui.component.CoToast;

public class ToastUtils {

    public static void showToast(Context context, int msgId, Object... formatArgs){
        CoToast.showShort(context,msgId,formatArgs);
    }

    public static void showToastText(Context context, String txt) {
        CoToast.showShort(context, txt);
    }
}
