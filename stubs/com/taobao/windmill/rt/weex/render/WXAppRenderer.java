/*
 * Stand-in for the mini-app runtime's Weex page renderer (the maker's, not rebuilt; no Weex engine
 * runs here): it holds the page's Weex instance, and a render is answered with an error, no engine
 * being there to run the page.
 */
package com.taobao.windmill.rt.weex.render;

import android.content.Context;
import android.view.View;

import com.taobao.windmill.rt.app.AbstractAppRender;
import com.taobao.windmill.rt.module.AppBridgeInvokerManager;
import com.taobao.windmill.rt.runtime.WMLPageObject;
import com.taobao.windmill.rt.util.PerformanceAnalysis;
import com.taobao.windmill.rt.weex.app.WMLSDKInstance;

public class WXAppRenderer extends AbstractAppRender {
    public static final String NO_ENGINE = "WX_NO_ENGINE";

    private final WMLSDKInstance mInstance;
    private boolean mActive;

    public WXAppRenderer(Context context, WMLPageObject page) {
        super(context, page);
        mPageId = "weex_page_" + mPageIdGenerator.getAndIncrement();
        mInstance = new WMLSDKInstance(context);
    }

    public WMLSDKInstance getWXSDKInstance() {
        return mInstance;
    }

    @Override
    public void render(RenderListener listener) {
        super.render(listener);
        if (listener != null) {
            listener.onRenderError(mPageId, NO_ENGINE, "no Weex engine runs here");
        }
    }

    @Override
    public String getPageId() {
        return mPageId;
    }

    @Override
    public void onMessage(Object message) {
    }

    @Override
    public View getRootView() {
        return mInstance.getRootView();
    }

    @Override
    public AppBridgeInvokerManager getInvokeManager() {
        return null;
    }

    @Override
    public boolean isActive() {
        return mActive;
    }

    @Override
    public void setActive(boolean active) {
        mActive = active;
    }

    @Override
    public void registerPagePerformance(PerformanceAnalysis performanceAnalysis) {
    }

    @Override
    public void destroy() {
        mInstance.destroy();
    }

    @Override
    public Object invokeBridge(String params, String priority) {
        return null;
    }
}
