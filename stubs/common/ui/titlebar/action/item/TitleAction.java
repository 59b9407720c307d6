/*
 * Stand-in for the UI kit's title-bar text action under the other version's name (the maker's kit,
 * not served): the kit's TextAction, a text with its click listener.
 */
package common.ui.titlebar.action.item;

import android.view.View;

import com.taobao.qui.component.titlebar.TextAction;

public class TitleAction extends TextAction {
    public TitleAction(int titleResId, View.OnClickListener onClickListener) {
        super(titleResId, onClickListener);
    }
}
