/*
 * Builds a bottom-anchored dialog from the qui_pop_dialog layout, with an optional title row and
 * an optional caller-supplied view placed in its content frame. Builder collects settings through
 * chained setters, and build() applies them in one pass: it inflates the layout, sets it as
 * content, anchors the window at the bottom with the pop-up animation, shows or hides the title,
 * attaches the content view and then sizes the window. show() and dismiss() reach Dialog only when
 * Utils.isActivityActive accepts the dialog's context, so either call can silently do nothing.
 */
package com.taobao.qui.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.qui.R;
import com.taobao.qui.util.Utils;

/**
 * Pop-up dialog box
 */
public class CoPopupDialog extends Dialog implements View.OnClickListener {

    /**
     * Holds settings until build(). Each setter returns the same Builder so calls can chain, and
     * the private constructor means instances come only from CoPopupDialog.builder().
     */
    public static class Builder {

        private String actionText;
        private View contentView;
        private boolean hideTitle;
        private View.OnClickListener onClickListener;
        private String title;

        public CoPopupDialog build(Context context) throws Throwable {
            final CoPopupDialog dialog = new CoPopupDialog(context, R.style.AlertDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.qui_pop_dialog, null);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.PopupDialog_Animation);
            // With the title hidden, the title row and divider leave the layout and the minimum
            // height drops to 0 so the dialog can shrink to its content. In that case button_left
            // gets no click listener.
            if (hideTitle) {
                view.findViewById(R.id.lyt_title).setVisibility(View.GONE);
                view.findViewById(R.id.divider).setVisibility(View.GONE);
                view.setMinimumHeight(0);
            } else {
                view.findViewById(R.id.lyt_title).setVisibility(View.VISIBLE);
                view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                TextView titleView = (TextView) view.findViewById(R.id.text_title);
                titleView.setText(title);

                // The dialog itself is the listener, and its onClick hides the dialog when this
                // button's id matches.
                view.findViewById(R.id.button_left).setOnClickListener(dialog);
            }

            if (contentView != null) {
                FrameLayout container = (FrameLayout) view.findViewById(R.id.content_view);
                // The given view is added as it is, so it must not already have a parent; a second
                // build() from the same Builder would try to add the same view again.
                container.addView(contentView);
            }

            // The window starts at x 0 and takes the width that DisplayMetrics.getwidthPixels
            // returns for the context's display metrics, while its height wraps the inflated
            // content.
            WindowManager.LayoutParams wx = window.getAttributes();
            wx.x = 0;
            final int screenWidth = DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics());
            wx.width = screenWidth;
            wx.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wx);
            return dialog;

        }


        /**
         * set the listener here
         */
        public Builder actionListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        /**
         * set the action's text
         */
        public Builder actionText(String actionText) {
            this.actionText = actionText;
            return this;
        }

        /**
         * set the content view
         */
        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder hideTitle(boolean hide) {
            this.hideTitle = hide;
            return this;
        }

        /**
         * Set the title of this dialog
         */
        public Builder title(String title) {
            this.title = title;
            return this;
        }


        private Builder() {
        }

    }//end of Builder class


    public CoPopupDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void dismiss() {
        // Same guard as show(): when Utils.isActivityActive rejects the context, the call is
        // dropped and never reaches Dialog.
        if (Utils.isActivityActive(getContext())) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_left) {
            // Dialog.hide() only makes the window invisible without dismissing it, so the same
            // dialog can be shown again later.
            hide();
        }
    }

    @Override
    public void show() {
        if (Utils.isActivityActive(getContext())) {
            super.show();
        }
    }
}//end of class
