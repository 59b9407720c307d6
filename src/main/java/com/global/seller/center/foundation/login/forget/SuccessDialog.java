/*
 * Pops up a confirmation dialog after a password reset, showing caller-supplied text, and reports
 * to an optional listener when the user taps the confirm view; the tap dismisses first, then calls
 * onDismiss.
 */
package com.global.seller.center.foundation.login.forget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import base.shared.app.core.res.login.R;
import base.shared.app.core.util.common.screen.ScreenUtils;

public class SuccessDialog extends Dialog implements View.OnClickListener {

    private View successView;

    private TextView contentText;

    private OnForgetListener listener;

    public SuccessDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.forget_success);
        contentText = findViewById(R.id.forget_content);
        // Sizes the window to 90% of screen width and half its height, truncated to int, e.g.
        // 1080x2340 gives 972x1170; if getWindow() is null the default size stays.
        int width = (int) (ScreenUtils.getScreenWidth() * .9d);
        int height = (int) (ScreenUtils.getScreenHeight() * 0.5d);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
        successView = findViewById(R.id.forget_success);
        // Only a tap on this view reaches the listener; other ways of closing, such as the back
        // key, do not call onDismiss.
        successView.setOnClickListener(this);
    }

    public void setListener(OnForgetListener listener) {
        this.listener = listener;
    }

    public void setContentText(String text) {
        this.contentText.setText(text);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if(listener != null) {
            listener.onDismiss();
        }
    }

    public interface OnForgetListener {
        /**
         * Called after the dialog has been dismissed by a tap on the confirm view.
         */
        void onDismiss();
    }
}
