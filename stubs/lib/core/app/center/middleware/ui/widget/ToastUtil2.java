/*
 * Stand-in for the seller-center framework's toast helper (the maker's framework, not served): a
 * short platform toast of a text or a string resource.
 */
package lib.core.app.center.middleware.ui.widget;

import android.content.Context;

import lib.app.core.modules.middleware.ui.utils.ToastUtil;

public class ToastUtil2 {
    public static void showMessage(Context context, String text) {
        ToastUtil.show(context, text);
    }

    public static void showMessageRes(Context context, int resId) {
        ToastUtil.show(context, context.getString(resId));
    }
}
