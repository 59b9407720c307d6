package webview;

/**
 * Receives a web page's browser-chrome events (title, console, dialogs) from the page's chrome
 * client.
 */
public interface PageChromeListener {
}
