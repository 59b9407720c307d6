/*
 * Positive-button handler of the budget confirmation dialog: it reads the fragment, component id
 * and plan from the BudgetConfirmListener that created it and passes them, with the entered
 * budget, to the plan view model's updateBudget.
 */
package com.alibaba.aliexpress.seller.p4p;

import android.content.DialogInterface;

import com.alibaba.aliexpress.seller.p4p.viewmodel.P4PPlanViewModel;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    private final String value;
    private final BudgetConfirmListener listener;
    public ConfirmClickListener(BudgetConfirmListener confirmListener, String budget){
        listener = confirmListener;
        value = budget;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        P4PPlanViewModel p4PPlanViewModel = listener.fragment.getViewModel();
        p4PPlanViewModel.updateBudget(listener.modelId, listener.planData, value);
    }
}
