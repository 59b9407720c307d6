/*
 * Turns a confirmed budget value into a budget update, using the card model id and plan held by
 * the PlanBudgetCallback that created it.
 */
package com.bralelix.android.seller.p4p.business;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    private final PlanBudgetCallback callback;
    private final String value;

    public ConfirmClickListener(PlanBudgetCallback callback,String value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Runs on the confirm dialog's positive button and reads PlanBudgetCallback's
        // package-private fields, so both classes must stay in this package.
        callback.fragment.getViewModel().updateBudget(callback.modelId,callback.data,value);
    }
}
