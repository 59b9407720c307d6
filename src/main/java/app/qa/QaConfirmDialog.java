/*
 * Builds a centred confirmation dialog with two clickable text views and passes their clicks to a
 * QaDialogListener. Every constructor ends in the three-argument one, which calls setupWindow.
 * setupWindow requests a window feature, inflates the layout through initViews, then sizes the
 * window to 80% of the screen width with wrapped height and a transparent background. onClick
 * chooses the listener method by view id. If setListener has not been called, clicks do nothing.
 */
package app.qa;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;

public class QaConfirmDialog extends Dialog implements View.OnClickListener {
    public Context context; // 上下文
    public TextView confirmButton;
    public QaDialogListener listener; // 对话框监听器
    public TextView cancelButton;

    /**
     * 构造函数
     * @param context 上下文
     */
    public QaConfirmDialog(Context context) {
        // Delegates through the theme constructor, so the dialog ends up non-cancelable and has no
        // cancel listener.
        this(context, 0);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param isCancelable 是否可取消
     * @param cancelListener 取消监听器
     */
    public QaConfirmDialog(Context context, boolean isCancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, isCancelable, cancelListener);
        setupWindow(context);
    }

    /**
     * 构造函数
     * @param context 上下文
     * @param themeResId 主题资源ID
     */
    public QaConfirmDialog(Context context, int themeResId) {
        this(context, false, null);
    }

    /**
     * 设置对话框窗口
     * @param context 上下文
     */
    public void setupWindow(Context context) {
        this.context = context;
        Window window = this.getWindow();
        // Android requires window features to be requested before content is set, so this must run
        // before initViews calls setContentView.
        window.requestFeature(1);

        this.initViews();
        // Removing the decor view's padding lets the inflated layout use the full width assigned
        // below.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80% of the display width, e.g. 1080 px gives 864 px.
        lp.width = (int)((double)DisplayMetrics.getwidthPixels(this.context.getResources().getDisplayMetrics()) * 0.8D);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // Replacing the default window background means only the layout's own drawables are
        // visible around the content.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 初始化视图
     */
    public final void initViews() {
        this.setContentView(ResourceIdsPrimary.qaConfirmDialog);
        // The view with id qaDialogCancel is stored in confirmButton and the one with
        // qaDialogRetry in cancelButton. onClick checks ids, not these fields, to decide what to
        // call.
        this.confirmButton = (TextView)this.findViewById(ResourceIds.qaDialogCancel);
        this.cancelButton = (TextView)this.findViewById(ResourceIds.qaDialogRetry);

        this.confirmButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
    }

    /**
     * 设置对话框监听器
     * @param listener 对话框监听器
     */
    public void setListener(QaDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 点击事件
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        // The int id widens to long without loss, so the equality checks against the resource ids
        // stay exact.
        long id = v.getId();
        if (id == ResourceIds.qaDialogCancel) {
            if (this.listener != null) {
                this.listener.onCancel();
            }
        } else if (id == ResourceIds.qaDialogRetry) {
            if (this.listener != null) {
                this.listener.onRetry();
            }
        }
    }

    /**
     * 对话框监听器
     */
    public interface QaDialogListener {
        void onCancel();

        void onRetry();
    }
}
