/*
 * Twelve abstract methods, so each implementer supplies every one; canGoBack, goBack and onBack
 * return their outcome to the bar.
 */
package com.taobao.qianniu.qap.container;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.bridge.CallbackContext;

/** What the NavigatorBar asks of the page it serves (QAPRenderContainer). */
public interface INavigatorHandler {

    boolean canGoBack();

    void close();

    boolean goBack();

    boolean onBack();

    void onClose();

    void onReload();

    void reload();

    void removeEvent(String eventName);

    /**
     * The page's created view, progress, errors and refreshes go to the given IQAPRenderListener.
     */
    void renderView(String url, JSONObject initParamsView, IQAPRenderListener loadRenderListener);

    void startDebug();

    void executeScript(String script);

    void fireEvent(String className, String eventName, JSONObject data, CallbackContext callback);
}
