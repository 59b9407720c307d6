/*
 * Stand-in for the seller-center framework's toast helper that the other version's share pages call
 * (the maker's framework, not served): a short toast of the text, or of the string resource
 * formatted with its arguments.
 */
package internal.base.platform.middleware.support.ui.toast;

import android.content.Context;
import android.widget.Toast;

public class DebugToast {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showRes(Context context, int resId, Object... args) {
        show(context, context.getString(resId, args));
    }
}
