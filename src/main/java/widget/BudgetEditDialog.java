/*
 * Shows the ads plan's budget dialog and checks its input. The confirm button is rewired once the
 * dialog shows, so an out-of-range value leaves the dialog open with an error on the field. Only a
 * value that inLimits accepts reaches the listener.
 */
package widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.bralelix.android.seller.p4p.business.entity.BudgetData;
import com.bralelix.android.seller.p4p.business.entity.PlanData;

import resources.R;

/**
 * The ads plan's budget editor: the plan's budget in a number field, and a confirm button that
 * hands on a value within the budget's limits; another value is refused on the field.
 */
public final class BudgetEditDialog {

    public interface OnConfirmListener {
        void onConfirm(String value);
    }

    private BudgetEditDialog() {
    }

    public static AlertDialog show(Activity activity, PlanData plan, OnConfirmListener listener,
            DialogInterface.OnDismissListener dismissListener) {
        // A missing plan or budget still shows the dialog, built over a new BudgetData.
        BudgetData budget = plan == null || plan.budget == null ? new BudgetData() : plan.budget;
        EditText input = new EditText(activity);
        input.setId(R.id.p4p_budget_input);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setText(budget.quotaNumber);
        input.setHint(activity.getString(R.string.p4p_budget_range, budget.costLimitMin, budget.costLimitMax));
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(budget.editName)
                .setView(input)
                .setNegativeButton(R.string.global_string_cancel, null)
                .setPositiveButton(R.string.p4p_budget_confirm, null)
                .create();
        dialog.setOnDismissListener(dismissListener);
        // The positive button can only be fetched once the dialog is shown. The click listener set
        // here replaces the dialog's own handler, which would otherwise dismiss the dialog on
        // every click.
        dialog.setOnShowListener(shown -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            String value = input.getText().toString().trim();
            if (!inLimits(value, budget)) {
                // The error text reuses the hint, so the user sees the allowed range.
                input.setError(input.getHint());
                return;
            }
            // The dialog is dismissed before the listener receives the trimmed value.
            dialog.dismiss();
            listener.onConfirm(value);
        }));
        dialog.show();
        return dialog;
    }

    /**
     * Accepts a decimal at or above costLimitMin, and a costLimitMax of zero or less sets no upper
     * limit. With min 5 and max 100, "100" passes and "100.5" fails. With min 5 and max 0,
     * "100000" passes. Empty or unparsable text fails.
     */
    static boolean inLimits(String value, BudgetData budget) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            double amount = Double.parseDouble(value);
            return amount >= budget.costLimitMin && (budget.costLimitMax <= 0 || amount <= budget.costLimitMax);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
