/*
 * A reusable dialog that can show an image, a title, body text, cancel and confirm buttons, and a
 * checkbox row with a reminder label. The constructor inflates the layout, sizes the window and
 * looks up every part once. DialogBuilder stores the chosen settings, and create() applies them to
 * a new DialogImp, hiding the parts that were not set. Clicks on either button go to onClick,
 * which passes them to a single DialogImpListener. When a listener is set, confirm does not
 * dismiss the dialog, so the listener must do that itself.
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
import com.alibaba.icbu.app.aliexpress.seller.R;

public class DialogImp extends Dialog implements View.OnClickListener {

    private ImageView titleImage;
    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private TextView confirmView;
    private View bottomLine;

    /**
     * Null means cancel and confirm both only dismiss the dialog.
     */
    private DialogImpListener listener;
    private CheckBox checkBox;
    private TextView remindView;
    private View checkLayout;

    public DialogImp(@NonNull Context context) {
        super(context);
        // Must come before setContentView: Android rejects window feature requests once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.core_dialog);
        if (getWindow() != null) {
            // The transparent window background means only what core_dialog itself draws is
            // visible around the content.
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        // The width is the screen width less 48dp, capped at 328dp. On a 360dp-wide screen that
        // gives 312dp; on a 411dp screen it gives 363dp, which is cut back to 328dp. The height
        // wraps the content.
        int widowWith = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(48);
        if (widowWith > DisplayUtils.dpToPx(328)) {
            widowWith = DisplayUtils.dpToPx(328);
        }

        getWindow().setLayout(widowWith, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleImage = (ImageView) findViewById(R.id.dialog_title_img);
        titleView = (TextView) findViewById(R.id.dialog_title);
        contentView = (TextView) findViewById(R.id.dialog_content);
        cancelView = (TextView) findViewById(R.id.dialog_cancel);
        confirmView = (TextView) findViewById(R.id.dialog_confirm);
        bottomLine = findViewById(R.id.dialog_bottom_vertical_line);
        checkBox = (CheckBox) findViewById(R.id.dialog_item_check_box);
        remindView = (TextView) findViewById(R.id.dialog_item_remind);
        checkLayout = findViewById(R.id.dialog_check_layout);

        // Only the two buttons get click handling, and both go through onClick below.
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public View getCheckLayout() {
        return checkLayout;
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public ImageView getTitleImage() {
        return titleImage;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getBottomLine() {
        return bottomLine;
    }

    /**
     * Takes a drawable resource id, which is applied straight to the checkbox background.
     */
    public void setCheckBoxBackground(int backgroud) {
        checkBox.setBackgroundResource(backgroud);
    }

    public void setListener(DialogImpListener listener) {
        this.listener = listener;
    }

    /**
     * Passed directly to the CheckBox, so it replaces any earlier listener instead of adding to
     * it.
     */
    public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    public void setRemindText(String remindText) {
        remindView.setText(remindText);
    }

    @Override
    public void onClick(View v) {
        // On cancel, the dialog is dismissed before onCancel runs, and onCancel runs only when a
        // listener is set.
        if (v.getId() == R.id.dialog_cancel) {
            dismiss();
            if (listener != null) {
                listener.onCancel(this);
            }
        } else {
            if (listener != null) {
                listener.onConfirm(this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Both callbacks receive the dialog, so the handler can dismiss it or read its views.
     */
    public interface DialogImpListener {
        void onCancel(DialogImp dialog);

        void onConfirm(DialogImp dialog);
    }

    /**
     * Each setter only stores a value. Nothing touches a view until create(), and every call to
     * create() builds a new dialog from the same stored values.
     */
    public static class DialogBuilder {

        /**
         * Zero, the default, means no image, because create() shows the image only for values
         * above zero.
         */
        private int titleImageRes;

        private String content;
        private String title;

        private String cancelText;
        private String confirmText;
        private DialogImpListener dialogListener;

        /**
         * This is a colour value, not a resource id, because it goes to setTextColor(int). Zero
         * keeps the layout's own colour.
         */
        private int cancelTextColor;

        private String remindText;
        private CompoundButton.OnCheckedChangeListener checkedChangeListener;
        private boolean checkBoxVisible;

        public DialogBuilder setTitleImage(int imgRes) {
            this.titleImageRes = imgRes;
            return this;
        }

        public DialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * setCancel and setConfirm write the same listener field, so the last call wins. For
         * example, setCancel("No", a) followed by setConfirm("Yes", b) sends both onCancel and
         * onConfirm to b.
         */
        public DialogBuilder setCancel(String cancelText, DialogImpListener listener) {
            this.cancelText = cancelText;
            this.dialogListener = listener;
            return this;
        }

        public DialogBuilder setCancelColor(int color) {
            this.cancelTextColor = color;
            return this;
        }

        public DialogBuilder setConfirm(String confirmText, DialogImpListener listener) {
            this.confirmText = confirmText;
            this.dialogListener = listener;
            return this;
        }

        /**
         * Calling this is the only way to make the checkbox row visible, and no builder method
         * hides it again.
         */
        public DialogBuilder setCheckBox(String remindText, CompoundButton.OnCheckedChangeListener listener) {
            this.checkBoxVisible = true;
            this.remindText = remindText;
            this.checkedChangeListener = listener;
            return this;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogImp create(Context context) {
            DialogImp dialog = new DialogImp(context);
            //图片
            dialog.getTitleImage().setVisibility(titleImageRes > 0 ? View.VISIBLE : View.GONE);
            if (titleImageRes > 0) {
                dialog.getTitleImage().setImageResource(titleImageRes);
                dialog.getContentView().setGravity(Gravity.CENTER);
            }
            //title
            if (TextUtils.isEmpty(title)) {
                dialog.getTitleView().setVisibility(View.GONE);
            } else {
                dialog.getTitleView().setText(title);
                dialog.getTitleView().setVisibility(View.VISIBLE);
            }
            //content
            if (TextUtils.isEmpty(content)) {
                dialog.getContentView().setVisibility(View.GONE);
            } else {
                dialog.getContentView().setVisibility(View.VISIBLE);
                dialog.getContentView().setText(content);
            }
            //cancel
            if (!TextUtils.isEmpty(cancelText)) {
                dialog.getCancelView().setText(cancelText);
            } else {
                dialog.getCancelView().setVisibility(View.GONE);
                dialog.getBottomLine().setVisibility(View.GONE);
            }
            //confirm
            if (!TextUtils.isEmpty(confirmText)) {
                dialog.getConfirmView().setText(confirmText);
            }
            if (cancelTextColor != 0) {
                dialog.getCancelView().setTextColor(cancelTextColor);
            }
            // A null listener gives the default behaviour: cancel and confirm both just dismiss.
            dialog.setListener(dialogListener);

            //checkBox
            dialog.getCheckLayout().setVisibility(checkBoxVisible ? View.VISIBLE : View.GONE);
            dialog.setRemindText(remindText);
            dialog.setCheckedChangeListener(checkedChangeListener);

            return dialog;
        }

    }

}
