package com.taobao.qianniu.qap.container;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.bridge.CallbackContext;

/**
 * What a page's navigation bar asks of the page it sits on: back, close and reload (first offered
 * to the page's own handlers), its page events, and a view rendered into the bar.
 */
public interface INavigatorHandler {
    boolean canGoBack();

    void close();

    boolean goBack();

    boolean onBack();

    void onClose();

    void onReload();

    void reload();

    void removeEvent(String eventName);

    void renderView(String url, JSONObject initParamsView, IQAPRenderListener loadRenderListener);

    void fireEvent(String className, String eventName, JSONObject data, CallbackContext callback);
}
