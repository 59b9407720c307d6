/*
 * Runs the confirmation step for the title bar's right action. A click shows a warning dialog
 * whose text depends on the activity's isDownShelf flag. The dialog's right button is wired to
 * DownShelfConfirmListener or OnlineConfirmListener, and this listener is passed along so they can
 * later read its activity and actionObj fields.
 */
package com.alibaba.aliexpress.seller.product;

import android.view.View;

import lib.seller.center.core.business.dynamic.framework.R;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.utlis.WarningDialog;

public class ActionClickListener implements View.OnClickListener {
    public final SPUManagerActivity activity;
    /**
     * The action object from the first right action of the title bean; its bizData entry is what
     * the confirm listeners send through handleActionApi.
     */
    public final JSONObject actionObj;

    public ActionClickListener(final SPUManagerActivity activity, final JSONObject action) {
        this.activity = activity;
        this.actionObj = action;
    }

    @Override
    public void onClick(View v) {
        if (activity.isDownShelf) {
            WarningDialog dialog = new WarningDialog(activity,
                    activity.getResources().getString(R.string.spu_unpublish_dialog_title),
                    activity.getResources().getString(R.string.spu_unpublish_dialog_content));
            dialog.setOnRightBtnClicked(new DownShelfConfirmListener(this));
            dialog.show();
        } else {
            WarningDialog dialog = new WarningDialog(activity,
                    activity.getResources().getString(R.string.product_online_dialog_title),
                    activity.getResources().getString(R.string.product_online_dialog_content));
            dialog.setOnRightBtnClicked(new OnlineConfirmListener(this));
            dialog.show();
        }
    }
}
