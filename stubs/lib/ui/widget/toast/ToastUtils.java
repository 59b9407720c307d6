/*
 * Stand-in for the seller-center framework's toast helper (the maker's framework, not served): a
 * short platform toast.
 */
package lib.ui.widget.toast;

import android.content.Context;

import lib.app.core.modules.middleware.ui.utils.ToastUtil;

public class ToastUtils {
    public static void show(Context context, String text) {
        ToastUtil.show(context, text);
    }
}
