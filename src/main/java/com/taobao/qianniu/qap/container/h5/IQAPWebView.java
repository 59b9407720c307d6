/*
 * Defines the web view contract the QAP container works through, extending the WindVane IWVWebView
 * with callback and page-context wiring, access to the underlying Context and View, navigation,
 * lifecycle hooks, script evaluation and activity results.
 */
package com.taobao.qianniu.qap.container.h5;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.taobao.qianniu.qap.container.IPageContext;
import com.taobao.qianniu.qap.container.PageContextImpl;

public interface IQAPWebView extends IWVWebView {

    void setWebViewCallback(IQAPWebViewCallback callback);

    IPageContext getPageContext();

    Context getRealContext();

    /**
     * QAPWebViewAdapter reads this view's id when it logs incoming bridge calls.
     */
    View getRealView();

    /**
     * The post data travels with the URL so that both are recorded together as the current page.
     */
    void setCurrentUrl(String url, String postData);

    void reload();

    void stopLoading();

    void goBack();

    void goForward();

    boolean canGoBack();

    void onPause();

    void onResume();

    void onDestroy();

    @Override
    String getUserAgentString();

    @Override
    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    //Set webview background color
    void setBackgroundColor(int color);

    String getTitle();

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void clearHistory();

    void initWebView(Context context);

    void clearView();

    /**
     * Links the web view to the page container that owns it, the same kind of object
     * QAPWebViewBuilder passes to the pool.
     */
    void setContainer(PageContextImpl container);

    boolean post(Runnable r);
}
