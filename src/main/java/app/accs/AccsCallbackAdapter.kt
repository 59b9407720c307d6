/*
 * Gives empty bodies for the lifecycle callbacks and the string-error callbacks of AccsListener,
 * so subclasses override only what they need. The int-code, alias, unbind-start and retry
 * callbacks stay abstract, and subclasses must still implement them.
 */
package app.accs

abstract class AccsCallbackAdapter : AccsListener {
    override fun onStart() {}
    override fun onConnected() {}
    override fun onConnectFailed(errorCode: String?, errorMsg: String?) {}
    override fun onDisconnected() {}
    override fun onBindFailed(errorCode: String?, errorMsg: String?) {}
    override fun onBindSuccess() {}
    override fun onUnbindFailed(errorCode: String?, errorMsg: String?) {}
    override fun onUnbindSuccess() {}
    override fun onFinish() {}
}
