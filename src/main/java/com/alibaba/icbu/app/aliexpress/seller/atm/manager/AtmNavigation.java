package com.alibaba.icbu.app.aliexpress.seller.atm.manager;

import android.app.Activity;

/** The older IM pages' navigation: back leaves the page for the one under it. */
public class AtmNavigation {
    public static void back(Activity activity) {
        activity.finish();
    }
}
