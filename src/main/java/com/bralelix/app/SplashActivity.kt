/*
 * Serves as the launch screen and always finishes itself. It finishes at once when it is not the
 * root of its task. Otherwise it asks the user service whether someone is logged in, then either
 * starts HomeActivity or shows the login page.
 */
package com.bralelix.app

import android.content.Intent
import android.os.Bundle
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.framework.AlgBaseActivity
import com.bralelix.seller.user.service.IUserService
import com.bralelix.seller.user.service.utils.LoginParams
import com.bralelix.service.utils.Logger2
import launch.BaseService as ServiceLocator

class SplashActivity : AlgBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1155950717")) {
            surgeon!!.`surgeon$dispatch`("1155950717", arrayOf<Any?>(this, savedInstanceState))
            return
        }
        super.onCreate(savedInstanceState)
        // A splash that is not the task root was started inside a task that already exists, so
        // finishing returns the user to that task instead of opening a second home screen.
        if (!this.isTaskRoot) {
            Logger2.debug("SplashActivity", "is not task root")
            finish()
        } else {
            checkLoginAndNavigate()
        }
    }

    fun checkLoginAndNavigate() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "99598961")) {
            surgeon!!.`surgeon$dispatch`("99598961", arrayOf<Any>(this))
            return
        }

        val userService =
            ServiceLocator.getServiceInstance(
                IUserService::class.java,
            )
        // With no user service available, the splash only finishes and opens nothing.
        if (userService == null) {
            finish()
        } else {
            if (userService.isLogined()) {
                navigateToHome()
            } else {
                //just show login page and finish splash
                val loginParams = LoginParams.LoginParamsBuilder().build()
                // The login page is started from this activity, with no callback, before the
                // splash finishes.
                userService.showLoginPage(loginParams, this, null)
                finish()
            }
        }
    }

    fun navigateToHome() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-457252248")) {
            surgeon!!.`surgeon$dispatch`("-457252248", arrayOf<Any>(this))
            return
        }

        val intent = Intent()
        intent.setClass(this.applicationContext, HomeActivity::class.java)
        this.startActivity(intent)
        // Finishing after startActivity removes the splash from the back stack, so Back from home
        // does not return to it.
        finish()
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
