package com.taobao.windmill.bundle.container.widget.navbar;

import android.view.View;

/** The bar's back button. */
public interface IBackableAction {
    void setOnBackClickListener(View.OnClickListener listener);
}
