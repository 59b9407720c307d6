/*
 * Callback contract for ACCS connection, bind and unbind events. Implementations are registered
 * through AccsClientFacade.registerListener, and AccsCallbackAdapter supplies empty defaults for
 * part of it.
 */
package app.accs

interface AccsListener {
    fun onStart()

    fun onConnected()

    fun onConnectFailed(errorCode: String?, errorMsg: String?)

    fun onDisconnected()

    fun onBindFailed(errorCode: String?, errorMsg: String?)

    fun onBindSuccess()

    fun onUnbindFailed(errorCode: String?, errorMsg: String?)

    fun onUnbindSuccess()

    fun onBindCodeError(errorCode: Int)

    fun onForceBind(aliId: String, forceBind: Boolean)

    fun onUnbindStart()

    fun onServiceError(errorCode: Int)

    fun onUserBindFailed(aliId: String, errorCode: Int)

    fun onUserBound(aliId: String)

    fun onFinish()

    fun onBindRetry(errorCode: Int)
}
