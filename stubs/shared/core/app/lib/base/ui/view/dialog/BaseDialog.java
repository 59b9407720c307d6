/*
 * Stand-in for the seller-center framework's dialog base (the maker's framework, not served): a
 * platform dialog that keeps its context and asks its subclass for its window and its views.
 */
package shared.core.app.lib.base.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;

public abstract class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public abstract void initWindow();

    public abstract void initView();
}
