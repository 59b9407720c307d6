/*
 * Stand-in for the seller-center framework's toast helper (the maker's framework, not served): a
 * short platform toast of a text or a string resource.
 */
package base.sdk.android.core.framework.widget.toast;

import android.content.Context;

import lib.app.core.modules.middleware.ui.utils.ToastUtil;

public class ToastUtil2 {
    public static void showToast(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void showToastRes(Context context, int resId) {
        ToastUtil.show(context, context.getString(resId));
    }
}
