/*
 * Text title bar action that lets callers recolor its inherited textView with a ColorStateList.
 * Its constructor passes 0 to TextAction.
 */
package com.global.seller.center.middleware.ui.view;

import android.content.res.ColorStateList;

import com.taobao.qui.component.titlebar.TextAction;

public class TitleTextAction extends TextAction {
    public void applyTextColor(ColorStateList colorStateList) {
        textView.setTextColor(colorStateList);
    }

    protected TitleTextAction() {
        super(0);
    }
}
