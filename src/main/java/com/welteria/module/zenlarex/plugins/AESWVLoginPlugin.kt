/*
 * Serves the WindVane JS bridge action getAccountInfo by reading the logged-in user's profile and
 * selected shop from IUserService and returning them as JSON. execute sends only that action name
 * to getAccountInfo and returns false for any other action. getAccountInfo builds an
 * AccountInfoResult, turns it into an org.json JSONObject through fastjson, and ends with one
 * success or error callback.
 */
package com.welteria.module.zenlarex.plugins

import android.content.Context
import android.taobao.windvane.jsbridge.WVApiPlugin
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult

import com.alibaba.fastjson.JSON
import com.bralelix.seller.user.service.IUserService
import com.bralelix.seller.user.service.pojo.LoginInfo
import com.welteria.module.zenlarex.plugins.pojo.AccountInfo
import com.welteria.module.zenlarex.plugins.pojo.AccountInfoResult

import h.d.h.a.b
import h.e.a.a.i.e_2

import org.json.JSONObject

class AESWVLoginPlugin : WVApiPlugin() {

    private val TAG = "AESWVLoginPlugin"

    /**
     * Returns true only for the handled action; the reply to the page goes out later through the
     * callback inside getAccountInfo.
     */
    override fun execute(action: String, params: String, callback: WVCallBackContext): Boolean {
        if(action == "getAccountInfo"){
            getAccountInfo(callback)
            return true
        }
        return false
    }

    private fun getAccountInfo(callback: WVCallBackContext) {
        e_2.a_6.a(TAG, "getAccountInfo")
        // These three values are set by the branches below and read only at the end, so exactly
        // one callback is sent after all paths join.
        var success = false
        var dataJson: JSONObject? = null
        var errorKey: String? = null
        val userService = b.getServiceInstance(IUserService::class.java) as IUserService
        if (userService.isLogined()) {
            try {
                userService.isLogined()
                val loginInfo: LoginInfo? = userService.getCurUserInfo()
                // If getCurUserInfo returns null, nothing is built: success stays false and
                // errorKey stays null, so the error callback gets a WVResult made from null.
                loginInfo?.apply userInfo@{
                    val accountInfoResult = AccountInfoResult().apply {
                        accountInfo = AccountInfo().apply {
                            accountEmail = this@userInfo.email
                            accountId = this@userInfo.memberSeq.toString()
                            // The two names are joined with one space, so "Ann" and "Lee" give
                            // "Ann Lee"; a null part shows up as the text null through the string
                            // template.
                            accountName = "${this@userInfo.firstName} ${this@userInfo.lastName}"
                            avatar = this@userInfo.portraitUrl
                        }
                        selectedShopInfo = userService.getSelectedShopInfo()
                    }
                    // fastjson writes the bean to a string, which JSONObject then parses again,
                    // because setData takes an org.json object.
                    dataJson = JSONObject(JSON.toJSONString(accountInfoResult))
                    success = true
                }
            } catch (throwable: Throwable) {
                e_2.a_6.b(TAG, "getAccountInfo error: $throwable")
                // Any throwable raised while reading the user or serializing is reported with this
                // fixed key.
                errorKey = "HY_ERROR_EXECUTE"
            }
        } else {
            errorKey = "USER_NOT_LOGIN"
        }

        if (success) {
            WVResult().apply {
                setData(dataJson)
            }.also { callback.success(it) }
        } else {
            callback.error(WVResult(errorKey))
        }
    }

    private fun getStatusBarHeight(context: Context): Int {
        // getIdentifier returns 0 when the platform dimen is not found, and in that case the
        // method returns 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            return context.resources.getDimensionPixelSize(resourceId)
        }
        return 0
    }
}
