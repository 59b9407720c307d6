/*
 * Keeps login callbacks by string key for the process lifetime, and a repeated key replaces the
 * earlier callback.
 */
package app.session

import android.text.TextUtils
import seller.user.callback.LoginCallback

object LoginCallbackRegistry {
    private val callbacks = mutableMapOf<String, LoginCallback>()

    fun getCallback(key: String): LoginCallback? {
        // An empty key always yields null.
        if (TextUtils.isEmpty(key)) return null
        return callbacks[key]
    }

    fun registerCallback(key: String, loginCallback: LoginCallback) {
        callbacks[key] = loginCallback
    }
}
