/*
 * Stand-in for the seller-center framework's title bar text action (the maker's framework, not
 * served): the other stand-in of that action.
 */
package app.seller.middleware.core.kit.ui.action;

import android.view.View;

import lib.ui.widget.common.action.TitleBarAction;

public class TextAction extends TitleBarAction {
    public TextAction(String title, View.OnClickListener listener) {
        super(title, listener);
    }
}
