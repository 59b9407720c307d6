/*
 * Title bar action that shows the drawable resource passed to its constructor.
 */
package com.global.seller.center.middleware.ui.view;

import com.taobao.qui.component.titlebar.DrawableAction;

public class IconAction extends DrawableAction {

    public IconAction(int res) {
        super(res);
    }
}
