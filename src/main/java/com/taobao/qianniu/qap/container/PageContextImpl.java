/*
 * Connects one hosted page to its API plugins: it records each bridge request, forwards calls and
 * lifecycle callbacks to an ApiPluginManager, and reads page metadata from the page record. init
 * must run before the other methods, because it creates the plugin manager and sets the host
 * activity, container and record. Requests are cached by plugin class name so that activity
 * results can be routed back to them. onSaveInstanceState writes that cache into the saved Bundle,
 * and a later init reads it back into a second cache. onActivityResult then replays the result to
 * both caches.
 */
package com.taobao.qianniu.qap.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.bridge.ApiPlugin;
import com.taobao.qianniu.qap.bridge.ApiPluginManager;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.bridge.ResultEventContext;
import com.taobao.qianniu.qap.bridge.api.PageEventApi;
import com.taobao.qianniu.qap.bridge.h5.WebViewCallbackContext;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;
import com.taobao.qianniu.qap.exceptions.BridgeException;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;

import androidx.collection.LruCache;

import java.util.ArrayList;
import java.util.List;

/**
 * QAP框架中的页面上下文，用于与页面生命周期进行交互
 */
public class PageContextImpl implements IPageContext {

    /**
     * Bundle key shared by onSaveInstanceState, which writes the request list, and init, which
     * reads it back.
     */
    private static final String SAVE_REQUEST_CONTEXT = "qap_request_context";
    /**
     * Set by setChildPage; while it is non-empty, getValue returns it instead of the page record's
     * naked value.
     */
    private String childValue;
    private ApiPluginManager mApiPluginManager;

    private IQAPWebView mWebView;
    private IQAPContainer mFragment;
    private Activity mContext;

    private QAPAppPageRecord mPageRecord;

    /**
     * Keyed by RequestContext.className, so a second request to the same plugin class replaces the
     * first, and at most 100 classes are kept before the least recently used entry is evicted.
     */
    public LruCache<String, RequestContext> requestContexts = new LruCache<>(100);//当前新启动页面收集集合
    /**
     * Filled only by init from a saved Bundle; it is never written back by onSaveInstanceState, so
     * restored requests survive one recreation only unless the plugin is called again.
     */
    public LruCache<String, RequestContext> recoverdContexts = new LruCache<>(100);//activity回收重建，异步获取

    /**
     * Guards onDestroy so the plugin manager is destroyed at most once, even if onDestroy is
     * called repeatedly.
     */
    private boolean isAlive = true;

    /**
     * The copy shares the same requestContexts cache object, so requests recorded through either
     * instance are seen by both; recoverdContexts, childValue and the alive flag start fresh.
     */
    public static PageContextImpl copy(PageContextImpl from){
        PageContextImpl pageContext = new PageContextImpl();
        pageContext.mContext = from.mContext;
        pageContext.mFragment = from.mFragment;
        pageContext.mPageRecord = from.mPageRecord;
        pageContext.requestContexts = from.requestContexts;
        pageContext.mApiPluginManager = from.mApiPluginManager;
        pageContext.mWebView = from.mWebView;
        return pageContext;
    }

    @Override
    public Object call(RequestContext requestContext, CallbackContext callbackContext) {
        // Records the request before dispatching it so a later onActivityResult can find the
        // plugin that started an activity.
        requestContexts.put(requestContext.className, requestContext);
        return mApiPluginManager.callApiPlugin(mContext, requestContext, callbackContext);
    }

    @Override
    public void closePlugin() {
        mFragment.closePlugin();
    }

    @Override
    public void finishPage() {
        // The no-argument form always asks the container for transition 1.
        mFragment.finishPage(1);
    }


    @Override
    public void finishPage(int transition) {
        mFragment.finishPage(transition);
    }

    @Override
    public void fireEvent(String event, Object data) {
        // Events without an explicit target go to the page event plugin class
        // "QAPPageEventCenter".
        fireEvent("QAPPageEventCenter",event,data);
    }


    public ApiPluginManager getApiPluginManager() {
        return mApiPluginManager;
    }

    @Override
    public String getAppKey() {
        return mPageRecord != null && mPageRecord.getQAPApp() != null ? mPageRecord.getQAPApp().getAppKey() : null;
    }

    public IQAPContainer getContainer() {
        return mFragment;
    }

    @Override
    public String getLaunchMode() {
        return mPageRecord != null ? mPageRecord.getQAPAppPage().getLaunchMode() : null;
    }

    @Override
    public INavigatorSetter getNavigatorSetter() {
        return mFragment.getNavigatorSetter();
    }

    public QAPAppPageRecord getPageRecord() {
        return mPageRecord;
    }

    @Override
    public String getPluginId() {
        return mPageRecord != null ? mPageRecord.getQAPAppPage().getAppId() : null;
    }

    @Override
    public String getSpaceId() {
        return mPageRecord != null ? mPageRecord.getQAPAppPage().getSpaceId() : null;
    }

    @Override
    public String getToken() {
        return mPageRecord != null ? mPageRecord.getToken() : null;
    }

    @Override
    public int getType() {
        return mPageRecord != null ? mPageRecord.getQAPAppPage().getType() : 0;
    }

    @Override
    public String getUuid() {
        return mPageRecord != null && mPageRecord.getQAPAppPageIntent() != null ? mPageRecord.getQAPAppPageIntent().getUuid() : null;
    }

    @Override
    public String getValue() {
        // A non-empty child page value takes priority; an empty string falls through to the
        // record's naked value.
        if (!TextUtils.isEmpty(childValue)) {
            return childValue;
        } else {
            return mPageRecord != null ? mPageRecord.getQAPAppPage().getNakedValue() : null;
        }
    }


    public IQAPWebView getWebView() {
        return mWebView;
    }


    public void init(IQAPContainer fragment, QAPAppPageRecord record, Bundle savedInstanceState) {
        // When fragment is null the previously held activity is kept, while mFragment itself is
        // still set to null.
        mContext = fragment == null ? mContext : fragment.getActivity();
        mFragment = fragment;
        mPageRecord = record;
        // Each init replaces the plugin manager, so any web view bound earlier must be bound again
        // through setWVWebView.
        mApiPluginManager = new ApiPluginManager(this);
        // Saved requests go only into recoverdContexts, keyed by class name, so duplicates in the
        // saved list collapse to the last one.
        if (savedInstanceState != null) {
            List<RequestContext> restoredContext = savedInstanceState.getParcelableArrayList(SAVE_REQUEST_CONTEXT);
            if (restoredContext != null) {
                for (RequestContext rc : restoredContext) {
                    recoverdContexts.put(rc.className, rc);
                }
            }
        }
    }


    public void onActivityResult(boolean currentContainer, int requestCode, int resultCode, Intent data) {
        // Recovered requests are notified first, then live ones; snapshot copies are iterated so
        // plugins may change the caches during the callback without disturbing the loop.
        for (RequestContext rc : recoverdContexts.snapshot().values()) {
            mApiPluginManager.onActivityResult(mContext, this, rc, new ResultEventContext(this, rc), currentContainer, requestCode, resultCode, data);
        }
        for (RequestContext rc : requestContexts.snapshot().values()) {
            mApiPluginManager.onActivityResult(mContext, this, rc, new ResultEventContext(this, rc), currentContainer, requestCode, resultCode, data);
        }

    }

    public void onDestroy() {
        if (isAlive && mApiPluginManager != null) {
            isAlive = false;
            mApiPluginManager.onDestroy();
            mWebView = null;
        }
    }

    public void onPause() {
        mApiPluginManager.onPause();
    }

    public void onResume() {
        mApiPluginManager.onResume();
    }

    /**
     * Only live requests are saved; a snapshot list is used because the Bundle needs an ArrayList
     * of parcelables.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(SAVE_REQUEST_CONTEXT, new ArrayList<>(requestContexts.snapshot().values()));
    }

    @Override
    public void popTo(int count, String parameter) {
        // Returns early only when count is negative and no parameter is given; a negative count
        // with a parameter, or any non-negative count, is passed on.
        if (count < 0 && (parameter == null || parameter.length() == 0)) return;
        mFragment.popTo(count, parameter);
    }


    @Override
    public boolean proxyBack() {
        // Back handling is delegated to the page event plugin; the method returns false when that
        // plugin is not a PageEventApi or cannot be obtained.
        try {
            ApiPlugin apiPlugin = mApiPluginManager.getApiPlugin(mContext, "QAPPageEventCenter");
            if (apiPlugin instanceof PageEventApi) {
                return ((PageEventApi) apiPlugin).proxyBack();
            }
        } catch (BridgeException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void releaseMemory() {
        mFragment.releaseMemory();
    }

    /**
     * Destroys the old plugin manager and builds a new one bound to the current web view; cached
     * request contexts are left as they are.
     */
    public void reload() {
        if (mApiPluginManager != null)
            mApiPluginManager.onDestroy();
        mApiPluginManager = new ApiPluginManager(this);
        mApiPluginManager.setWVWebView(mWebView);
    }

    public void setChildPage(String child) {
        this.childValue = child;
    }

    @Override
    public void setResult(int resultCode, Bundle data) {
        mFragment.setResult(resultCode, data);
    }

    /**
     * Requires init first, since it dereferences the plugin manager.
     */
    public void setWVWebView(IQAPWebView webView) {
        mApiPluginManager.setWVWebView(webView);
        mWebView = webView;
    }


    @Override
    public void fireEvent(String className, String event, Object data) {
        RequestContext requestContext = new RequestContext();
        requestContext.className = className;
        requestContext.methodName="fireEvent";

        JSONObject json = new JSONObject();
        json.put("event", event);
        if (data != null)
            json.put("info", data);
        // Params form a JSON string such as {"event":"x","info":...,"sticky":true}; info is
        // omitted when data is null.
        json.put("sticky", true);
        requestContext.params = json.toJSONString();
        
        // The call is silently skipped before init, and the callback is bound to the current web
        // view and the event name.
        if(mApiPluginManager != null)
        mApiPluginManager.callApiPlugin(mContext,requestContext,new WebViewCallbackContext(null,mWebView,event));
    }

    /**
     * Synchronous bridge entry: records the request like the two-argument call, reports a "caller"
     * alarm, then invokes the plugin without a callback.
     */
    public Object call(RequestContext requestContext) {
        requestContexts.put(requestContext.className, requestContext);

        //JSBridge呼叫，采集
        JSONObject result = new JSONObject();
        result.put("isSuccess",true);
        JSONObject arg = new JSONObject();
        arg.put("class",requestContext.className);
        arg.put("method", requestContext.methodName);
        arg.put("param",requestContext.params);
        arg.put("appkey",getAppKey());
        // Marks this alarm as coming from the synchronous path.
        arg.put("sync","1");
        result.put("arg",arg);
        QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap","caller",result);

        return mApiPluginManager.callApiPlugin(mContext, requestContext,null);
    }
}
