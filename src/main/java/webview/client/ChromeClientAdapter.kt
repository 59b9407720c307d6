/*
 * Forwards web view chrome callbacks to an optional listener and falls back to the base class p_2.
 * When a listener is set, it alone handles create-window and alert calls. A prompt reaches the
 * base class only if the listener returns false. Progress and title updates go to both, listener
 * first.
 */
package webview.client

import android.os.Message
import android.taobao.zenlarex.extra.uc.p_2
import com.uc.webview.export.JsPromptResult
import com.uc.webview.export.JsResult
import com.uc.webview.export.WebView

/**
 * Exposed as a Java field and may be null, so each callback checks it before use.
 */
class ChromeClientAdapter(@JvmField var listener: ChromeClientListener?) : p_2() {
    override fun onCreateWindow(pView: WebView, pIsDialog: Boolean, pIsUserGesture: Boolean, pResultMsg: Message): Boolean {
        return if (listener != null) {
            listener!!.onCreateWindow(pView, pIsDialog, pIsUserGesture, pResultMsg)
        } else {
            // With no listener, window creation is left to the base class.
            super.onCreateWindow(pView, pIsDialog, pIsUserGesture, pResultMsg)
        }
    }

    override fun onJsAlert(pView: WebView?, pUrl: String?, pMessage: String?, result: JsResult?): Boolean {
        return if (listener != null) {
            // With a listener set, its result is returned as is and the base class is never
            // called.
            listener!!.onJsAlert(pView, pUrl, pMessage, result)
        } else super.onJsAlert(pView, pUrl, pMessage, result)
    }

    override fun onJsPrompt(
        pView: WebView?, pUrl: String?, pMessage: String?, pDefaultValue: String?,
        pResult: JsPromptResult?
    ): Boolean {
        return if (listener != null) {
            // For example, a listener returning false for a prompt lets the base class handle it,
            // while true ends handling here.
            if (listener!!.onJsPrompt(pView, pUrl, pMessage, pDefaultValue, pResult)) {
                true
            } else {
                super.onJsPrompt(pView, pUrl, pMessage, pDefaultValue, pResult)
            }
        } else {
            super.onJsPrompt(pView, pUrl, pMessage, pDefaultValue, pResult)
        }
    }

    override fun onProgressChanged(pView: WebView?, pNewProgress: Int) {
        if (listener != null) {
            listener!!.onProgressChanged(pView, pNewProgress)
        }
        // Runs whether or not a listener exists, after the listener has seen the new progress.
        super.onProgressChanged(pView, pNewProgress)
    }

    override fun onReceivedTitle(pView: WebView?, pTitle: String?) {
        if (listener != null) {
            listener!!.onReceivedTitle(pView, pTitle)
        }
        super.onReceivedTitle(pView, pTitle)
    }
}
