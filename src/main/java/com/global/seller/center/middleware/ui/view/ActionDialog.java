/*
 * Builds a two-button confirmation dialog with an optional icon, title, subtitle and checkbox row.
 * The constructor inflates the layout, caps the window width and looks up every child view.
 * ActionDialogBuilder then creates the dialog and shows or hides those views depending on which of
 * its fields are set. Clicks on the two buttons go through onClick to the DialogActionListener.
 */
package com.global.seller.center.middleware.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util3.DisplayUtils;
import res.DialogIds;
import res.DialogLayouts;
import res.DialogRes;

public class ActionDialog extends Dialog implements View.OnClickListener {
    public ImageView icon;
    public TextView titleView;
    public TextView subtitleView;
    public TextView cancelButton;
    public TextView confirmButton;
    public DialogActionListener listener;
    public View divider;
    public CheckBox checkBox;
    public TextView checkText;
    public View checkBoxContainer;

    public ActionDialog(@NonNull Context context) {
        super(context);
        // The no-title feature must be requested before setContentView, because window features
        // cannot be changed once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(DialogLayouts.actionDialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(DialogRes.dialogBackground);

        }

        // set dialog width
        int screenWidth = DisplayUtils.getScreenWidth();
        // The width is the screen width minus 48dp, capped at 328dp. For example, a 360dp screen
        // gives 312dp, and a 411dp screen gives 363dp, which is capped to 328dp.
        int dialogWidth = screenWidth - DisplayUtils.dpToPx(48);
        if (dialogWidth > DisplayUtils.dpToPx(328)) {
            dialogWidth = DisplayUtils.dpToPx(328);
        }
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        icon = findViewById(DialogIds.icon);
        titleView = findViewById(DialogIds.title);
        subtitleView = findViewById(DialogIds.subtitle);
        cancelButton = findViewById(DialogIds.cancel);
        confirmButton = findViewById(DialogIds.confirm);
        divider = findViewById(DialogIds.divider);
        checkBox = findViewById(DialogIds.checkBox);
        checkText = findViewById(DialogIds.checkText);
        checkBoxContainer = findViewById(DialogIds.checkBoxContainer);

        // Only the two buttons are wired to this dialog. The checkbox reports through its own
        // listener, set by setCheckedListener.
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel dismisses the dialog before calling onCancel. Any other clicked view counts as
        // confirm. If a listener is set, the dialog stays open and the listener decides whether to
        // dismiss it; if not, confirm just dismisses the dialog.
        if (v.getId() == DialogIds.cancel) {
            if (listener != null) {
                dismiss();
                listener.onCancel(this);
            }
        } else if (listener != null) {
            listener.onConfirm(this);
        } else {
            dismiss();
        }
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public View getCheckBoxContainer() {
        return checkBoxContainer;
    }

    public TextView getConfirmButton() {
        return confirmButton;
    }

    public TextView getSubtitleView() {
        return subtitleView;
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getDivider() {
        return divider;
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        checkBox.setOnCheckedChangeListener(checkedListener);
    }

    public void setCheckText(String text) {
        checkText.setText(text);
    }

    public static class ActionDialogBuilder {
        public int iconRes;
        public String title;
        public String subtitle;
        public String cancelText;
        public String confirmText;
        public DialogActionListener actionListener;
        public boolean checked;
        public String checkText;
        public CompoundButton.OnCheckedChangeListener checkedListener;
        public int titleColor;

        /**
         * Each call creates a new dialog and applies the builder's current field values; it does
         * not show the dialog.
         */
        public ActionDialog build(Context context) {
            ActionDialog dialog = new ActionDialog(context);
            // An iconRes of zero or below hides the icon. When an icon is shown, the subtitle text
            // is centered under it.
            dialog.getIcon().setVisibility(iconRes > 0 ? View.VISIBLE : View.GONE);
            if (iconRes > 0) {
                dialog.getIcon().setImageResource(iconRes);
                dialog.getSubtitleView().setGravity(Gravity.CENTER);
            }
            // An empty or null title or subtitle hides that view instead of showing blank space.
            if (TextUtils.isEmpty(title)) {
                dialog.getTitleView().setVisibility(View.GONE);
            } else {
                dialog.getTitleView().setText(title);
                dialog.getTitleView().setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(subtitle)) {
                dialog.getSubtitleView().setVisibility(View.GONE);
            } else {
                dialog.getSubtitleView().setVisibility(View.VISIBLE);
                dialog.getSubtitleView().setText(subtitle);
            }
            // An empty or null cancelText removes both the cancel button and the divider, leaving
            // a single-button dialog. An empty confirmText keeps the layout's own confirm label.
            if (!TextUtils.isEmpty(cancelText)) {
                dialog.getCancelButton().setText(cancelText);
            } else {
                dialog.getCancelButton().setVisibility(View.GONE);
                dialog.getDivider().setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(confirmText)) {
                dialog.getConfirmButton().setText(confirmText);
            }
            // A titleColor of zero means unset and leaves the layout's color in place.
            if (titleColor != 0) {
                dialog.getCancelButton().setTextColor(titleColor);
            }
            dialog.setListener(actionListener);
            // The checked field controls only whether the checkbox row is visible, not the
            // checkbox's checked state.
            dialog.getCheckBoxContainer().setVisibility(checked ? View.VISIBLE : View.GONE);
            dialog.setCheckText(checkText);
            dialog.setCheckedListener(checkedListener);
            return dialog;
        }

        /**
         * Sets the confirm label and the listener together. The same listener also receives cancel
         * clicks.
         */
        public ActionDialogBuilder confirm(String confirm, DialogActionListener listener) {
            this.confirmText = confirm;
            actionListener = listener;
            return this;
        }

        public ActionDialogBuilder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public ActionDialogBuilder title(String title) {
            this.title = title;
            return this;
        }

    }

    /**
     * Receives button clicks. On confirm, the implementation must dismiss the dialog itself if it
     * should close.
     */
    public interface DialogActionListener {
        void onConfirm(ActionDialog dialog);

        void onCancel(ActionDialog dialog);
    }
}
