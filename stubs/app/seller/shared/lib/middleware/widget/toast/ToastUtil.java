/*
 * Stand-in for the other app version's toast helper (its framework, which no file holds): a short
 * toast.
 */
package app.seller.shared.lib.middleware.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
