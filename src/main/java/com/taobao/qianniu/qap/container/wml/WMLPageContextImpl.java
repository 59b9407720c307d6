/*
 * Exposes a WMLSDKInstance through the IPageContext interface, so code written against that
 * interface can read page and app identity. The identity getters work only when the instance's
 * context is an IWMLContext. The page path comes from that context's router. The app key, plugin
 * id and space id are looked up first in WMLPluginMapUtils, under the MD5 of the key derived from
 * the app code's orgUrl. Navigation, results, events, bridge calls and memory release are not
 * supported: they log an error and return null, false or nothing.
 */
package com.taobao.qianniu.qap.container.wml;

import android.os.Bundle;

import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.container.INavigatorSetter;
import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.plugin.QAPSpace;
import com.taobao.qianniu.qap.utils.MD5Utils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.rt.weex.app.WMLSDKInstance;

import java.util.UUID;

public class WMLPageContextImpl implements IPageContext {

    private final static String TAG = "WMLPageContextImpl";

    private WMLSDKInstance wmlsdkInstance;

    public WMLPageContextImpl(WMLSDKInstance wmlsdkInstance){
        this.wmlsdkInstance=wmlsdkInstance;
    }


    @Override
    public int getType() {
        return -1;
    }

    @Override
    public void finishPage() {
        QAPLogUtils.e(TAG,"finishPage: not support ");
    }

    @Override
    public void finishPage(int requestCode) {
        QAPLogUtils.e(TAG,"finishPage: not support ");
    }

    @Override
    public void closePlugin() {
        QAPLogUtils.e(TAG,"closePlugin: not support");
    }

    @Override
    public String getLaunchMode() {
        return "standard";
    }

    @Override
    public String getValue() {
        // Returns the router's current page path, or null when there is no instance or its context
        // is not an IWMLContext.
        WXSDKInstance wmlsdkInstance = this.wmlsdkInstance;
        if (wmlsdkInstance != null && wmlsdkInstance.getContext() instanceof IWMLContext) {
            return ((IWMLContext) wmlsdkInstance.getContext()).getRouter().getCurrentPagePath();
        }
        return null;
    }

    @Override
    public String getAppKey() {

        // The app key recorded for this mini app comes first, keyed by the MD5 of the app code
        // from orgUrl, or of orgUrl itself when it has no code.
        if (wmlsdkInstance != null && wmlsdkInstance.getContext() instanceof IWMLContext) {
            String orgUrl = ((IWMLContext) wmlsdkInstance.getContext()).getAppCode().orgUrl;
            if(orgUrl != null) {
                WMLPluginInfo wmlPluginInfo = WMLPluginMapUtils.getWMLPluginInfo(MD5Utils.getMD5String(WMLPluginMapUtils.getWMLKey(wmlsdkInstance.getContext(), orgUrl)));
                if (wmlPluginInfo != null) {
                    return wmlPluginInfo.appKey;
                }
            }
        }

        // Falls back to the app key in the context's own app info when orgUrl is null or no plugin
        // info is recorded.
        if ( wmlsdkInstance != null && wmlsdkInstance.getContext() instanceof IWMLContext) {
           return  ((IWMLContext) wmlsdkInstance.getContext()).getAppInfo().appInfo.appKey;
        }

        return null;
    }

    @Override
    public String getToken() {
        // The token is the same current page path that getValue returns.
        if (wmlsdkInstance != null && wmlsdkInstance.getContext() instanceof IWMLContext) {
            return ((IWMLContext) wmlsdkInstance.getContext()).getRouter().getCurrentPagePath();
        }

        return null;
    }

    @Override
    public String getUuid() {
        // A fresh random UUID is made on each call, so the value is not stable across calls for
        // the same page.
        return UUID.randomUUID().toString();
    }

    @Override
    public INavigatorSetter getNavigatorSetter() {
        QAPLogUtils.e(TAG,"getNavigatorSetter: not support ");
        return null;
    }

    @Override
    public void setResult(int resultCode, Bundle resultData) {
        QAPLogUtils.e(TAG,"setResult: not support");
    }

    @Override
    public String getPluginId() {

        // Unlike getAppKey, there is no fallback: the result is null unless plugin info was
        // recorded for this mini app's key.
        if (wmlsdkInstance != null && wmlsdkInstance.getContext() instanceof IWMLContext) {
            String orgUrl = ((IWMLContext) wmlsdkInstance.getContext()).getAppCode().orgUrl;
            if(orgUrl != null) {
                WMLPluginInfo wmlPluginInfo = WMLPluginMapUtils.getWMLPluginInfo(MD5Utils.getMD5String(WMLPluginMapUtils.getWMLKey(wmlsdkInstance.getContext(), orgUrl)));
                if (wmlPluginInfo != null) {
                    return wmlPluginInfo.pluginId;
                }
            }

        }
        return null;
    }

    @Override
    public String getSpaceId() {
        if (wmlsdkInstance != null && wmlsdkInstance.getContext() instanceof IWMLContext) {
            String orgUrl = ((IWMLContext) wmlsdkInstance.getContext()).getAppCode().orgUrl;
            if(orgUrl != null) {
                WMLPluginInfo wmlPluginInfo = WMLPluginMapUtils.getWMLPluginInfo(MD5Utils.getMD5String(WMLPluginMapUtils.getWMLKey(wmlsdkInstance.getContext(), orgUrl)));
                if (wmlPluginInfo != null) {
                    return wmlPluginInfo.spaceId;
                }
            }
        }

        // When the recorded lookup yields nothing, the space id becomes the current login nick if
        // a login adapter is set, or the default space id otherwise.
        if( QAPSDKManager.getInstance().getIQAPLoginInfoAdapter()!=null)
            return  QAPSDKManager.getInstance().getIQAPLoginInfoAdapter().getCurrentLoginNick();
        else
            return QAPSpace.DEFAULT.getSpaceId();
    }

    @Override
    public void fireEvent(String event, Object eventInfo) {
        QAPLogUtils.e(TAG,"fireEvent: not support");

    }

    @Override
    public void fireEvent(String spaceId, String event, Object eventInfo) {
        QAPLogUtils.e(TAG,"fireEvent: not support");

    }

    @Override
    public Object call(RequestContext requestContext, CallbackContext callbackContext) {
        // Bridge calls are not dispatched here; each one logs and returns null.
        QAPLogUtils.e(TAG,"call: not support");
        return null;
    }

    @Override
    public void releaseMemory() {
        QAPLogUtils.e(TAG,"finishPage: not support ");
    }

    @Override
    public boolean proxyBack() {
        QAPLogUtils.e(TAG,"proxyBack: not support");
        return false;
    }

    @Override
    public void popTo(int popTo, String extraInfo) {
        QAPLogUtils.e(TAG,"finishPage: not support ");
    }
}
