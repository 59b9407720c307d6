/*
 * Stand-in for the seller-center framework's toast (the maker's framework, not served): handed on
 * to the one under lib.core.app.center.
 */
package app.seller.shared.modules.foundation.ui.toast;

import android.content.Context;

public class ToastUtil2 {
    public static void showToast(Context context, int resId) {
        lib.core.app.center.middleware.ui.widget.ToastUtil2.showMessageRes(context, resId);
    }

    public static void showMessage(Context context, String text) {
        lib.core.app.center.middleware.ui.widget.ToastUtil2.showMessage(context, text);
    }
}
