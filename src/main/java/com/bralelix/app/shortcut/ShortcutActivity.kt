/*
 * Receives shortcut intents, picks a target URI and extras from the intent action, and finishes
 * itself straight after handling. An empty action opens the app's own launch intent instead.
 * Otherwise the target goes through the login page when a user service reports no login, or
 * straight to Nav with the same flags and extras.
 */
package com.bralelix.app.shortcut

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.bralelix.seller.common.base.BaseActivity
import com.bralelix.seller.user.service.IUserService
import com.bralelix.seller.user.service.utils.LoginParams
import com.bralelix.service.nav.Nav
import launch.BaseService as ServiceLocator

/**
 * 快捷入口 Activity，负责接收快捷方式的 Intent 并转跳到对应页面。
 */
internal class ShortcutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
        finish()
    }

    /**
     * Covers a shortcut that arrives while this instance is reused, running the same
     * handle-then-finish steps as onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
        finish()
    }

    fun handleIntent(intent: Intent?) {
        intent ?: return
        val action = intent.action
        // A null or empty action falls back to the launcher activity rather than a URI.
        if (action.isNullOrEmpty()) {
            launchMainApp()
            return
        }

        val targetUri: Uri?
        val bundle: Bundle?

        when (action) {
            SHORTCUT_ACTION_MESSAGE -> {
                targetUri = Uri.Builder()
                    .scheme("https")
                    .authority("mobile.store.example")
                    .path("index.html")
                    .build()
                // The message shortcut adds tabName=message so the target page can choose its tab;
                // any other action sends null extras.
                bundle = Bundle().apply {
                    putString("tabName", "message")
                }
            }
            else -> {
                targetUri = Uri.Builder()
                    .scheme("https")
                    .authority("mobile.store.example")
                    .path("index.html")
                    .build()
                bundle = null
            }
        }

        // True only when a user service exists and reports no login; the login page then carries
        // the same URI, flags and extras, so navigation stops here.
        if (redirectToLogin(uri = targetUri, flags = NAV_FLAG_CLEAR_TOP, extras = bundle)) {
            return
        }

        Nav.from(this)
            .withFlags(NAV_FLAG_CLEAR_TOP)
            .withExtras(bundle)
            .toUri(targetUri)
    }

    fun launchMainApp() {
        val pm = packageManager
        // If the package has no launcher entry, nothing is started.
        val launchIntent = pm.getLaunchIntentForPackage(packageName) ?: return
        startActivity(launchIntent)
    }

    fun redirectToLogin(uri: Uri?, flags: Int?, extras: Bundle?): Boolean {
        // A missing user service returns false, so navigation goes ahead without a login check.
        val userService = ServiceLocator.getServiceInstance(IUserService::class.java) ?: return false
        if (userService.isLogined()) {
            return false
        }
        userService.showLoginPage(
            LoginParams.LoginParamsBuilder()
                .withUri(uri)
                .withFlags(flags)
                .withExtras(extras)
                .build(),
            this,
            null
        )
        return true
    }

    companion object {
        private const val SHORTCUT_ACTION_MESSAGE = "com.bralelix.seller.app.shortcut.MESSAGE"

        // Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
        private const val NAV_FLAG_CLEAR_TOP = 603979776
    }
}
