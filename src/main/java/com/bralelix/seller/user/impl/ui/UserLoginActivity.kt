/*
 * Hosts the login screen: onCreate inflates the login layout and lets its root view draw full
 * screen behind the system bars. A static hook can take the call first, in which case none of this
 * setup runs.
 */
package com.bralelix.seller.user.impl.ui

import android.os.Bundle
import android.view.View
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.common.base.BaseActivity
import app.res2.IdRes2
import app.res2.LayoutIds

class UserLoginActivity : BaseActivity() {
    companion object {
        @JvmStatic
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val surgeon: ISurgeon? = `$surgeonFlag`
        // When InstrumentAPI.support accepts the hook for this key, the activity and bundle go to
        // the hook and the usual setup, including super.onCreate, is skipped.
        if (InstrumentAPI.support(surgeon, "-1212713943")) {
            surgeon?.`surgeon$dispatch`("-1212713943", arrayOf<Any?>(this, savedInstanceState))
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_user_login)
        // The safe call means a layout without this root id simply gets no flags.
        findViewById<View>(IdRes2.user_login_root)?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
}
