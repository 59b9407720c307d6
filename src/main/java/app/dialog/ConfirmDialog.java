/*
 * Shows a two-button dialog with a title and message, reporting the user's choice through
 * ConfirmListener. Each constructor ends in the three-argument one, which calls setupWindow. That
 * removes the title bar, inflates the layout and finds the four views, then sizes the window to
 * most of the screen width. The setters store text and push it to the views, which already exist
 * by the time the constructor returns. Clicks on either button close the dialog and call the
 * matching listener method, but only when a listener is set.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;

import app.res.ResourceIdsPrimary;
import app.res.ResourceIds;

/**
 * 双按钮样式的Dialog
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public TextView cancelButton;
    public TextView confirmButton;
    public String cancelText;
    public String confirmText;
    public TextView titleView;
    public String title;
    public String message;
    public TextView messageView;
    public ConfirmListener listener;
    public Context context;

    /**
     * 点击回调通知
     */
    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * The title feature must be requested before initViews calls setContentView, since Android
     * refuses feature requests once content is added.
     */
    public void setupWindow(Context context) {
        this.context = context;
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initViews();

        window.getDecorView().setPadding(0, 0, 0, 0); //消除边距

        WindowManager.LayoutParams attributes = window.getAttributes(); //获取对话框当前的参数值
        // Width is 80% of the screen width, cut to an int; for a 1080 px wide display this gives
        // 864 px.
        attributes.width = (int) (DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics ()) * 0.80);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        // A transparent window background lets the layout's own background and shape show without
        // the default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 初始化视图以及取值
     */
    public final void initViews() {
        setContentView(ResourceIdsPrimary.dialog_comfirm);
        confirmButton = (TextView) findViewById(ResourceIds.confirm_btn);
        cancelButton = (TextView) findViewById(ResourceIds.cancel_btn);
        messageView = (TextView) findViewById(ResourceIds.message_tx);
        titleView = (TextView)findViewById(ResourceIds.ds_title);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Saves the text and shows it at once when the view exists, which it does after construction
     * because the constructor inflates the layout.
     */
    public void setTitleText(String title){
        this.title = title;
        if(titleView != null)
            titleView.setText(title);
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        if(confirmButton != null)
            confirmButton.setText(confirmText);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        if(cancelButton != null)
            cancelButton.setText(cancelText);
    }

    public void setMessage(String message) {
        this.message = message;
        if(titleView != null)
            messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, neither button does anything and the dialog stays open; with one
        // set, the dialog is dismissed before the callback runs.
        long id = v.getId();
        if (id == ResourceIds.confirm_btn) {
            if (listener != null) {
                dismiss();
                listener.onConfirm();
            }
        } else if (id == ResourceIds.cancel_btn) {
            if (listener != null) {
                dismiss();
                listener.onCancel();
            }
        }
    }

    /**
     * Chains to the three-argument constructor with cancelable false and no cancel listener, so
     * back presses and outside touches do not cancel the dialog.
     */
    public ConfirmDialog(Context context, int theme) {
        this(context, false, null);
    }

    public ConfirmDialog(Context context) {
        this(context, 0);
    }
    public ConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setupWindow(context);
    }
}
