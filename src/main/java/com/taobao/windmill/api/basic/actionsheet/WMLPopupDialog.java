/*
 * Dialog that shows a given view pinned to the bottom of the screen at full width, with the action
 * sheet background and animation. Content and window settings are applied only in onCreate. For
 * that reason, setWindowHeight must be called before the dialog is first created, or the stored
 * height is not used.
 */
package com.taobao.windmill.api.basic.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * ActionSheet's DialogView
 */

public class WMLPopupDialog extends Dialog {

    private View mContentLayout;

    //Dialog 弹出框高度
    private int mWindowHeight = -1;

    public WMLPopupDialog(@NonNull Context context, View layout) {
        super(context);
        mContentLayout = layout;
    }

    private void configContentView() {
        // A null layout leaves the dialog without content.
        if(mContentLayout != null) {
            setContentView(mContentLayout);
        }
    }

    private void configWindow() {
        Window window = getWindow();
        if(window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = getHeightParams(WindowManager.LayoutParams.WRAP_CONTENT);
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.drawable.action_sheet_background);
            window.setWindowAnimations(R.style.ActionSheetAnimation);
        }
    }

    /**
     * A non-negative stored height wins and the default -1 falls back to the given value, e.g. 300
     * gives 300 while -1 gives WRAP_CONTENT.
     */
    private int getHeightParams(int wrap_content) {
        return mWindowHeight >= 0 ? mWindowHeight : wrap_content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configContentView();
        configWindow();
    }

    public void setWindowHeight(int height) {
        mWindowHeight = height;
    }
}
