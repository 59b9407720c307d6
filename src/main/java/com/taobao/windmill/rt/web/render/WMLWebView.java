package com.taobao.windmill.rt.web.render;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.WMLPageObject;

/**
 * The web view that renders a mini app's web page: the page's app and client ids, its render and
 * messages, the host screen's life and back navigation, and its events.
 */
public interface WMLWebView extends IWVWebView {
    interface LoadCallback {
        void onLoad();
    }

    String getAppId();

    void setAppId(String appId);

    String getClientId();

    void setOuterCtx(Context context);

    Context _getContext();

    View _getRootView();

    void _loadUrl(String url);

    void _reload();

    void _onResume();

    void _onPause();

    void setRenderListener(AppRenderer.RenderListener listener);

    void setLoadCallback(LoadCallback callback);

    void render(String clientId, WMLPageObject pageObject, AppRenderer.RenderListener listener);

    void registerMessageReceiver(AppRenderer.MessageReceiver messageReceiver);

    void sendMessageToRenderer(Object message);

    void fireEvent(String eventType, String eventData);

    boolean canGoBack();

    void goBack();

    void destroyWebView();
}
