/*
 * Handles the confirm button of the delete warning dialog. It opens a loading dialog and sends the
 * action's bizData to SKUManagerActivity.handleActionApi, together with an ActionCallback that
 * dismisses that dialog later.
 */
package com.alibaba.aliexpress.seller.product;

import android.app.AlertDialog;

import platform.core.android.framework.ui.widget.dialog.progress.LoadingDialogHelper;

import com.global.seller.center.business.dynamic.framework.utlis.WarningDialog;

public class ConfirmListener implements WarningDialog.OnRightBtnClicked {
    public final DeleteClickListener owner;

    public ConfirmListener(final DeleteClickListener deleteClickListener) {
        this.owner = deleteClickListener;
    }

    @Override
    public void onLeftBtnClicked() {

    }

    @Override
    public void onConfirm() {
        // The progress dialog is passed on so ActionCallback can close it on success or failure.
        AlertDialog progress = LoadingDialogHelper.show(owner.owner);
        owner.owner.handleActionApi(owner.actionObj.getJSONObject("bizData"), new ActionCallback(this, progress));
    }
}
