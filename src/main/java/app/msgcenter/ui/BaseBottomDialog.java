/*
 * Base for dialogs that slide in as a full-width, content-height sheet pinned to the bottom of the
 * screen with a transparent background.
 */
package app.msgcenter.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.res.ResourceIdsTertiary;

public abstract class BaseBottomDialog extends Dialog {
    public Context context;

    public BaseBottomDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initWindow();
    }

    public void initWindow() {
        Window w = getWindow();
        // The title feature must be requested before any content view is set, so it precedes
        // initLayout. initLayout runs inside the super constructor, so subclass field initializers
        // have not run yet.
        w.requestFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        initLayout();
        w.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = ResourceIdsTertiary.bottomDialogAnimation;
        lp.gravity = Gravity.BOTTOM;
        w.setAttributes(lp);
        w.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public abstract void initLayout();


}
