/*
 * Shows a centered, title-less dialog with a not-send button and a send button, and forwards taps
 * to a DialogBtnClickedListener. Every constructor ends in setupWindow, which requests no title,
 * inflates the layout, wires both buttons and sizes the window to 80% of the screen width.
 */
package com.zalnotra.msg.ui.component.qaanswer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import module.im.ui.base.R;

/**
 * 商品问答回复对话框窗口
 */
public class QaAnswerWarningDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for reading display metrics in setupWindow.
     */
    private Context context;
    private String message;
    /**
     * Wired in initViews with this dialog as the click listener, and told apart by id in onClick.
     */
    private TextView notSendButton, sendButton;
    private DialogBtnClickedListener listener;

    /**
     * Chains through the themed constructor, so the dialog ends up non-cancelable.
     */
    public QaAnswerWarningDialog(Context context) {
        this(context, 0);
    }

    /**
     * The cancelable flag and cancel listener go straight to Dialog, and the window is set up
     * right after super.
     */
    public QaAnswerWarningDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setupWindow(context);
    }

    /**
     * Delegates with cancelable false and no cancel listener.
     */
    public QaAnswerWarningDialog(Context context, int themeResId) {
        this(context, false, null);
    }

    private void initViews() {
        setContentView(R.layout.chatting_qa_answer_sending_dialog);
        notSendButton = (TextView) findViewById(R.id.dialog_btn_not_send);
        sendButton = (TextView) findViewById(R.id.dialog_btn_send);
        notSendButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    /**
     * 窗口配置
     */
    public void setupWindow(Context context) {
        this.context = context;
        Window window = getWindow();
        // A window feature must be requested before content is set, so this comes before
        // initViews.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initViews();
        // Removes the decor padding so the layout fills the width set below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // For example, a 1080-pixel-wide display gives a dialog 864 pixels wide.
        lp.width = (int) (0.8 * this.context.getResources().getDisplayMetrics().widthPixels);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Until this is called, taps on either button do nothing.
     */
    public void setListener(DialogBtnClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Matches the two button ids; any other view is ignored.
        long id = view.getId();
        if (id == R.id.dialog_btn_not_send) {
            if (null != listener) {
                listener.onNotSendBtnClicked();
            }

        } else if (id == R.id.dialog_btn_send) {
            if (null != listener) {
                listener.onSendBtnClicked();
            }
        }

    }

    /**
     * Implemented by QaAnswerDialogChecker.NeedQaDivListener to act on the two buttons.
     */
    public interface DialogBtnClickedListener {
        void onNotSendBtnClicked();
        void onSendBtnClicked();
    }

}
