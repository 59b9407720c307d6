/*
 * Wraps a WMLPopupDialog built around a given view. Callers create it with init(), then size it,
 * set a dismiss callback, and show or dismiss it.
 */
package com.taobao.windmill.api.basic.actionsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** A layout shown from the bottom of the screen in a WMLPopupDialog, its height given in dp. */
public class WMLPopupLayout {
    private final WMLPopupDialog mDialog;

    private WMLPopupLayout(Context context, View layout) {
        mDialog = new WMLPopupDialog(context, layout);
    }

    public static WMLPopupLayout init(Context context, View layout) {
        return new WMLPopupLayout(context, layout);
    }

    public void setHeight(int heightDp) {
        // Converts dp to pixels by the screen density and truncates the result: 300 dp at density
        // 2.75 gives 825 px, and 101 dp gives 277 px (277.75 cut).
        mDialog.setWindowHeight((int) (heightDp * mDialog.getContext().getResources().getDisplayMetrics().density));
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public void setDismissListener(final DismissListener listener) {
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Called each time the dialog reports a dismissal. A null listener fails only at
                // that moment, not when it is set.
                listener.onDismiss();
            }
        });
    }

    public interface DismissListener {
        void onDismiss();
    }
}
