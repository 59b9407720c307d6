/*
 * Shows a centred two-button dialog built from the shared warning layout; the back key and outside
 * taps cannot close it. Both constructors store the texts first and then run setupWindow, which
 * asks for no title, fills the views through initLayout and initViews, and sizes the window to 80%
 * of the screen width. A single listener receives both button presses. Each press calls the
 * listener first and then dismisses the dialog.
 */
package com.global.seller.center.business.dynamic.framework.utlis;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.base.core.module.business.dynamic.framework.R;

public class WarningDialog extends Dialog {

    private Context context;

    private String titleText;
    private String contentText;
    /**
     * Optional button labels; the three-argument constructor leaves them null, and the layout's
     * own button text is then kept.
     */
    private String leftText;
    private String rightText;


    public TextView titleView;
    public TextView contentView;
    public TextView leftButton;
    public TextView rightButton;


    private OnRightBtnClicked listener;

    public WarningDialog(@NonNull Context context, String title, String content) {
        super(context);
        this.context = context;
        this.titleText = title;
        this.contentText = content;
        setupWindow(context);
    }

    public WarningDialog(@NonNull Context context, String title, String content,String leftText,String rightText) {
        super(context);
        this.context = context;
        this.titleText = title;
        this.contentText = content;
        this.leftText=leftText;
        this.rightText=rightText;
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

        // Only a non-empty label replaces the layout text, so null or "" keeps the default.
        if(!TextUtils.isEmpty(leftText)){
            leftButton.setText(leftText);
        }
        if(!TextUtils.isEmpty(rightText)){
            rightButton.setText(rightText);
        }

        // The back key and outside taps do not close the dialog; it ends only through a button
        // press or a caller's dismiss.
        setCancelable(false);

        titleView.setText(titleText);
        contentView.setText(contentText);

        // The listener is read when the button is clicked, so setOnRightBtnClicked also works
        // after construction. With no listener set, a press only dismisses the dialog.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftBtnClicked();
                }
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
     * This must run once, before any content is set, because the no-title request has to come
     * before initLayout. Labels and texts have to be assigned beforehand, which is why both
     * constructors set the fields first.
     */
    public void setupWindow(Context context) {
        this.context = context;
        final Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initLayout();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The width is 80% of the screen width, truncated: a 720 px wide screen gives 576 px.
        layoutParams.width = (int) (this.context.getResources().getDisplayMetrics().widthPixels * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Despite its name, this interface handles both buttons: onConfirm for the right one and
     * onLeftBtnClicked for the left one.
     */
    public interface OnRightBtnClicked {
        void onConfirm();

        void onLeftBtnClicked();
    }

    public void setOnRightBtnClicked(OnRightBtnClicked listener) {
        this.listener = listener;
    }
}
