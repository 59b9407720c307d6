/*
 * Shows a centered, title-less dialog with confirm and cancel buttons and reports the user's
 * choice through a Callback. With useCallback false and a callback set, confirm calls onConfirm
 * directly. Otherwise confirm opens an AgreementDialog, which is created once and reused, and its
 * agree or disagree result closes this dialog and maps to onAccept or onSkip. Cancel closes the
 * dialog and reports onCancel. Views are inflated during construction, so both buttons exist once
 * the constructor returns.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

public class ChoiceDialog extends Dialog implements View.OnClickListener {

    public TextView confirmButton;
    public TextView cancelButton;
    public Callback callback;
    public Context context;
    // when false, confirm goes straight to the callback instead of opening optionDialog
    public boolean useCallback = true;
    /**
     * Created on the first confirm that needs it and reused on later clicks.
     */
    public AgreementDialog optionDialog;


    public ChoiceDialog(@NonNull Context context) {
        super(context);
        setupWindow(context);
    }

    public ChoiceDialog(@NonNull Context context, boolean useCallBack) {
        super(context);
        this.useCallback = useCallBack;
        setupWindow(context);
    }

    public void setupWindow(Context context) {
        this.context = context;
        Window window = getWindow();
        // Must precede setContentView in initViews, since Android rejects window feature requests
        // after content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initViews();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // 93 percent of the screen width, truncated: a 1080-pixel screen gives 1004.
        params.width = (int) (DisplayMetrics.getwidthPixels(this.context.getResources().getDisplayMetrics()) * 0.93);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // Transparent, so only the layout's own background shows around the content.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void initViews() {
        setContentView(ResourceIdsPrimary.dialog_choice);
        confirmButton = findViewById(ResourceIds.btn_confirm);
        cancelButton = findViewById(ResourceIds.btn_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        long id = view.getId();
        if (id == ResourceIds.btn_confirm) {
            // If no callback is set, the click falls through to the agreement dialog even when
            // useCallback is false.
            if (!useCallback && callback != null) {
                callback.onConfirm();
                dismiss();
                return;
            }
            if (optionDialog == null) {
                optionDialog = new AgreementDialog(context);
                optionDialog.setCallback(new AgreementDialog.AgreementCallback() {
                    // Agreeing reports onAccept and disagreeing reports onSkip, each after this
                    // dialog is closed.
                    @Override
                    public void onAgree() {
                        dismiss();
                        if (callback != null) {
                            callback.onAccept();
                        }
                    }

                    @Override
                    public void onDisagree() {
                        dismiss();
                        if (callback != null) {
                            callback.onSkip();
                        }

                    }
                });
            }
            // Any dismissal of the agreement dialog, including a back press, also closes this
            // dialog.
            optionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismiss();
                }
            });
            optionDialog.show();
        } else if (id == ResourceIds.btn_cancel) {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        }
    }


    /**
     * onConfirm fires only on the direct confirm path, and onCancel only from the cancel button.
     */
    public interface Callback {
        void onAccept();

        void onCancel();

        void onConfirm();

        void onSkip();
    }

}
