/*
 * Shows a centred, untitled dialog that offers to turn translation on, with two buttons wired to
 * onClick. Construction runs initWindow, which inflates the layout and sizes the window. "Turn on"
 * either reports acceptance straight away or opens a TranslationAgreementDialog. That dialog's
 * agree and cancel buttons, and its dismissal, also close this dialog, and the agree and cancel
 * results are passed on to the listener. "No thanks" closes the dialog and reports that choice.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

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

import base.im.ui.kit.R;

public class TranslationOpenTipDialog extends Dialog implements View.OnClickListener {

    private TextView turnOnButton;
    private TextView noThanksButton;

    private OnClickBtnListener listener;

    /**
     * Created on the first turn-on click that needs it and reused after that, so its button
     * listener is attached only once.
     */
    private TranslationAgreementDialog agreementDialog;

    private Context context;

    /**
     * When false, turn-on reports acceptance directly, but only if a listener is set; with no
     * listener the click still falls through to the agreement dialog.
     */
    private boolean showAgreement = true;

    public TranslationOpenTipDialog(@NonNull Context context) {
        super(context);
        showAgreement = true;
        initWindow(context);
    }

    public TranslationOpenTipDialog(@NonNull Context context, boolean showAgreement) {
        super(context);
        this.showAgreement = showAgreement;
        initWindow(context);
    }

    private void initViews() {
        setContentView(R.layout.chatting_translation_dialog_open_tip);
        turnOnButton = findViewById(R.id.translation_dialog_open_tip_btn_turn_on);
        noThanksButton = findViewById(R.id.translation_dialog_open_tip_btn_no_thanks);
        turnOnButton.setOnClickListener(this);
        noThanksButton.setOnClickListener(this);
    }

    /**
     * requestFeature must run before initViews calls setContentView, because Android rejects
     * feature requests once content has been added. The width is 93% of the screen: on a
     * 1080-pixel display, (int)(1080 * 0.93) = 1004 pixels. The height follows the content.
     */
    public void initWindow(Context context) {
        this.context = context;
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initViews();
        // Clears the decor view's default padding so the content spans the whole computed width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.93);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setListener(OnClickBtnListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.translation_dialog_open_tip_btn_turn_on) {
            if (!showAgreement) {
                if (listener != null) {
                    listener.onAcceptBtnClicked();
                    dismiss();
                    return;
                }
            }

            if (agreementDialog == null) {
                agreementDialog = new TranslationAgreementDialog(context);
                agreementDialog.setOnClickBtnListener(new TranslationAgreementDialog.OnClickBtnListener() {
                    @Override
                    public void onAgreeBtnClicked() {
                        dismiss();
                        if (listener != null) {
                            listener.onAgreementDialogAgreeBtnClicked();
                        }
                    }

                    @Override
                    public void onCancelBtnClicked() {
                        dismiss();
                        if (listener != null) {
                            listener.onAgreementDialogCancelBtnClicked();
                        }
                    }
                });
            }
            // Set again on every turn-on click, replacing the previous listener, so closing the
            // agreement dialog in any way also closes this dialog.
            agreementDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dismiss();
                }
            });
            agreementDialog.show();
        } else if (v.getId() == R.id.translation_dialog_open_tip_btn_no_thanks) {
            // Dismisses first, so the listener runs with this dialog already closed.
            dismiss();
            if (listener != null) {
                listener.onNoThanksBtnClicked();
            }
        }
    }

    public interface OnClickBtnListener {
        void onAcceptBtnClicked();

        void onNoThanksBtnClicked();

        void onAgreementDialogAgreeBtnClicked();

        void onAgreementDialogCancelBtnClicked();
    }
}
