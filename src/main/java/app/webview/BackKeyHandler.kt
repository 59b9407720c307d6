/*
 * Lets the page claim the back key. When enabled, handleBack asks the page's _zenlarex_backControl
 * and fires wvBackClickEvent on a true answer; otherwise it re-sends a system back key. The answer
 * arrives asynchronously, so handleBack returns true first.
 */
package app.webview

import android.taobao.zenlarex.extra.uc.WVUCWebView
import android.text.TextUtils

class BackKeyHandler {

    var webView: WVUCWebView? = null

    var canSendKeyEvent = true
        private set
    private var enabled = false

    /**
     * Returns false, leaving the press to the caller, when disabled or when passing the re-sent
     * key.
     */
    fun handleBack(): Boolean {
        if (!canSendKeyEvent) {
            canSendKeyEvent = true
            return false
        }
        if (!enabled) {
            return false
        }
        webView?.evaluateJavascript(
            "(function() {" +
                    "if(typeof(_zenlarex_backControl)!=='undefined') return _zenlarex_backControl(); " +
                    "else return 'false';})()"
        ) { value ->
            TextUtils.isEmpty(value)
            // Quotes are stripped so that "true" and 'true' both count.
            if ("true" == value.replace("\"", "").replace("'", "")) {
                webView?.wvCallBackContext?.fireEvent("wvBackClickEvent", "{}")
            } else {
                // Cleared here so the injected key 4 (back) passes through once instead
                // of re-entering this path.
                canSendKeyEvent = false
                val runtime = Runtime.getRuntime()
                try {
                    runtime.exec("input keyevent 4")
                } catch (ex: Exception) {
                    // Restored because no re-sent key will arrive to reset it.
                    canSendKeyEvent = true
                    ex.printStackTrace()
                }
            }
        }

        return true
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}
