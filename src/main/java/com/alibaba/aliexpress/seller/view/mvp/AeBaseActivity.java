/*
 * Base activity that calls the inherited beforeCreate hook before the superclass onCreate runs, on
 * every creation.
 */
package com.alibaba.aliexpress.seller.view.mvp;

import android.os.Bundle;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

public class AeBaseActivity extends AbsBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        beforeCreate();
        super.onCreate(savedInstanceState);
    }
}
