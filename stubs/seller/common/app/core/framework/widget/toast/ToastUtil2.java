/*
 * Stand-in for the seller-center framework's toast helper (the maker's framework, not served): a
 * short platform toast.
 */
package seller.common.app.core.framework.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil2 {
    public static void showToast(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }
}
