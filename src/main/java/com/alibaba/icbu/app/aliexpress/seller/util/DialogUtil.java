/*
 * Shows short toasts and progress dialogs. Each variant of showProgress and its two alias names
 * end in the four-argument showProgress, and dismiss closes what it returned.
 */
package com.alibaba.icbu.app.aliexpress.seller.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.request.RequestManager;

/** Short messages and progress dialogs for the user. */
public class DialogUtil {
    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A progress dialog shown with its title and text; a cancel goes to the listener, if any. */
    public static ProgressDialog showProgress(Context context, String title, String message,
            DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The dialog can be cancelled only when a listener is given. Without one, the back key
        // cannot close it, so the caller must call dismiss.
        dialog.setCancelable(cancelListener != null);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /** A progress dialog while the page's requests run; cancelling it drops them. */
    public static ProgressDialog showProgress(Context context, final RequestManager requestManager) {
        // The title is empty and the message is the wait string. Cancelling stops every request
        // the manager holds, not only one.
        return showProgress(context, "", context.getString(R.string.dlg_title_wait), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                requestManager.cancelAll();
            }
        });
    }

    /**
     * Same as showProgress, under another name.
     */
    public static ProgressDialog showProgressDialog(Context context, String title, String message,
            DialogInterface.OnCancelListener cancelListener) {
        return showProgress(context, title, message, cancelListener);
    }

    /**
     * Same as the RequestManager variant of showProgress.
     */
    public static ProgressDialog showLoadingDialog(Context context, RequestManager requestManager) {
        return showProgress(context, requestManager);
    }

    public static void dismiss(ProgressDialog dialog) {
        // Null or already closed dialogs are skipped, so this can be called more than once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
