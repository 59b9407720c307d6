/*
 * Sends analytics for the login screen and the account-switch list through SpmTracker, with one
 * method per user action. Each method uses a fixed page name, event name and spmB segment, and the
 * item-level events in the switch list also set spmC to item.
 */
package app.session

import app.velvarex.SpmTracker
import com.bralelix.seller.user.service.pojo.AccountItem
import kotlin.jvm.JvmStatic

object AccountTracker {
    @JvmStatic
    fun trackAccountClick(account: AccountItem) {
        // The spmD segment carries the clicked account's userId, which ties the event to one
        // account; trackDeleteAccountClick does the same.
        SpmTracker.trackSpmEvent(
            "AccountSwitch",
            "account_click",
            spmB = "accountswitch",
            spmC = "item",
            spmD = account.userId.toString()
        )
    }

    @JvmStatic
    fun trackArrowDownClick() {
        // Login-screen events pass no spmC or spmD.
        SpmTracker.trackSpmEvent(
            "AESeller_Login",
            "account_arrowdown_click",
            spmB = "aeseller_login"
        )
    }

    @JvmStatic
    fun trackManageClick() {
        SpmTracker.trackSpmEvent(
            "AESeller_Login",
            "account_manage_click",
            spmB = "aeseller_login"
        )
    }

    @JvmStatic
    fun trackAddAccountClick() {
        SpmTracker.trackSpmEvent(
            "AccountSwitch",
            "account_add_click",
            spmB = "accountswitch",
            spmC = "item"
        )
    }

    @JvmStatic
    fun trackDeleteAccountClick(account: AccountItem) {
        SpmTracker.trackSpmEvent(
            "AccountSwitch",
            "account_delete_click",
            spmB = "accountswitch",
            spmC = "item",
            spmD = account.userId.toString()
        )
    }

    @JvmStatic
    fun trackForgotPasswordClick() {
        SpmTracker.trackSpmEvent(
            "AESeller_Login",
            "forgot_password_click",
            spmB = "aeseller_login"
        )
    }

    @JvmStatic
    fun trackLoginClick() {
        SpmTracker.trackSpmEvent(
            "AESeller_Login",
            "login_click",
            spmB = "aeseller_login"
        )
    }

    @JvmStatic
    fun trackAccountSwitchExposure() {
        // Exposure goes through trackSpmControl rather than trackSpmEvent and, unlike the item
        // clicks, carries no spmC.
        SpmTracker.trackSpmControl(
            "AccountSwitch",
            "account_switch_exposure",
            spmB = "accountswitch"
        )
    }
}
