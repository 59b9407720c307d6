/*
 * Stand-in for the hybrid web container's web view (WindVane, not rebuilt): the platform WebView
 * with the container's members that the plug-in pages call (page events are document events,
 * the loading view is the page's WVUIModel).
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WVWebView extends WebView implements IWVWebView {
    protected Context context;
    private final Map<String, Object> jsObjects = new HashMap<>();
    private WVUIModel wvUIModel;
    private String dataOnActive;
    private String currentUrl;

    public WVWebView(Context context) {
        this(context, null);
    }

    public WVWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WVWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.wvUIModel = new WVUIModel(context, this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Context _getContext() {
        return context;
    }

    @Override
    public boolean _post(Runnable action) {
        return post(action);
    }

    /** The url that the container last set as the page's, else the one loaded. */
    public String getCurrentUrl() {
        return currentUrl != null ? currentUrl : getUrl();
    }

    public void setCurrentUrl(String url, String state) {
        currentUrl = url;
    }

    public WVUIModel getWvUIModel() {
        return wvUIModel;
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }

    @Override
    public void refresh() {
        reload();
    }

    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void clearCache() {
        clearCache(true);
    }

    @Override
    public void addJsObject(String name, Object pluginObject) {
        jsObjects.put(name, pluginObject);
    }

    @Override
    public Object getJsObject(String name) {
        return jsObjects.get(name);
    }

    @Override
    public void showLoadingView() {
        wvUIModel.showLoadingView();
    }

    @Override
    public void hideLoadingView() {
        wvUIModel.hideLoadingView();
    }

    @Override
    public void fireEvent(String eventType, String eventData) {
        evaluateJavascript("document.dispatchEvent(new CustomEvent(" + JSONObject.quote(eventType)
                + ",{detail:" + (eventData == null ? "{}" : eventData) + "}))", null);
    }

    @Override
    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    @Override
    public void setUserAgentString(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    @Override
    public String getDataOnActive() {
        return dataOnActive;
    }

    @Override
    public void setDataOnActive(String data) {
        dataOnActive = data;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
