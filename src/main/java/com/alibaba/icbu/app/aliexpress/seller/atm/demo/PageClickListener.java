package com.alibaba.icbu.app.aliexpress.seller.atm.demo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/** A demo button that opens one of the older IM's pages. */
class PageClickListener implements View.OnClickListener {
    final Activity activity;
    private final Class<? extends Activity> page;

    PageClickListener(Activity activity, Class<? extends Activity> page) {
        this.activity = activity;
        this.page = page;
    }

    /** The intent that opens the page; a page that needs an account is handed it here. */
    Intent intent() {
        return new Intent(activity, page);
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(intent());
    }
}
