/*
 * A bottom-sheet dialog offering camera, photo, delete and cancel actions. The constructor stores
 * the delete flag, then builds the window and content together. The camera, photo and delete rows
 * each call the optional listener and then dismiss the dialog. Cancel only dismisses. The delete
 * row can be hidden at construction.
 */
package com.global.seller.center.home.product.imagecrop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import shared.core.app.lib.base.ui.view.dialog.BaseDialog;
import shared.core.app.lib.res.R;

public class ChooseImageDialog extends BaseDialog {

    private OnClickedListener listener;
    private boolean hideDelete;

    public ChooseImageDialog(@NonNull Context context,boolean hideDelete) {
        super(context);
        mContext = context;
        // Must be stored before initWindow, because initView reads it while the dialog is being
        // built.
        this.hideDelete = hideDelete;
        initWindow();
    }

    @Override
    public void initWindow() {
        Window window = getWindow();
        // Window features must be requested before any content is set, so this comes before
        // initView's setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initView();
        // Zero decor padding plus MATCH_PARENT width makes the sheet span the full screen width at
        // the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.windowAnimations = R.style.BottomInAndOutStyle;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        // A transparent window background lets the layout's own background and shape show through.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_choose_image);
        findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, yet the dialog always dismisses.
                if (listener != null) {
                    listener.onCamera();
                }
                dismiss();
            }
        });

        findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhoto();
                }
                dismiss();
            }
        });
        // A hidden delete row still gets its click listener below, but it cannot be tapped while
        // GONE.
        if (hideDelete) {
            findViewById(R.id.tv_delete).setVisibility(View.GONE);
        }else {
            findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete();
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Can be set after construction, because each click reads the field when it fires.
     */
    public void setListener(OnClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the current listener, or null if none was set.
     */
    public static OnClickedListener getListener(ChooseImageDialog chooseImageDialog){
        return chooseImageDialog.listener;
    }

    public interface OnClickedListener {
        void onCamera();
        void onPhoto();
        void onDelete();
    }
}
