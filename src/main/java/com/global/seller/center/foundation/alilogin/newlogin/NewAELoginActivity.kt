/*
 * Shows one layout when created and holds no state or logic of its own.
 */
package com.global.seller.center.foundation.alilogin.newlogin

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import resources.AppResources

/** 账号登录页面 */
class NewAELoginActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first so FragmentActivity can restore saved fragments before the layout is set.
        super.onCreate(savedInstanceState)
        setContentView(AppResources.LayoutResources.activity_new_aelogin)
    }
}
