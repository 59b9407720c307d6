/*
 * Shows a centred dialog with a title, a message and one confirm button; the back key and outside
 * taps cannot close it. It reuses the shared warning layout and hides that layout's left button
 * and divider. The constructor stores the texts and then runs setupWindow, which fills the layout
 * through initLayout and initViews and then sizes the window. The confirm listener is read only
 * when the button is pressed, so it can be set at any time after construction.
 */
package com.global.seller.center.business.dynamic.framework.utlis;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.core.module.business.dynamic.framework.R;

public class OneButtonWarningDialog extends Dialog {

    private Context context;

    private String titleText;
    private String contentText;

    /**
     * These views are public so callers can restyle or relabel them; all are assigned during
     * construction.
     */
    public TextView titleView;
    public TextView contentView;
    public TextView leftButton;
    public TextView rightButton;
    public View divider;

    private OnRightBtnClicked listener;

    public OneButtonWarningDialog(@NonNull Context context, String title, String content) {
        super(context);
        this.context = context;
        this.titleText = title;
        this.contentText = content;
        setupWindow(context);
    }

    private void initLayout() {
        setContentView(R.layout.widget_warning_dialog);
        initViews();
    }


    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        leftButton = findViewById(R.id.tv_left_btn);
        rightButton = findViewById(R.id.tv_right_btn);
        divider = findViewById(R.id.divider);

        // Hiding the left button and the divider leaves the right button as the only action; the
        // left click handler below still dismisses the dialog if the button is made visible again.
        leftButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        // The back key and outside taps do not close the dialog, so the right button or a caller's
        // dismiss is the only way out.
        setCancelable(false);

        titleView.setText(titleText);
        contentView.setText(contentText);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                }catch (Exception e){

                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                try {
                    dismiss();
                }catch (Exception e){

                }
            }
        });

    }

    /**
     * This must run once, as the constructor does: the no-title request has to come before the
     * setContentView call inside initLayout. The text fields must already be set, because
     * initViews copies them into the views.
     */
    public void setupWindow(Context context) {
        this.context = context;
        final Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initLayout();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 80% of the screen width, truncated: a 1080 px wide screen gives 864 px.
        layoutParams.width = (int) (this.context.getResources().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // A transparent window background leaves only the layout's own drawing visible around the
        // content.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public interface OnRightBtnClicked {
        void onConfirm();


    }

    public void setOnRightBtnClicked(OnRightBtnClicked listener) {
        this.listener = listener;
    }
}
