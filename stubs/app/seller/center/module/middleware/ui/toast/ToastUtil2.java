/*
 * Stand-in for the seller-center framework's toast helper (the maker's framework, not served): a
 * short platform toast.
 */
package app.seller.center.module.middleware.ui.toast;

import android.content.Context;

import lib.app.core.modules.middleware.ui.utils.ToastUtil;

public class ToastUtil2 {
    public static void show(Context context, String text) {
        ToastUtil.show(context, text);
    }
}
