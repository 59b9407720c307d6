/*
 * Receives chrome callbacks from ChromeClientAdapter; the Boolean methods report whether the
 * listener handled the event, which the adapter returns or, for prompts, uses to decide on base
 * handling.
 */
package webview.client

import android.os.Message
import com.uc.webview.export.JsPromptResult
import com.uc.webview.export.JsResult
import com.uc.webview.export.WebView

interface ChromeClientListener {
    fun onReceivedTitle(pView: WebView?, pTitle: String?)
    fun onProgressChanged(pView: WebView?, pNewProgress: Int)
    fun onCreateWindow(pView: WebView, pIsDialog: Boolean, pIsUserGesture: Boolean, pResultMsg: Message): Boolean
    fun onJsPrompt(
        pView: WebView?, pUrl: String?, pMessage: String?, pDefaultValue: String?,
        pResult: JsPromptResult?
    ): Boolean

    fun onJsAlert(pView: WebView?, pUrl: String?, pMessage: String?, result: JsResult?): Boolean
}
