/*
 * Stand-in for the mini-app runtime's page renderer (the maker's, not rebuilt): what the container
 * asks of a page's renderer (its page id, view, bridge calls, activity, the app instance that it
 * belongs to, a render and its listener) and the receiver of the messages that a page is sent.
 */
package com.taobao.windmill.rt.render;

import android.content.Context;
import android.view.View;

import com.taobao.windmill.rt.module.AppBridgeInvokerManager;
import com.taobao.windmill.rt.module.base.JSBridgeHost;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.util.PerformanceAnalysis;

public interface AppRenderer extends JSBridgeHost {

    interface MessageReceiver {
        void onMessage(Object message);
    }

    interface RenderListener {
        String fetchLocal(String path, AppInstance.WMLocalResType resType);

        void onAddView(View contentView);

        void onRenderSuccess(String pageId, View contentView, int contentWidth, int contentHeight, Object... extraInfo);

        void onRenderError(String pageId, String errCode, String errMsg);

        void onRefreshSuccess(String pageId, int contentWidth, int contentHeight);

        void onException(String pageId, String errCode, String errMsg);

        void onTitleChanged(String title, String subTitle);

        default void onUCError(String pageId, String errCode, String errMsg) {
        }
    }

    String getPageId();

    void onMessage(Object message);

    View getRootView();

    AppBridgeInvokerManager getInvokeManager();

    void onBindToAppInstance(AppInstance appInstance);

    void setContext(Context context);

    void setAppId(String appId);

    void setInstanceId(String instanceId);

    void setRenderListener(RenderListener listener);

    void render(RenderListener listener);

    void renderReady();

    boolean isActive();

    void setActive(boolean active);

    void registerPagePerformance(PerformanceAnalysis performanceAnalysis);

    void destroy();
}
