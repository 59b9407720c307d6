/*
 * Answers one bridge action by returning the current account to a web page through the WindVane
 * callback. execute sends "getAccountInfo" to getAccountInfo and returns false for every other
 * action, marking it unhandled. getAccountInfo reads the user and selected shop from the user
 * service and builds an AccountInfoResult. It serializes the result with fastjson into a
 * JSONObject and replies with either success data or an error code.
 */
package com.bralelix.app.zenlarex

import android.content.Context
import android.taobao.windvane.jsbridge.WVCallBackContext
import android.taobao.windvane.jsbridge.WVResult

import com.alibaba.fastjson.JSON
import com.bralelix.android.aeflash.utils.Logger2
import com.bralelix.app.zenlarex.pojo.AccountInfo
import com.bralelix.app.zenlarex.pojo.AccountInfoResult
import com.bralelix.seller.user.service.IUserService
import com.welteria.module.zenlarex.service.ZenlaRexPlugin

import org.json.JSONObject

import launch.BaseService as ServiceLocator

/**
 * ZenlaRex bridge plugin. Only the "getAccountInfo" action is handled.
 */
class AESWVLoginPlugin : ZenlaRexPlugin() {
    private val TAG = "AESWVLoginPlugin"

    private fun getAccountInfo(callback: WVCallBackContext) {
        Logger2.info(TAG, "getAccountInfo")
        val userServiceInstance = ServiceLocator.getServiceInstance(IUserService::class.java)
        // These three are set inside the branches below and read once at the end to choose between
        // a success result and an error result.
        var code: String? = null
        var isSuccess = false
        var data: JSONObject? = null
        if (userServiceInstance!!.isLogined()) {
            runCatching {
                userServiceInstance.isLogined()
                // With no current user info the block ends early: isSuccess stays false and code
                // stays null, so the error result is built with a null code.
                val curUserInfo = userServiceInstance.getCurUserInfo() ?: return@runCatching
                val accountInfoResult = AccountInfoResult().apply {
                    accountInfo = AccountInfo().apply {
                        accountEmail = curUserInfo.email
                        accountId = curUserInfo.memberSeq.toString()
                        // Joins the names with one space; first "A" and last "B" give "A B".
                        accountName = (curUserInfo.firstName
                                + " " + curUserInfo.lastName)
                        avatar = curUserInfo.portraitUrl
                    }
                    selectedShopInfo = userServiceInstance.getSelectedShopInfo()
                }
                // The object is turned into a fastjson string and parsed back, so it can be handed
                // to WVResult.setData as an org.json JSONObject.
                data = JSONObject(JSON.toJSONString(accountInfoResult))
                isSuccess = true;
            }.getOrElse {
                // Any exception while reading the user or building the JSON is logged and reported
                // as HY_ERROR_EXECUTE.
                code = "HY_ERROR_EXECUTE";
                Logger2.error(TAG, "getAccountInfo error: $it")
            }
        } else {
            // A logged-out user gets USER_NOT_LOGIN without any user data being read.
            code = "USER_NOT_LOGIN"
        }
        if (isSuccess) {
            val result = WVResult()
            result.setData(data)
            callback.success(result)
        } else {
            callback.error(WVResult(code))
        }
    }

    private fun getStatusBarHeight(context: Context): Int {
        val resId = context.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        return if (resId > 0) {
            context.resources.getDimensionPixelSize(resId)
        } else {
            0
        }
    }

    override fun execute(action: String, params: String, callback: WVCallBackContext): Boolean {
        return when (action) {
            "getAccountInfo" -> {
                getAccountInfo(callback)
                // True tells the bridge the action was handled; the callback has already been
                // answered by this point.
                return true
            }

            else -> false
        }
    }
}
