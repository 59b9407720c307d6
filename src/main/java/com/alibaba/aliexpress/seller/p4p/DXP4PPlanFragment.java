/*
 * One tab of the plan page, driven by observers that its view model posts to. A pair of component
 * id and args on observer 1 leads to a plan switch confirmation whose positive button calls
 * updateStatus; a pair of component id and PlanData on observer 2 opens the budget edit dialog,
 * whose confirmation goes through BudgetConfirmListener and ConfirmClickListener to updateBudget;
 * observer 3 hides the host activity's loading indicator. Navigation bar data is forwarded to a
 * DXP4PPlanActivity host.
 */
package com.alibaba.aliexpress.seller.p4p;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import shared.seller.res.android.app.main.values.AppResources;

import com.alibaba.aliexpress.seller.p4p.entity.NavigationBarData;
import com.alibaba.aliexpress.seller.p4p.entity.PlanData;
import com.alibaba.aliexpress.seller.p4p.viewmodel.P4PPlanViewModel;
import com.alibaba.aliexpress.seller.p4p.widget.P4PBudgetEditDialog;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.viewmodel.SimpleObserver;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

public class DXP4PPlanFragment extends DXP4PFragment<P4PPlanViewModel> {

    /**
     * Passes the tab's args into the fragment's Bundle, where getParams reads them back.
     */
    public static DXP4PPlanFragment newInstance(JSONObject params) {
        DXP4PPlanFragment page = new DXP4PPlanFragment();
        page.setInitArgs(params);
        return page;
    }

    /**
     * Static entry that lets BudgetConfirmListener reach the private showBudgetConfirm.
     */
    public static void showBudgetConfirmFor(DXP4PPlanFragment fragment, DialogInterface.OnClickListener listener) {
        fragment.showBudgetConfirm(listener);
    }

    private void showBudgetConfirm(DialogInterface.OnClickListener listener){
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setMessage(AppResources.StringResources.aes_p4p_budget_edit_confirm);
        builderSingle.setNeutralButton(AppResources.StringResources.cancel, null);
        // Cancel uses the neutral slot with no listener, so it only closes the dialog; only the
        // positive button sends the change.
        builderSingle.setPositiveButton(AppResources.StringResources.confirm, listener);
        Dialog dialog = builderSingle.create();
        // Neither a back press nor an outside touch closes it, so the user must pick one of the
        // two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showBudgetEdit(final String modelId, final PlanData planData){
        P4PBudgetEditDialog.show(
                getActivity(),
                planData,
                new BudgetConfirmListener(this,modelId, planData),
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Hides the soft keyboard whenever the edit dialog closes, whichever way
                        // it is closed.
                        hideKeyboard();
                    }
                }
        );
    }

    private void showPlanSwitchConfirm(final String modelId, final JSONObject argsObject) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
        builderSingle.setMessage(AppResources.StringResources.aes_p4p_plan_switch_confirm);
        builderSingle.setNeutralButton(AppResources.StringResources.cancel, null);
        builderSingle.setPositiveButton(AppResources.StringResources.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                getViewModel().updateStatus(modelId, argsObject);
            }
        });
        Dialog dialog = builderSingle.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void dismissLoading(){
        FragmentActivity activity = getActivity();
        // Only an AbsBaseActivity host has hideLoading; with any other host, or none, nothing
        // happens.
        if (activity instanceof AbsBaseActivity) {
            ((AbsBaseActivity) activity).hideLoading();
        }
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The token of the activity's decor view is used so the keyboard is hidden for the
            // whole window.
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public SimpleObserver createObserver(){
        return super.createObserver()
                .addObserver(1, new Observer<Pair<String, JSONObject>>(){
                    @Override
                    public void onChanged(Pair<String, JSONObject> result) {
                        showPlanSwitchConfirm(result.first, result.second);
                    }
                })
                .addObserver(2, new Observer<Pair<String, PlanData>>(){
                    @Override
                    public void onChanged(Pair<String, PlanData> result) {
                        showBudgetEdit(result.first, result.second);
                    }
                })
                .addObserver(3, new Observer<String>(){
                    @Override
                    public void onChanged(String s) {
                        dismissLoading();
                    }
                });
    }

    @Override
    public Class<P4PPlanViewModel> getViewModelClass() {
        return P4PPlanViewModel.class;
    }

    @Override
    public void applyNavigationBar(NavigationBarData barData) {
        // Outside a DXP4PPlanActivity the bar data is ignored, since the fragment has no title bar
        // of its own.
        if (getActivity() instanceof DXP4PPlanActivity){
            ((DXP4PPlanActivity)getActivity()).applyNavigationBar(barData);
        }
    }
}
