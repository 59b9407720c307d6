/*
 * Carries the plan fragment, component id and plan from the budget edit dialog; once a budget is
 * entered, it asks the fragment for a confirmation dialog whose positive click updates that
 * budget.
 */
package com.alibaba.aliexpress.seller.p4p;

import com.alibaba.aliexpress.seller.p4p.entity.PlanData;
import com.alibaba.aliexpress.seller.p4p.widget.P4PBudgetEditDialog;

class BudgetConfirmListener implements P4PBudgetEditDialog.OnConfirmListener {
    public final DXP4PPlanFragment fragment;
    public final String modelId;
    public final PlanData planData;
    public BudgetConfirmListener(DXP4PPlanFragment page,
                                  String compId, PlanData data) {
        fragment = page;
        modelId = compId;
        planData = data;
    }

    @Override
    public void onConfirm(final String budget) {
        DXP4PPlanFragment.showBudgetConfirmFor(fragment, new ConfirmClickListener(this, budget));
    }
}
