/*
 * Stand-in for the other app version's toast helper (its framework, which no file holds): a short
 * toast through the kit's CoToast.
 */
package base.seller.app.foundation.ui.common.toast;

import android.content.Context;

import com.taobao.qui.component.CoToast;

public class ToastUtils {
    public static void show(Context context, int stringId) {
        CoToast.showShort(context, stringId);
    }
}
