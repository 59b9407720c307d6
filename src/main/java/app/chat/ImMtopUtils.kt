/*
 * Sends MTOP requests over the message kit connection and reacts to the asynchronous result.
 * requestMtop builds a fixed request map, and onMtopResult receives the callback and shows a toast
 * through handleMtopResult. On code 200 it can also start a message sync for the logged-in
 * identifier.
 */
package app.chat

import android.text.TextUtils
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.bralelix.android.seller.message.im.uicommon.model.ActionResult
import com.bralelix.common.util.ToastUtil
import com.bralelix.service.utils.Logger2
import com.taobao.message.kit.ConfigManager
import com.taobao.message.kit.network.ConnectionAdapterManager
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.sync.MessageSyncFacade

object ImMtopUtils {

    private fun handleMtopResult(resultCode: Int, resultInfo: Map<String, Any?>?) {
        // A null or empty result map shows no toast, and any code other than 200 or 2000 is
        // ignored.
        if (resultInfo == null || resultInfo.isEmpty()) return

        when (resultCode) {
            // For 200, responseData is parsed as an ActionResult, and result.toastMsg is shown if
            // it is non-empty. For example, a response whose result holds toastMsg "Done" shows
            // Done.
            200 -> {
                // A failed parse is only logged, so bad responseData never escapes the network
                // callback.
                runCatching {
                    val responseData = resultInfo.get("responseData")?.toString()
                    if (responseData != null) {
                        val actionResult = JSON.parseObject(responseData, ActionResult::class.java)
                        val toastMsg = actionResult?.result?.toastMsg
                        if (!TextUtils.isEmpty(toastMsg)) {
                            ToastUtil.show3(Env.getApplication(), toastMsg, Toast.LENGTH_SHORT)
                        }
                    }
                }.getOrElse { exception ->
                    Logger2.error("showNetworkResultTip", "exception:$exception")
                }
            }

            2000 -> {
                // For 2000, the retMsg text is shown instead. A missing retMsg becomes an empty
                // string and shows nothing.
                val retMsg = resultInfo.get("retMsg")?.toString().orEmpty()
                if (!TextUtils.isEmpty(retMsg)) {
                    ToastUtil.show3(Env.getApplication(), retMsg, Toast.LENGTH_SHORT)
                }
            }
        }
    }

    private fun onMtopResult(
        syncSessions: Boolean,
        resultCode: Int,
        result: Map<String, Any?>?,
    ) {
        handleMtopResult(resultCode, result)
        // The toast step always runs first. The sync runs only after a 200 result, and only when
        // the caller asked for it.
        if (200 == resultCode && syncSessions) {
            MessageSyncFacade.getInstance().syncByIdentifier(
                ConfigManager.getInstance().loginAdapter.identifier, 0
            )
        }
    }

    fun requestMtop(actionMtop: String?, actionParams: String?, withSync: Boolean = true) {
        // If either argument is null, the method logs an entry and returns, so no request is sent
        // and no callback fires.
        if (actionMtop == null || actionParams == null) {
            MessageLog.e("IMMtopUtils", "actionParams is null")
            return
        }

        // Every request uses apiVersion 1.0 with ecode and session required, and actionParams is
        // sent unchanged as requestData.
        val requestParams = hashMapOf<String, Any?>().apply {
            put("apiName", actionMtop)
            put("apiVersion", "1.0")
            put("needEcode", true)
            put("needSession", true)
            put("requestData", actionParams)
        }

        // The connection is looked up with argument 1. The lambda captures withSync, so the
        // callback knows whether to sync.
        ConnectionAdapterManager.instance().getConnection(1)
            .asyncRequest(requestParams) { resultCode, result ->
                onMtopResult(withSync, resultCode, result)
            }
    }
}
