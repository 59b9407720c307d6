/*
 * Stand-in for the other app version's toast helper (its framework, which no file holds).
 */
package lib.seller.center.core.plugin.qap.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
