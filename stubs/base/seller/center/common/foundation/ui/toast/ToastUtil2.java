/*
 * Stand-in for the seller-center framework's toast helper (the maker's framework, not served): a
 * short platform toast.
 */
package base.seller.center.common.foundation.ui.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil2 {
    public static void show(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }
}
