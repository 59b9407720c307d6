/*
 * Provides the Weex web component, hosting a web view from QAPWebViewBuilder inside a white
 * FrameLayout. Activity lifecycle calls are forwarded to that web view, and it is handed back to
 * WebViewPool on destroy. The web view reports page start, finish, title and error through the
 * callback interface, and each becomes a Weex event only if the page listens for it. The src
 * property is stored and then loaded through a task posted to the web view, so loading needs the
 * host view created first.
 */
package com.taobao.qianniu.qap.app.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;
import com.taobao.qianniu.qap.container.h5.IQAPWebViewCallback;
import com.taobao.qianniu.qap.container.h5.QAPWebViewBuilder;
import com.taobao.qianniu.qap.container.h5.SSLError;
import com.taobao.qianniu.qap.container.h5.SSLErrorDialogFragment;
import com.taobao.qianniu.qap.container.h5.SSLErrorHandler;
import com.taobao.qianniu.qap.container.h5.WebViewPool;
import com.taobao.qianniu.qap.container.we.QAPWXSDKInstance;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.qianniu.qap.utils.VersionUtils;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.WXWeb;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

@Component(lazyload = true)
public class QAPWebView extends WXWeb implements IQAPWxActivityStateListener, IQAPWebViewCallback {
    /**
     * Latest non-empty src; the posted load reads it at run time, so two quick sets both load the
     * later value.
     */
    private String mSrc;
    /**
     * Built in initComponentHostView and null before that or if the builder returns null; released
     * through WebViewPool rather than directly.
     */
    private IQAPWebView mUcWebView;

    public QAPWebView(WXSDKInstance instance, WXVContainer container, String tag, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, container, tag, isLazy, basicComponentData);
    }

    public QAPWebView(WXSDKInstance instance, WXVContainer container, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, container, isLazy, basicComponentData);
    }

    public void destroy() {
        super.destroy();
        // Component teardown and activity destroy both return the web view to the pool.
        WebViewPool.getInstance().destroy(this.mUcWebView);
    }

    @Override
    public View initComponentHostView(Context context) {
        FrameLayout webViewLayout = new FrameLayout(context);
        // -1 is 0xFFFFFFFF, opaque white, shown behind the web view.
        webViewLayout.setBackgroundColor(-1);
        WXSDKInstance instance = getInstance();
        QAPWebViewBuilder builder = new QAPWebViewBuilder();
        builder.setActivity(context instanceof Activity ? (Activity) context : null).setType(1);
        // Page context and this callback are wired only when the instance is a QAPWXSDKInstance
        // and the context an Activity; otherwise no page events reach this component.
        if (instance instanceof QAPWXSDKInstance && (context instanceof Activity)) {
            builder.setContainer(((QAPWXSDKInstance) instance).getPageContext());
            builder.setWebViewCallback(this);
        }
        this.mUcWebView = builder.build();
        if (this.mUcWebView != null) {
            View view = this.mUcWebView.getRealView();
            view.setTag(R.string.app_name, true);
            webViewLayout.addView(view);
        }
        return webViewLayout;
    }

    public void onActivityDestroy() {
        super.onActivityDestroy();
        WebViewPool.getInstance().destroy(this.mUcWebView);
    }

    public void onActivityPause() {
        super.onActivityPause();
        if (this.mUcWebView != null) {
            this.mUcWebView.onPause();
        }
    }

    /**
     * Results are passed to the web view without calling super.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.mUcWebView != null) {
            this.mUcWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onActivityResume() {
        super.onActivityResume();
        if (this.mUcWebView != null) {
            this.mUcWebView.onResume();
        }
    }

    /**
     * The event carries type and errorMsg only; extendInfo is not put in the payload.
     */
    public void onError(String errorType, String errorMsg, String extendInfo) {
        if (getEvents().contains("error")) {
            Map<String, Object> eventAttr = new HashMap<>();
            eventAttr.put("type", errorType);
            eventAttr.put("errorMsg", errorMsg);
            getInstance().fireEvent(getRef(), "error", eventAttr);
        }
    }

    /**
     * Sends the URL with back and forward availability, so the page can enable its own navigation
     * buttons.
     */
    public void onPageFinish(String url, boolean canGoBack, boolean canGoForward) {
        if (getEvents().contains("pagefinish")) {
            Map<String, Object> eventAttr = new HashMap<>();
            eventAttr.put("url", url);
            eventAttr.put("canGoBack", canGoBack);
            eventAttr.put("canGoForward", canGoForward);
            getInstance().fireEvent(getRef(), "pagefinish", eventAttr);
        }
    }

    public void onPageStart(String url) {
        if (getEvents().contains("pagestart")) {
            Map<String, Object> eventAttr = new HashMap<>();
            eventAttr.put("url", url);
            getInstance().fireEvent(getRef(), "pagestart", eventAttr);
        }
    }

    public void onProgressChanged(int progress) {
    }

    public void onReceivedTitle(String title) {
        if (getEvents().contains("receivedtitle")) {
            Map<String, Object> eventAttr = new HashMap<>();
            eventAttr.put("title", title);
            getInstance().fireEvent(getRef(), "receivedtitle", eventAttr);
        }
    }

    /**
     * Returning false here and in onHideCustomView leaves custom-view requests unhandled by this
     * component.
     */
    public boolean onShowCustomView(View view, IQAPWebViewCallback.CustomViewCallback customViewCallback) {
        return false;
    }

    public boolean onHideCustomView() {
        return false;
    }

    /**
     * Only debuggable builds log the error and show a dialog whose buttons dismiss it and then
     * cancel or proceed. In other builds this method returns without touching the handler.
     */
    public void onShowSslConfirmView(final SSLErrorHandler handler, SSLError sslError) {
        if (WXEnvironment.isApkDebugable()) {
            String chromeVersion = VersionUtils.getWebViewChromeVersion(this.mUcWebView.getUserAgentString());
            IPageContext container = this.mUcWebView.getPageContext();
            QAPLogUtils.e(container.getPluginId(), "onReceivedSslError(),chrome version:" + chromeVersion + " main url:" + this.mUcWebView.getUrl() + "  , sslError: " + sslError);
            final SSLErrorDialogFragment dialogFragment = new SSLErrorDialogFragment();
            dialogFragment.setSSLError(sslError).setChromeVersion(chromeVersion);
            dialogFragment.setOnCancelClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogFragment.dismissAllowingStateLoss();
                    handler.cancel();
                }
            });
            dialogFragment.setOnContinueClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialogFragment.dismissAllowingStateLoss();
                    handler.proceed();
                }
            });
            // Requires the web view's real context to be a FragmentActivity; the cast throws
            // otherwise.
            dialogFragment.show(((FragmentActivity) this.mUcWebView.getRealContext()).getSupportFragmentManager(), "SSLErrorDialog");
        }
    }

    /**
     * Unknown actions, empty strings and a missing web view are ignored.
     */
    public void setAction(String action) {
        if (!TextUtils.isEmpty(action) && this.mUcWebView != null) {
            if (action.equals("goBack")) {
                this.mUcWebView.goBack();
            } else if (action.equals("goForward")) {
                this.mUcWebView.goForward();
            } else if (action.equals("reload")) {
                this.mUcWebView.reload();
            }
        }
    }

    /**
     * The src key is always consumed with true, even when the value cannot be read as a string, so
     * the parent class never handles src.
     */
    public boolean setProperty(String key, Object param) {
        if (!key.equals("src")) {
            return super.setProperty(key, param);
        }
        String s = WXUtils.getString(param, (String) null);
        if (s != null) {
            setUrl(s);
        }
        return true;
    }

    @WXComponentProp(name = "src")
    public void setUrl(String url) {
        // Ignored until the host view exists; the load is posted onto the web view's message queue
        // rather than run at once.
        if (!TextUtils.isEmpty(url) && getHostView() != null) {
            this.mSrc = url;
            if (this.mUcWebView != null) {
                this.mUcWebView.post(new Runnable() {
                    public void run() {
                        QAPWebView.this.mUcWebView.loadUrl(QAPWebView.this.mSrc);
                    }
                });
            }
        }
    }
}
