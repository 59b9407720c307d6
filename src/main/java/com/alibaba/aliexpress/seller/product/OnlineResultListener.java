package com.alibaba.aliexpress.seller.product;

import android.app.AlertDialog;

import lib.seller.center.core.business.dynamic.framework.R;
import lib.seller.center.core.business.dynamic.framework.dialog.DialogUtil;
import lib.seller.center.core.middleware.event.bus.EventBus;
import lib.seller.center.core.middleware.ui.toast.ToastUtil2;

import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.core.event.LocalMessage;

/**
 * Finishes a put-online request: always dismisses the loading dialog. On success it toasts,
 * broadcasts LocalMessage 10001 and closes the page; on failure it shows the returned message and
 * stays.
 */
public class OnlineResultListener implements BaseWidget.OnActionListener {
    public final OnlineConfirmListener confirmListener;

    public final AlertDialog dialog;

    public OnlineResultListener(final OnlineConfirmListener confirmListener, final AlertDialog dialog) {
        this.confirmListener = confirmListener;
        this.dialog = dialog;
    }

    @Override
    public void onActionFinish(boolean isSuccess, String code, String msg) {
        DialogUtil.dismissDialog(dialog);
        if (isSuccess) {
            ToastUtil2.show(confirmListener.actionClickListener.activity, confirmListener.actionClickListener.activity.getResources().getString(R.string.product_online_succeed));
            // The unpublish result posts the same id, so receivers cannot tell the two outcomes
            // apart by id.
            LocalMessage message = new LocalMessage(10001);
            EventBus.getInstance().post(message);
            confirmListener.actionClickListener.activity.finish();
        } else {
            ToastUtil2.show(confirmListener.actionClickListener.activity, msg);
        }
    }
}
