/*
 * Handles the outcome of the publish request started by OnlineConfirmListener, reaching the
 * activity through the confirm listener's chain of fields; it follows the same steps as the
 * unpublish result handler, with its own success text.
 */
package com.alibaba.aliexpress.seller.product;

import android.app.AlertDialog;

import lib.seller.center.core.business.dynamic.framework.R;
import platform.core.android.framework.ui.widget.dialog.progress.LoadingDialogHelper;
import eventbus.EventBusManager;
import app.shared.core.modules.utils.ui.toast.ToastUtil2;

import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.core.event.LocalMessage;

public class OnlineResultListener implements BaseWidget.OnActionListener {
    public final OnlineConfirmListener confirmListener;

    public final AlertDialog dialog;

    public OnlineResultListener(final OnlineConfirmListener confirmListener, final AlertDialog dialog) {
        this.confirmListener = confirmListener;
        this.dialog = dialog;
    }

    @Override
    public void onActionFinish(boolean isSuccess, String code, String msg) {
        // The loading dialog is closed before either branch, so failure as well as success removes
        // it.
        LoadingDialogHelper.dismiss(dialog);
        if (isSuccess) {
            ToastUtil2.show(confirmListener.actionClickListener.activity, confirmListener.actionClickListener.activity.getResources().getString(R.string.product_online_succeed));
            // On success a LocalMessage with code 10001 is posted on the shared event bus before
            // the activity finishes, so subscribers receive it while this page still exists.
            LocalMessage message = new LocalMessage(10001);
            EventBusManager.getInstance().post(message);
            confirmListener.actionClickListener.activity.finish();
        } else {
            // On failure the message is shown as it is and the page stays open; it can be a null
            // exception message when the request was never sent.
            ToastUtil2.show(confirmListener.actionClickListener.activity, msg);
        }
    }
}
