/*
 * Renders one mini-app page through a WMLWebView. createRenderContainer builds the view, from an
 * optional factory or else as a WMLUCWebView, unless remote config marks the UC core missing;
 * render then passes startup options to the page and starts the load. Context, instance id and
 * render listener changes are forwarded to the view once it exists. Messages go to the view, and
 * bridge calls go to a manager built when the renderer is bound to an app instance. destroy
 * commits performance data and tears down both.
 */
package com.taobao.windmill.rt.web.render;

import android.content.Context;
import android.taobao.zenlarex.extra.uc.WVUCWebView;
import android.view.View;

import androidx.annotation.RestrictTo;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.rt.app.AbstractAppRender;
import com.taobao.windmill.rt.module.AppBridgeInvokerManager;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.WMLPageObject;
import com.taobao.windmill.rt.util.PerformanceAnalysis;
import com.taobao.windmill.rt.util.WMViewUtil;
import com.taobao.windmill.rt.web.app.WVAppInstance;
import com.taobao.windmill.rt.web.module.invoke.WMLWebAppBridgeInvokerManager;
import com.taobao.windmill.service.IWMLRemoteConfigService;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WVAppRenderer extends AbstractAppRender {
    private final static String TAG = "WVAppRenderer";
    private WMLWebView mWebView;
    private boolean mIsActive = false;
    private AppBridgeInvokerManager mBridgeInvokerManager;
    /**
     * Optional; set before createRenderContainer to substitute another view type.
     */
    private WebRendererHostFactory mWebViewFactory;
    private PerformanceAnalysis performanceAnalysis;

    public WVAppRenderer(Context context, WMLPageObject pageObject) {
        super(context, pageObject);
        // Ids are "web_page_" plus the next value of the shared generator, for example web_page_0,
        // then web_page_1.
        mPageId = "web_page_" + String.valueOf(mPageIdGenerator.getAndIncrement());
    }

    /**
     * Returns true only when the remote config service exists and group "group_windmill_common"
     * maps "ucCoreMissing" to exactly "true". A missing service, an empty group or any other value
     * gives false.
     */
    private static boolean ucCoreMissing() {
        IWMLRemoteConfigService remoteConfigService = WMLServiceManager.getService(IWMLRemoteConfigService.class);
        if (remoteConfigService != null) {
            Map<String, String> configs = remoteConfigService.getConfigsByGroup("group_windmill_common");
            if (configs != null && !configs.isEmpty()) {
                if ("true".equals(configs.get("ucCoreMissing"))) {
                    return true;
                }
            }
        }
        return false;
    }

    public WMLWebView getWebView() {
        return this.mWebView;
    }

    @Override
    public AppBridgeInvokerManager getInvokeManager() {
        return mBridgeInvokerManager;
    }

    @Override
    public void onMessage(Object message) {
        if (mWebView != null) {
            mWebView.sendMessageToRenderer(message);
        }
    }

    @Override
    public View getRootView() {
        if (mWebView != null) {
            return mWebView._getRootView();
        }
        return null;
    }

    @Override
    public void setRenderListener(AppRenderer.RenderListener renderListener) {
        super.setRenderListener(renderListener);
        if (mWebView != null) {
            mWebView.setRenderListener(renderListener);
        }
    }

    @Override
    public void createRenderContainer() {
        super.createRenderContainer();

        // When the flag is set, creation is skipped; on a first call mWebView stays null, and
        // render then reports a UC error to the listener.
        if (ucCoreMissing()) {
            return;
        }

        // A previous view is destroyed before the new one replaces it, which also discards its
        // buffered messages.
        if (mWebView != null) {
            mWebView.destroyWebView();
            mWebView = null;
        }
        if (mWebViewFactory != null) {
            mWebView = mWebViewFactory.createWebRendererHost(mContext);
        } else {
            mWebView = new WMLUCWebView(mContext);
        }
    }

    @Override
    public void setContext(Context ctx) {
        super.setContext(ctx);
        if (mWebView != null) {
            mWebView.setOuterCtx(ctx);
        }
    }

    @Override
    public void setInstanceId(String instanceId) {
        super.setInstanceId(instanceId);
        // The web view, when createRenderContainer has created one, receives the id.
        if (mWebView != null) {
            mWebView.setAppId(instanceId);
        }
    }

    @Override
    public String getPageId() {
        return mPageId;
    }

    @Override
    public void render(AppRenderer.RenderListener listener) {
        super.render(listener);

        if (mWebView == null) {
            // Without a view, the listener receives an error carrying the page id and no render
            // happens.
            listener.onUCError(mPageId, "暂时无法访问", "当前页面暂时无法访问，请稍后再试");
        } else {
            WMLAnalyzer.Log.d(mAppId, "worker", "RENDER_START", LogStatus.NORMAL, "Prepare invoke webview render");
            // core type 2 means the system WebView core is in use
            boolean isDowngrade = ((WVUCWebView) mWebView).getCurrentViewCoreType() == 2;
            // On the system core, the options travel as a JSON string inside an SFC object exposed
            // to the page as __sfc__. Here isDowngrade is a JSON boolean, and the stored
            // mRenderListener is passed rather than the argument.
            if (isDowngrade) {
                WMLAnalyzer.Log.d(mAppId, "worker", "RENDER_START", LogStatus.ERROR, "Use system core");
                JSONObject sfc = new JSONObject();
                try {
                    sfc.put("isDowngrade", isDowngrade);
                    sfc.put("fileSchemaPrefix", "https://windmill");
                    JSONObject options = new JSONObject();
                    sfc.put("options", options);
                    options.put("container", "windmill");
                    options.put("clientId", mPageId);
                    options.put("pageName", mPageObject.pageName);
                    options.put("lazyload", mPageObject.lazyload);
                } catch (JSONException e) {
                    // ignore
                }
                String sfcStr = sfc.toString();
                ((WMLUCWebView) mWebView).addJavascriptInterface(new SFC(sfcStr), "__sfc__");
                mWebView.render(mPageId, mPageObject, mRenderListener);
            } else {
                // On the UC core, the options are injected early as a javascript: URL that assigns
                // window.__sfc__. With mPageId web_page_2, pageName home and lazyload true it sets
                // {options: {container: "windmill",clientId: 'web_page_2',pageName:
                // 'home',lazyload: true},isDowngrade: 'false',...}. Here isDowngrade is a quoted
                // string.
                String sfcStr = "javascript:window.__sfc__ = {options: {container: \"windmill\",clientId: '" + mPageId + "',pageName: '" + mPageObject.pageName +
                        "',lazyload: " + mPageObject.lazyload + "},isDowngrade: '" + isDowngrade + "',fileSchemaPrefix: \"https://windmill\"}";
                ((WVUCWebView) mWebView).injectJsEarly(sfcStr);
                mWebView.render(mPageId, mPageObject, listener);
            }
            WMLAnalyzer.Log.d(mAppId, "worker", "RENDER_START", LogStatus.NORMAL, "Finish invoke webview render");
        }
    }

    @Override
    public void renderReady() {
        super.renderReady();

        // Sends the screen width as the documentWidth event payload, for example {"width":1080}.
        // It requires createRenderContainer to have produced a view.
        int preloadWidth = WMViewUtil.getScreenWidth(mContext);
        JSONObject widthObj = new JSONObject();
        try {
            widthObj.put("width", preloadWidth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mWebView.fireEvent("documentWidth", widthObj.toString());

    }

    @Override
    public boolean isActive() {
        return mIsActive;
    }

    @Override
    public void setActive(boolean active) {
        this.mIsActive = active;
    }

    /**
     * Returns true only when the view actually went back in its history, so the caller can handle
     * back itself otherwise.
     */
    public boolean goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public Object invokeBridge(String method, String args) {
        if (mBridgeInvokerManager != null) {
            return mBridgeInvokerManager.invokeBridge(method, args);
        }
        return null;
    }

    @Override
    public void onBindToAppInstance(AppInstance instance) {
        super.onBindToAppInstance(instance);
        // The bridge manager needs a WVAppInstance, so binding to any other AppInstance type
        // throws ClassCastException.
        mBridgeInvokerManager = new WMLWebAppBridgeInvokerManager((WVAppInstance) instance, mPageId);
    }

    @Override
    public void destroy() {
        // Records pageClosed and, if a PerformanceAnalysis was registered, commits SUCCESS.
        // Clearing mWebView afterwards makes later onMessage, getRootView and goBack calls do
        // nothing.
        mPageObject.mPerfLog.setPerfLog("pageClosed");
        if (performanceAnalysis != null) {
            performanceAnalysis.commitPagePerformance(mPageObject, "SUCCESS", mPageId, "");
        }
        if (mWebView != null) {
            mWebView.destroyWebView();
            mWebView = null;
        }
        if (mBridgeInvokerManager != null) {
            mBridgeInvokerManager.onDestroy();
        }
    }

    /**
     * Takes effect only at the next createRenderContainer call.
     */
    public void setWebViewFactory(WebRendererHostFactory factory) {
        this.mWebViewFactory = factory;
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void registerPagePerformance(PerformanceAnalysis performanceAnalysis) {
        this.performanceAnalysis = performanceAnalysis;
    }
}
