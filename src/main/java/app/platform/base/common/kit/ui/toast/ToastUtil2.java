package app.platform.base.common.kit.ui.toast;

import android.content.Context;

import com.bralelix.common.util.ToastUtil;

/** The IM settings pages' toasts, on the app's toast. */
public class ToastUtil2 {

    public static void showSuccessToast(Context context, String message) {
        ToastUtil.showText(context, message);
    }

    public static void showErrorToast(Context context, String message) {
        ToastUtil.showText(context, message);
    }
}
