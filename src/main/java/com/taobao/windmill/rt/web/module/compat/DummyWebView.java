package com.taobao.windmill.rt.web.module.compat;

import android.content.Context;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.taobao.windmill.rt.app.IRenderInstance;
import com.taobao.windmill.rt.util.WMLEnv;

/**
 * <p>
 * 供给WindVane JSBridge的WVPlugin运行需要的Context和WebView
 * </p>
 */
public class DummyWebView implements IWVWebView {
    /**
     * Minimal web view for ZenlaRex plugins. Most view operations do nothing, while context, URL
     * and view come from the render instance until destroy() detaches it.
     */
    private static final String TAG = "DummyWebView";
    private IRenderInstance mRenderInstance;
    private String mDataOnActive = null;
    private String UA;

    public DummyWebView(IRenderInstance instance) {
        mRenderInstance = instance;
        // The UA is built once at construction; setUserAgentString replaces it.
        UA = generateUA();
    }

    private static String generateUA() {
        StringBuilder ua = new StringBuilder();
        // The AliApp part is added only when both e() and f() are non-empty, and the TTID part
        // only when m() is non-empty. With e() "App", f() "1.0" and an empty m(), the result is "
        // AliApp(App/1.0) ZenlaRex/8.5.0", keeping its leading space.
        String appName = GlobalConfig.getInstance().e();
        String appVersion = GlobalConfig.getInstance().f();
        if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(appVersion)) {
            ua.append(" AliApp(").append(appName).append("/").append(appVersion).append(")");
        }

        if (!TextUtils.isEmpty(GlobalConfig.getInstance().m())) {
            ua.append(" TTID/").append(GlobalConfig.getInstance().m());
        }

        ua.append(" ZenlaRex/8.5.0");
        return ua.toString();
    }

    @Override
    public Context _getContext() {
        // After destroy(), the application context is used instead.
        return mRenderInstance == null ? WMLEnv.getApplicationContext() : mRenderInstance.getContext();
    }

    /**
     * After this, calls fall back to the application context, the TAG string as the URL, and a
     * null view.
     */
    public void destroy() {
        mRenderInstance = null;
    }

    @Override
    public void addJsObject(String name, Object jsObject) {

    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public void clearCache() {

    }

    @Override
    public Context getContext() {
        return _getContext();
    }

    @Override
    public String getDataOnActive() {
        return mDataOnActive;
    }

    @Override
    public Object getJsObject(String name) {
        return null;
    }

    @Override
    public String getUrl() {
        if (mRenderInstance != null) {
            return mRenderInstance.getBundleUrl();
        } else {
            // Returns "DummyWebView" rather than null once detached.
            return TAG;
        }
    }

    @Override
    public String getUserAgentString() {
        return UA;
    }

    @Override
    public View getView() {
        return mRenderInstance == null ? null : mRenderInstance.getContainerView();
    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void setDataOnActive(String data) {
        mDataOnActive = data;
    }

    @Override
    public void setUserAgentString(String origin) {
        UA = origin;
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void fireEvent(String type, String param) {

    }

    @Override
    public void evaluateJavascript(String script) {

    }

    @Override
    public void evaluateJavascript(String javascript, ValueCallback<String> callback) {

    }

    @Override
    public boolean _post(Runnable runnable) {
        // Runnables are never posted; callers always get false.
        return false;
    }
}
