/*
 * Stand-in for the seller-center framework's toast helper (the maker's framework, not served): a
 * short platform toast.
 */
package shared.sdk.core.common.framework.ui.helper;

import android.content.Context;

import lib.app.core.modules.middleware.ui.utils.ToastUtil;

public class ToastUtil2 {
    public static void show(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void showText(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void showTip(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void showNotice(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void showMessage(Context context, String text) {
        ToastUtil.show(context, text);
    }
}
