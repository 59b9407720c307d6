package webview;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * This class is a chrome client implementation to handle various events from the WebView
 */
public class AppWebChromeClient extends WebChromeClient {

    public AppWebChromeClient(PageChromeListener host) {

    }

    /**
     * Returning true marks the console message as handled, so WebView does not log it itself. The
     * text built here has the form "<message> -- From line <n> of <source>".
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        String message = "";

        message += consoleMessage.message();

        message += " -- From line ";
        message += consoleMessage.lineNumber();
        message += " of ";
        message += consoleMessage.sourceId();

        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

        super.onReceivedTitle(view, title);

    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        // return true to say we've handled this
        // return false to pass it back to default behavior
        return false;

    }


    /**
     * Returning false lets WebView show its default prompt dialog.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        return false;

    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);

    }


}
