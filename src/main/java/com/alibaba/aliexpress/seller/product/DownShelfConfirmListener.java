/*
 * Starts the unpublish request once the user confirms the warning dialog. It shows a loading
 * dialog, then passes the action's bizData to the activity's handleActionApi with a
 * DownShelfResultListener that holds the loading dialog so the result handler can close it.
 */
package com.alibaba.aliexpress.seller.product;

import android.app.AlertDialog;

import platform.core.android.framework.ui.widget.dialog.progress.LoadingDialogHelper;

import com.global.seller.center.business.dynamic.framework.utlis.WarningDialog;

public class DownShelfConfirmListener implements WarningDialog.OnRightBtnClicked {
    public final ActionClickListener actionClickListener;

    public DownShelfConfirmListener(final ActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    @Override
    public void onConfirm() {
        AlertDialog dialog = LoadingDialogHelper.show(actionClickListener.activity);
        actionClickListener.activity.handleActionApi(actionClickListener.actionObj.getJSONObject(
                "bizData"), new DownShelfResultListener(this, dialog));
    }

    @Override
    public void onLeftBtnClicked() {

    }
}
