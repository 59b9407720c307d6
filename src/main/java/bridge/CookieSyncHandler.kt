/*
 * Handles a JavaScript bridge call by asking the user service to reload cookies from remote, then
 * answering the page's callback with success or error.
 */
package bridge

import android.taobao.windvane.jsbridge.WVCallBackContext
import com.bralelix.seller.user.service.IUserService
import launch.BaseService as ServiceLocator
import seller.user.callback.DataCallback

class CookieSyncHandler : JsApiHandler {
    override fun handle(params: String?, callback: WVCallBackContext?): Boolean {
        val iUserService = ServiceLocator.getServiceInstance(IUserService::class.java)
        // Returns false without answering the callback when the service is unavailable or no user
        // is logged in. True means the callback will be answered asynchronously.
        if (iUserService == null || !iUserService.isLogined()) {
            return false
        }
        iUserService.loadCookiesFromRemote(CookieCallback(callback))
        return true
    }

    /**
     * Both outcomes answer without data, so the error code and message are not passed to the page.
     */
    class CookieCallback(val callback: WVCallBackContext?) : DataCallback<Any> {
        override fun onSuccess(data: Any) {
            callback?.success()
        }

        override fun onError(errorCode: String?, errorMsg: String?) {
            callback?.error()
        }
    }

    companion object
}
