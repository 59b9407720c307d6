/*
 * Plan list page fragment that turns the view model's events into dialogs and sends the user's
 * answers back to the same view model. A status event opens a confirm dialog that ends in
 * updateStatus. A budget event opens the edit dialog, whose confirm goes through
 * PlanBudgetCallback and ConfirmClickListener to a second confirm dialog before updateBudget runs.
 * Each dialog carries the card's model id so the view model can later find and redraw that card.
 * The static open helpers only forward to the matching instance methods.
 */
package com.bralelix.android.seller.p4p.business;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSONObject;
import com.bralelix.android.seller.p4p.business.entity.NavigationBarData;
import com.bralelix.android.seller.p4p.business.entity.PlanData;
import com.bralelix.android.seller.p4p.business.viewmodel.P4PPlanViewModel;
import com.global.seller.center.dx.viewmodel.SimpleObserver;

import resources.R;
import widget.BudgetEditDialog;

public class DXP4PPlanFragment extends DXP4PFragment<P4PPlanViewModel> {

    /**
     * Params are set before the fragment is attached, so they are ready when the framework creates
     * its view.
     */
    public static DXP4PPlanFragment newInstance(JSONObject params) {
        DXP4PPlanFragment fragment = new DXP4PPlanFragment();
        fragment.setParams(params);
        return fragment;
    }

    public final void onRefresh() {

    }

    @Override
    public Class<P4PPlanViewModel> getViewModelClass() {
        return P4PPlanViewModel.class;
    }

    @Override
    public void onNavigationBarReady(NavigationBarData data) {
        // The bar is applied only when the host is the plan activity; under any other host the
        // data is dropped.
        if(getActivity() instanceof DXP4PPlanActivity) {
            ((DXP4PPlanActivity)getActivity()).applyNavigationBar(data);
        }
    }

    /**
     * This hides the keyboard, and does nothing while it is already hidden. It runs each time the
     * budget dialog is dismissed.
     */
    public final void toggleKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the activity's decor view, so this needs the fragment attached; a
        // null input method service skips the call.
        if(null != inputMethodManager) inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),0);
    }

    /**
     * Shown only after a budget value is confirmed in the edit dialog; the listener passed in
     * performs the actual update.
     */
    public final void showConfirmDialog(DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.p4p_budget_freq_changed_msg);
        builder.setNeutralButton(R.string.global_string_cancel, null);
        builder.setPositiveButton(R.string.p4p_status_confirm_msg_change, listener);
        Dialog dialog = builder.create();
        // Back presses and outside taps are both disabled, so only the cancel button or the change
        // button closes the dialog, and cancel has no listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The args are the plan status's own JSON args, forwarded to the status update as they are.
     */
    public final void showStatusDialog(String modelId,JSONObject args) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.p4p_status_confirm_msg);
        builder.setNeutralButton(R.string.global_string_cancel, null);
        builder.setPositiveButton(R.string.p4p_status_confirm_msg_change, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The modelId and args captured here are the values passed to showStatusDialog.
                getViewModel().updateStatus(modelId,args);
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public SimpleObserver createObserver() {
        // ids match the events posted by P4PPlanViewModel: 1 status switch, 2 budget edit, 3 update done
        return super.createObserver()
                .addObserver(1, new Observer<Pair<String,JSONObject>>() {
                    @Override
                    public void onChanged(Pair<String,JSONObject> args) {
                        openStatusDialog(DXP4PPlanFragment.this,args.first,args.second);
                    }
                })
                .addObserver(2, new Observer<Pair<String,PlanData>>() {
                    @Override
                    public void onChanged(Pair<String,PlanData> args) {
                        openPlanDialog(DXP4PPlanFragment.this,args.first,args.second);
                    }
                }).addObserver(3, new Observer<String>() {
                    @Override
                    public void onChanged(String model) {
                        refreshAfterUpdate(DXP4PPlanFragment.this);
                    }
                });
    }

    /**
     * Reached from observer 3 after an update completes.
     */
    public static void refreshAfterUpdate(DXP4PPlanFragment f) {
        f.onRefresh();
    }

    /**
     * Static forwarders let the observers and callback objects reach the fragment's dialogs
     * through a fragment reference.
     */
    public static void openPlanDialog(DXP4PPlanFragment f,String modelID,PlanData data) {
        f.showPlanDialog(modelID,data);
    }

    public static void openStatusDialog(DXP4PPlanFragment f,String modelID,JSONObject args) {
        f.showStatusDialog(modelID,args);
    }

    public static void openConfirmDialog(DXP4PPlanFragment f,DialogInterface.OnClickListener listener) {
        f.showConfirmDialog(listener);
    }

    /**
     * Called from the budget dialog's dismiss listener whichever way that dialog closes.
     */
    public static void onDialogDismiss(DXP4PPlanFragment f) {
        f.toggleKeyboard();
    }

    /**
     * Flow: budget dialog, then onConfirm, then the confirm dialog, then updateBudget. Any
     * dismissal hides the keyboard.
     */
    public final void showPlanDialog(String modelId,PlanData data) {
        // The callback keeps this fragment, the model id and the plan, so the later confirm step
        // can still reach all three.
        BudgetEditDialog.show(getActivity(),data,new PlanBudgetCallback(this,modelId,data), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismiss(DXP4PPlanFragment.this);
            }
        });
    }

}
