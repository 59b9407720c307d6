/*
 * Stand-in for the seller-center framework's toast helper (the maker's framework, not served): a
 * short platform toast.
 */
package app.seller.center.common.util.ui.toast;

import android.content.Context;

import lib.app.core.modules.middleware.ui.utils.ToastUtil;

public class ToastUtil2 {
    public static void showToast(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void showWarning(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void showToast(Context context, int textId) {
        ToastUtil.show(context, context.getString(textId));
    }
}
