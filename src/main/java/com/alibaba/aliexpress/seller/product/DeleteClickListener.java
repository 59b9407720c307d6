/*
 * Click handler for the title bar's right action on the SKU page. It keeps the action JSON from
 * the render response and, on click, asks for confirmation in a WarningDialog before
 * ConfirmListener runs the action.
 */
package com.alibaba.aliexpress.seller.product;

import android.content.res.Resources;
import android.view.View;

import modules.seller.product.app.main.ui.res.AppResources;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.utlis.WarningDialog;

public class DeleteClickListener implements View.OnClickListener {

    public final SKUManagerActivity owner;
    /**
     * Action object of the first right menu entry; ConfirmListener passes its "bizData" object on,
     * and handleActionApi reads apiName and apiParams from it.
     */
    public final JSONObject actionObj;

    public DeleteClickListener(final SKUManagerActivity skuManagerActivity, JSONObject actionObj) {
        this.owner = skuManagerActivity;
        this.actionObj = actionObj;
    }

    @Override
    public void onClick(View v) {
        Resources resources = owner.getResources();
        WarningDialog dialog = new WarningDialog(owner, resources.getString(AppResources.StringResources.sku_delete_dialog_title), owner.getResources().getString(AppResources.StringResources.sku_delete_dialog_content));
        dialog.setOnRightBtnClicked(new ConfirmListener(this));
        dialog.show();
    }
}
