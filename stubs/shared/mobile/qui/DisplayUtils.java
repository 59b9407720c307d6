/*
 * Stand-in for the other app version's display helper (its kit, which no file holds): the kit's QUI.
 */
package shared.mobile.qui;

import android.content.Context;

import com.taobao.qui.QUI;

public class DisplayUtils {
    public static int getStatusBarHeight(Context context) {
        return QUI.getStatusBarHeight(context);
    }

    public static int dp2px(Context context, float dp) {
        return QUI.dp2px(context, dp);
    }
}
