/*
 * Stand-in for the hybrid web container's web view interface (WindVane, the maker's, not rebuilt):
 * what its bridge asks of a web view, with the members that the plug-in containers call.
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

public interface IWVWebView {

    View getView();

    Context getContext();

    Context _getContext();

    boolean _post(Runnable action);

    String getUrl();

    void loadUrl(String url);

    void evaluateJavascript(String script);

    void evaluateJavascript(String script, ValueCallback<String> callback);

    void refresh();

    boolean back();

    void clearCache();

    void addJsObject(String name, Object pluginObject);

    Object getJsObject(String name);

    void showLoadingView();

    void hideLoadingView();

    void fireEvent(String eventType, String eventData);

    String getUserAgentString();

    void setUserAgentString(String userAgent);

    String getDataOnActive();

    void setDataOnActive(String data);
}
