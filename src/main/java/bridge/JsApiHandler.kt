/*
 * Contract for bridge handlers: handle reports whether it accepted the call and answers through
 * the optional callback.
 */
package bridge

import android.taobao.windvane.jsbridge.WVCallBackContext

interface JsApiHandler {
    fun handle(params: String?, callback: WVCallBackContext?): Boolean
}
