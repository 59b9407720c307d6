package com.alibaba.aliexpress.seller.product;

import android.app.AlertDialog;

import modules.seller.product.app.main.ui.res.AppResources;
import modules.center.base.core.business.dynamic.widgets.util.DialogUtil;
import modules.center.base.core.middleware.event.local.EventCenter;
import modules.center.base.core.middleware.ui.toast.ToastUtil2;

import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.middleware.core.event.LocalMessage;

public class ActionCallback implements BaseWidget.OnActionListener {

    public final ConfirmListener owner;
    public final AlertDialog dialog;

    public ActionCallback(final ConfirmListener confirmListener, final AlertDialog progress) {
        this.owner = confirmListener;
        this.dialog = progress;
    }

    @Override
    public void onActionFinish(boolean success, String errorCode, String errorMsg) {
        // Dismissed on both outcomes, so the loading dialog never stays open.
        DialogUtil.dismiss(dialog);
        if (success) {
            ToastUtil2.show(owner.owner.owner, owner.owner.owner.getResources().getString(AppResources.StringResources.sku_delete_success));
            // 通知其他页面删除成功
            LocalMessage message = new LocalMessage(10001);
            EventCenter.getInstance().post(message);
            owner.owner.owner.finish();
        } else {
            // On failure the page stays open and shows the server's message.
            ToastUtil2.show(owner.owner.owner, errorMsg);
        }
    }

}
