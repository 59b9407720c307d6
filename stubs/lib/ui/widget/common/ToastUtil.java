/*
 * Stand-in for the seller-center framework's toast (the maker's framework, not served): a short
 * platform toast of a text resource.
 */
package lib.ui.widget.common;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
