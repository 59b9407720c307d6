package common.seller.order.module.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Helpers of the order dialogs: dp to pixels, the clipboard and the soft keyboard.
 */
public class OrderDialogHelper {

    public static int dp2px(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        }
    }

    /** Shows the keyboard for the dialog's focused field. */
    public static void showSoftInput(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /** Takes the focus off the field, and with hideKeyboard closes the keyboard it opened. */
    public static void resetInputView(Activity activity, EditText input, boolean hideKeyboard) {
        input.clearFocus();
        if (hideKeyboard) {
            hideKeyboard(activity, input);
        }
    }

    /** Closes the keyboard that a dialog left open over the host window. */
    public static void restoreWindowState(Activity activity, boolean hideKeyboard) {
        if (hideKeyboard && activity.getWindow() != null) {
            hideKeyboard(activity, activity.getWindow().getDecorView());
        }
    }

    private static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
