package com.taobao.windmill.bundle.container.widget.navbar;

import android.view.View;

/** The bar's close button. */
public interface ICloseableAction {
    void setOnCloseClickListener(View.OnClickListener listener);
}
