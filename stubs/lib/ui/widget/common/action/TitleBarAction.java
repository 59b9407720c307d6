/*
 * Stand-in for the seller-center framework's title bar text action (the maker's framework, not
 * served): the title bar's own text action.
 */
package lib.ui.widget.common.action;

import android.view.View;

import com.taobao.qui.component.titlebar.TextAction;

public class TitleBarAction extends TextAction {
    public TitleBarAction(String title, View.OnClickListener listener) {
        super(title, listener);
    }
}
