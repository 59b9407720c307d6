/*
 * Shows a centred dialog that cannot be cancelled, with a title, a message, an optional tip prefix
 * and a number-only input field, and passes the typed text to a listener when the right button is
 * tapped. The constructor stores the texts and then calls initWindow. initWindow removes the title
 * bar, inflates the layout and sizes the window. initViews, called from setupContentView, binds
 * the texts and listeners. Any dismissal hides the soft keyboard. The right button does not
 * dismiss the dialog itself, so the listener decides when it closes.
 */
package com.global.seller.center.business.dynamic.framework.basewidgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.shared.core.lib.business.dynamic.framework.R;
import app.shared.core.lib.foundation.widget.input.filter.NumberInputFilter;

import com.global.seller.center.foundation.plugin.module.xpopup.util.KeyboardUtils;

/**
 * 描述：输入弹窗
 */
public class CommInputDialog extends Dialog {
    private Context context;
    private OnRightBtnClicked rightBtnListener;
    private String titleText;
    private String contentText;
    private String hintText;
    private String tipPrefixText;
    private boolean hideInputLayout;
    private LinearLayout inputLayout;
    public TextView titleView;
    public TextView contentView;
    public TextView tipPrefixView;
    public EditText inputEdit;
    public TextView tipsView;
    public TextView leftBtn;
    public TextView rightBtn;

    /**
     * Delegates with hideInputLayout set to false, so the input row is shown.
     */
    public CommInputDialog(@NonNull Context context, String title, String content, String hint, String tipPrefix) {
        this(context, title, content, hint, tipPrefix, false);
    }

    /**
     * The texts are stored before initWindow because initViews copies them into the views at once.
     * Changing these fields after construction does not update what is shown.
     */
    public CommInputDialog(@NonNull Context context, String title, String content, String hint, String tipPrefix, boolean hideInputLayout) {
        super(context);
        this.context = context;
        titleText = title;
        contentText = content;
        hintText = hint;
        tipPrefixText = tipPrefix;
        this.hideInputLayout = hideInputLayout;

        // init window
        initWindow(context);
    }

    public void initWindow(Context ctx) {
        this.context = ctx;
        Window window = this.getWindow();
        // requestFeature has to run before setContentView, which is why the content is set up only
        // after this call.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setupContentView();
        // Zero decor padding makes the width set below the real content width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 80% of the screen width, for example 1080 px becomes 864 px. The height
        // follows the content.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void setupContentView() {
        this.setContentView(R.layout.widget_dialog_input);
        initViews();
    }

    /**
     * The listener is read when the button is tapped, so it can be set at any point before the
     * tap.
     */
    public void setRightBtnListener(OnRightBtnClicked rightBtnListener) {
        this.rightBtnListener = rightBtnListener;
    }

    public void initViews() {
        inputLayout = findViewById(R.id.layout_input);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        tipPrefixView = findViewById(R.id.tv_tipprefix);
        inputEdit = findViewById(R.id.et_num);
        tipsView = findViewById(R.id.tv_tips);
        leftBtn = findViewById(R.id.tv_left_btn);
        rightBtn = findViewById(R.id.tv_right_btn);

        // setting
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The back key and touches outside do not close the dialog. Only the left button or an
        // explicit dismiss call closes it.
        setCancelable(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtils.hideSoftInput(inputEdit);
            }
        });

        titleView.setText(titleText);
        contentView.setText(contentText);
        inputEdit.setHint(hintText);

        // The prefix row appears only when the text is neither null nor empty.
        if (!TextUtils.isEmpty(tipPrefixText)) {
            tipPrefixView.setVisibility(View.VISIBLE);
            tipPrefixView.setText(tipPrefixText);
        } else {
            tipPrefixView.setVisibility(View.GONE);
        }

        if (hideInputLayout) {
            inputLayout.setVisibility(View.GONE);
        } else {
            inputLayout.setVisibility(View.VISIBLE);
        }

        // Replaces any filters set in the layout. The characters accepted are whatever
        // NumberInputFilter allows.
        inputEdit.setFilters(new InputFilter[]{new NumberInputFilter()});

        // listener
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown by dismiss are swallowed without being reported.
                try {
                    dismiss();
                } catch (Exception e) {
                }
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing. The raw text is passed on, which may
                // be an empty string.
                if (rightBtnListener != null) {
                    rightBtnListener.onConfirm(inputEdit.getText().toString());
                }
            }
        });
    }

    public interface OnRightBtnClicked {
        void onConfirm(String value);
    }
}
