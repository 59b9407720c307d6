/*
 * Adapts a Weex container instance to the IQAPWebView interface, so code that drives an H5 web
 * view can host a Weex page. The view and context always come from the container. Reload, back and
 * cache clearing are passed to the container, and loading is shown through a WVUIModel. JS plugin
 * objects are kept in a WVPluginEntryManager. loadUrl does not load the URL it is given; it asks
 * the page context to push the record's own page. fireEvent sends each event both to the Weex page
 * and as an app-wide broadcast. Most other lifecycle and history methods are empty.
 */
package com.taobao.qianniu.qap.container.we;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVAppEvent;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.webview.WVUIModel;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.container.PageContextImpl;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;
import com.taobao.qianniu.qap.container.h5.IQAPWebViewCallback;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;

public class WXWebView implements IQAPWebView {
    private static final String sTAG = "WXWebView";
    /**
     * The Weex container that supplies the view and context, and handles page loading, finishing,
     * memory release and events.
     */
    private WeexContainerInstance mFragment;

    /**
     * Source of the page value, naked value, page params and app id that getUrl, loadUrl and
     * fireEvent read.
     */
    private QAPAppPageRecord mPageRecord;
    private String ua;
    /**
     * Built over the container's view in the constructor; backs showLoadingView and
     * hideLoadingView.
     */
    private WVUIModel wvUIModel = null;
    /**
     * Holds JS plugin objects by name. addJsObject and getJsObject go through it, and do nothing
     * or return null when it is null.
     */
    public WVPluginEntryManager entryManager;

    /**
     * Kept as an opaque string, set and returned unchanged by the data-on-active accessors.
     */
    private String dataOnActive;

    /**
     * The container's context and view must already exist, because the UI model and plugin manager
     * are built from them. entryManager is assigned before addJsObject; otherwise the null check
     * would skip the AppEvent registration.
     */
    public WXWebView(QAPAppPageRecord pageRecord, WeexContainerInstance fragment){
        mPageRecord = pageRecord;
        mFragment = fragment;
        wvUIModel = new WVUIModel(fragment.getContext(),fragment.getView());
        entryManager = new WVPluginEntryManager(fragment.getContext(),this);

        WVApiPlugin appEvent = new WVAppEvent();
        appEvent.initialize(fragment.getContext(),this);
        addJsObject("AppEvent",appEvent);
    }

    @Override
    public View getView() {
        return mFragment.getView();
    }

    @Override
    public void clearView() {

    }

    @Override
    public View getRealView() {
        return null;
    }

    @Override
    public void reload() {

    }

    @Override
    public boolean _post(Runnable action) {
        return false;
    }

    @Override
    public boolean post(Runnable action) {
        return false;
    }

    @Override
    public void setWebViewCallback(IQAPWebViewCallback webViewCallback) {

    }

    @Override
    public void setBackgroundColor(int color) {

    }


    @Override
    public void setContainer(PageContextImpl container) {

    }

    @Override
    public void setCurrentUrl(String name, String pageValue) {

    }

        @Override
    public final String getUrl() {
        // Reads the record's page value rather than a tracked URL, since setCurrentUrl and loadUrl
        // store nothing.
        return mPageRecord.getQAPAppPage().getValue();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void stopLoading() {

    }

    @Override
    public Context getRealContext() {
        return mFragment.getContext();
    }

    @Override
    public Context getContext() {
        return mFragment.getContext();
    }

    @Override
    public final void loadUrl(String url) {
        // Empty URLs and javascript: URLs have no effect.
        if (TextUtils.isEmpty(url) || url.startsWith("javascript:")) {

        } else {

            // The url argument is not used: the push targets the record's naked page value with
            // its page params, and sets clearTop to true.
            JSONObject paramObj = new JSONObject();
            paramObj.put("url", this.mPageRecord.getQAPAppPage().getNakedValue());
            paramObj.put("param", this.mPageRecord.getQAPAppPageIntent().getPageParams());
            paramObj.put("clearTop",true);

            RequestContext requestContext = new RequestContext();
            requestContext.className = "navigator";
            requestContext.methodName = "push";
            requestContext.params = paramObj.toJSONString();

            // The container must be a PageContextImpl; any other IPageContext makes this cast
            // throw ClassCastException.
            PageContextImpl pageContext = (PageContextImpl) mFragment.getContainer();
            // The callback ignores notify, success and fail alike, so the caller learns nothing
            // about how the push went.
            pageContext.call(requestContext, new CallbackContext(){
                @Override
                public void notify(BridgeResult result) {

                }

                @Override
                public void success(BridgeResult result) {

                }

                @Override
                public void fail(BridgeResult result) {

                }
            });
        }
    }

    @Override
    public final void evaluateJavascript(String url) {
    }

    @Override
    public void evaluateJavascript(String js, ValueCallback<String> callback) {

    }

    @Override
    public final void refresh() {
        // Reloads through the container, then invalidates the view so it redraws; the null check
        // covers a container that has no view.
        mFragment.loadPage();
        if(this.getView() != null) {
            this.getView().invalidate();
        }
    }

    @Override
    public void goBack() {
    }


    @Override
    public void goForward() {

    }

    @Override
    public boolean canGoBack() {
        return false;
    }

    @Override
    public final boolean back() {
        // Back navigation finishes the page in the container and returns that call's result, since
        // canGoBack and goBack do nothing here.
        return mFragment.finishPage();
    }

    @Override
    public void clearHistory() {

    }

    @Override
    public final void clearCache() {
        mFragment.releaseMemory();
    }

    @Override
    public final void addJsObject(String name, Object pluginObject) {
        if(this.entryManager != null) {
            this.entryManager.addEntry(name, pluginObject);
        }
    }

    @Override
    public final Object getJsObject(String name) {
        if(this.entryManager == null){
            return null;
        }
        return this.entryManager.getEntry(name);
    }

    @Override
    public final void showLoadingView() {
        if( this.wvUIModel != null) {
            this.wvUIModel.showLoadingView();
        }
    }

    @Override
    public final  void hideLoadingView() {
        if( this.wvUIModel != null) {
            this.wvUIModel.hideLoadingView();
        }
    }

    @Override
    public IPageContext getPageContext() {
        return mFragment.getContainer();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void initWebView(Context context) {

    }

    @Override
    public final void fireEvent(String eventType, String eventData) {
        // Each event goes to two receivers: the Weex page through sendWeexEvent, then a broadcast
        // built from a JSON object with fields event and info.
        mFragment.sendWeexEvent(eventType,eventData);

        JSONObject obj = new JSONObject();
        obj.put("event",eventType);
        obj.put("info",eventData);
        //发送被小程序订阅的广播
        Intent intent = new Intent("com.taobao.qianniu.qap.broadcast.action_app_"+this.mPageRecord.getQAPAppPage().getAppId());
        intent.putExtra("com.taobao.qianniu.qap.broadcast.key",eventType);
        intent.putExtra("com.taobao.qianniu.qap.broadcast.type",0);
        intent.putExtra("com.taobao.qianniu.qap.broadcast.value",obj.toJSONString());
        QAP.getApplication().sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public Context _getContext() {
        return mFragment.getContext();
    }

    @Override
    public final String getUserAgentString() {
        return this.ua;
    }

    @Override
    public final void setUserAgentString(String str) {
        this.ua = str;
    }

    @Override
    public final String getDataOnActive() {
        return this.dataOnActive;
    }

    @Override
    public final void setDataOnActive(String data) {
        this.dataOnActive = data;
    }
}
