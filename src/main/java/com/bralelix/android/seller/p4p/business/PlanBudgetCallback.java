/*
 * Carries the fragment, card model id and plan out of the budget edit dialog to the confirm step,
 * so the typed value can be sent after a second confirmation.
 */
package com.bralelix.android.seller.p4p.business;

import com.bralelix.android.seller.p4p.business.entity.PlanData;

import widget.BudgetEditDialog;

class PlanBudgetCallback implements BudgetEditDialog.OnConfirmListener {

    final DXP4PPlanFragment fragment;
    final String modelId;
    public final PlanData data;

    public PlanBudgetCallback(DXP4PPlanFragment f,String modelID,PlanData data) {
        this.fragment = f;
        this.modelId = modelID;
        this.data = data;
    }

    @Override
    public void onConfirm(String value) {
        // Nothing is sent yet: the value only travels inside the listener until the user confirms
        // again.
        DXP4PPlanFragment.openConfirmDialog(fragment,new ConfirmClickListener(this,value));
    }
}
