/*
 * Stand-in for the seller-center framework's toast helper (the maker's framework, not served): a
 * short platform toast.
 */
package lib.common.base.core.foundation.ui.toast;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil2 {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
