/*
 * Finishes a confirmed SKU delete. ConfirmListener hands it to SKUManagerActivity.handleActionApi,
 * and it closes the loading dialog that listener opened. On success it toasts, posts a
 * LocalMessage on the event bus and closes the page; on failure it toasts the server's message.
 */
package com.alibaba.aliexpress.seller.product;

import android.app.AlertDialog;

import modules.seller.product.app.main.ui.res.AppResources;
import platform.core.android.framework.ui.widget.dialog.progress.LoadingDialogHelper;
import eventbus.EventBusManager;
import app.shared.core.modules.utils.ui.toast.ToastUtil2;

import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.core.event.LocalMessage;

public class ActionCallback implements BaseWidget.OnActionListener {

    /**
     * The confirm listener that created this callback. owner.owner.owner walks from
     * ConfirmListener to DeleteClickListener to the SKUManagerActivity used for the toasts and for
     * finish.
     */
    public final ConfirmListener owner;
    public final AlertDialog dialog;

    public ActionCallback(final ConfirmListener confirmListener, final AlertDialog progress) {
        this.owner = confirmListener;
        this.dialog = progress;
    }

    @Override
    public void onActionFinish(boolean success, String errorCode, String errorMsg) {
        LoadingDialogHelper.dismiss(dialog);
        if (success) {
            ToastUtil2.show(owner.owner.owner, owner.owner.owner.getResources().getString(AppResources.StringResources.sku_delete_success));
            // 通知其他页面删除成功
            LocalMessage message = new LocalMessage(10001);
            EventBusManager.getInstance().post(message);
            owner.owner.owner.finish();
        } else {
            ToastUtil2.show(owner.owner.owner, errorMsg);
        }
    }

}
