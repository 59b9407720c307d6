/*
 * Stand-in for the seller-center framework's toast helper (the maker's framework, not served): a
 * short platform toast of a string resource.
 */
package common.widget.ui.toast;

import android.content.Context;

import lib.app.core.modules.middleware.ui.utils.ToastUtil;

public class ToastUtils {
    public static void showShort(Context context, int textId) {
        ToastUtil.show(context, context.getString(textId));
    }
}
