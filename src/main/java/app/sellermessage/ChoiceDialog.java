/*
 * Shows a bottom dialog with two text buttons and wires both of them to itself in initLayout. On a
 * click it closes the dialog and then tells an optional listener which button was pressed.
 */
package app.sellermessage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.msgcenter.ui.BaseBottomDialog;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

public class ChoiceDialog extends BaseBottomDialog implements View.OnClickListener {

    public TextView positiveButton;
    public TextView negativeButton;
    public ChoiceDialogListener listener;

    public ChoiceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        // Both button fields stay null until this runs, so the visibility setters below must not
        // be called before the layout is set up.
        setContentView(ResourceIdsPrimary.choiceDialog);
        positiveButton = (TextView) findViewById(ResourceIds.choicePositive);
        negativeButton = (TextView) findViewById(ResourceIds.choiceNegative);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }
    public interface ChoiceDialogListener {
        void onPositiveClick();
        void onNegativeClick();
    }

    public void setListener(ChoiceDialogListener listener) {
        this.listener = listener;
    }

    public void setNegativeVisible(boolean isShow) {
        negativeButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setPositiveVisible(boolean isShow) {
        positiveButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference, so only the two views found in initLayout are handled.
        // The dialog is dismissed before the listener runs, and with a null listener a click just
        // closes it.
        if (v == positiveButton) {
            dismiss();
            if (listener != null) {
                listener.onPositiveClick();
            }
        } else if (v == negativeButton) {
            dismiss();
            if (listener != null) {
                listener.onNegativeClick();
            }
        }
    }
}
