/*
 * Answers the getAccountInfo action from web pages on the WindVane bridge with the logged-in
 * user's account data. execute picks the handler from the action name. getAccountInfo looks up
 * IUserService in ServiceRegistry and builds an AccountInfoResult from the current user and
 * selected shop. It converts that result to JSON and replies through the callback, either with the
 * data or with an error code.
 */
package com.bralelix.seller.android.webview.impl.plugin

import android.content.Context
import android.taobao.windvane.jsbridge.WVApiPlugin
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult
import com.alibaba.fastjson.JSON
import com.bralelix.seller.android.webview.impl.pojo.AccountInfo
import com.bralelix.seller.android.webview.impl.pojo.AccountInfoResult
import com.bralelix.seller.user.service.IUserService
import platform.app.foundation.util.log.ALog
import platform.framework.service.base.ServiceRegistry
import org.json.JSONObject

/**
 * Aes 登录插件
 */
class AESWVLoginPlugin : WVApiPlugin() {
    private val TAG: String = "AESWVLoginPlugin"

    override fun execute(action: String, params: String, callback: WVCallBackContext): Boolean {
        // False tells the bridge that this plugin did not handle the action. True is returned only
        // after getAccountInfo has already answered the callback, with either success or error.
        return when (action) {
            "getAccountInfo" -> {
                getAccountInfo(callback)
                true
            }

            else -> {
                false
            }
        }
    }

    private fun getAccountInfo(callback: WVCallBackContext) {
        ALog.instance.info(TAG, "getAccountInfo")
        // success becomes true only when curUserInfo is non-null and conversion finishes. If the
        // user is logged in but curUserInfo is null, error stays null and callback.error receives
        // a WVResult built from null.
        var success = false
        var error: String? = null
        var accountInfo: JSONObject? = null
        val loginService = ServiceRegistry.getServiceInstance(IUserService::class.java)
        if (loginService.isLogined) {
            // Anything thrown while reading user data or converting to JSON is caught here, so the
            // page still gets an error reply, HY_ERROR_EXECUTE.
            val runCatching = kotlin.runCatching {
                loginService.isLogined
                val userInfo = loginService.curUserInfo
                if (null != userInfo) {
                    val info = AccountInfoResult().apply {
                        this.accountInfo = AccountInfo().apply {
                            this.accountEmail = userInfo.email
                            this.accountId = userInfo.adminSeq.toString()
                            // The template prints a null name as the text null, so firstName Ann
                            // with a null lastName gives "Ann null".
                            this.accountName = "${userInfo.firstName} ${userInfo.lastName}"
                            this.avatar = userInfo.portraitUrl
                        }
                        this.selectedShopInfo = loginService.selectedShopInfo
                    }
                    // fastjson turns the bean into a string, and that string is parsed again into
                    // the org.json JSONObject that WVResult.setData receives.
                    accountInfo = JSONObject(JSON.toJSONString(info))
                    success = true
                }
            }
            runCatching.exceptionOrNull()?.let {
                ALog.instance.error(TAG, "getAccountInfo error: $it")
                error = "HY_ERROR_EXECUTE"
            }
        } else {
            error = "USER_NOT_LOGIN"
        }

        if (success) {
            val wvResult = WVResult()
            wvResult.setData(accountInfo)
            callback.success(wvResult)
        } else {
            callback.error(WVResult(error))
        }
    }

    /**
     * getIdentifier returns 0 when the platform has no status_bar_height dimen, so the method then
     * returns 0 pixels.
     */
    private fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

}
