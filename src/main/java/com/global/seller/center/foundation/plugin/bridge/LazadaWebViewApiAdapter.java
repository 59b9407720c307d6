/*
 * Routes WebView navigation for a hybrid container. It opens certain schemes and hosts in outside
 * apps and lets an optional static delegate adapter claim hybrid calls and URL loads first. It
 * also treats login-page URLs as a sign of an expired session. On the first such URL it stops
 * loading, shows a loading dialog and starts automatic login, through an in-process login service
 * in the main process or through a cross-process main interface otherwise. On success it copies
 * the current cookies into the WebView store and loads the redirect target taken from the login
 * URL's query. The dialog is shared statically through a weak reference, and every show or hide is
 * posted to the main thread.
 */
package com.global.seller.center.foundation.plugin.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.taobao.windvane.webview.WVUIModel;
import android.text.TextUtils;
import android.view.View;

import lib.seller.app.core.plugin.web.CookieHelper;
import lib.seller.app.core.plugin.web.R;
import lib.seller.app.core.plugin.web.ssl.SslErrorHelper;
import lib.seller.app.core.plugin.web.request.ResourceInterceptor;
import lib.seller.app.core.foundation.base.context.ContextUtils;
import lib.seller.app.core.foundation.common.runtime.AppRuntimeUtils;
import lib.seller.app.core.foundation.common.text.StringUtils;
import lib.seller.app.core.foundation.log.LogUtil;
import lib.service.router.core.locator.ServiceLocator;
import lib.vendor.widget.dialog.LoadingDialog;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.router.service.ServiceResultListener;
import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.session.IMainInterface;
import com.global.seller.center.foundation.session.IMainToPluginListener;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.taobao.qianniu.qap.adapter.IQAPWebViewAdapter;
import com.taobao.qianniu.qap.container.QAPWVUIModel;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;
import com.taobao.qianniu.qap.container.h5.QAPUCWebView;
import com.taobao.qianniu.qap.container.h5.QAPWebViewAdapter;
import com.uc.webview.export.internal.interfaces.IRequest;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class LazadaWebViewApiAdapter extends QAPWebViewAdapter {

    /**
     * Both patterns are applied with find, so they match anywhere in the URL, not just the path.
     */
    private static Pattern loginPathPattern = Pattern.compile("\\/m\\/seller\\/login");
    private static Pattern aliexpressLoginPattern = Pattern.compile("\\/login.bralelix.com");
    /**
     * Nothing in this class resets it, so each adapter instance attempts automatic login only
     * once; later login URLs get the error page.
     */
    private int reloginCount = 0;
    private static final String TAG = "LazadaWebViewApiAdapter";
    /**
     * Static, so one delegate serves every instance; getHybridCall, filterUrlLoading and
     * shouldOverrideUrlLoading consult it before their own logic.
     */
    private static IQAPWebViewAdapter delegateAdapter;
    /**
     * Weak so a dialog left behind does not keep its window's context alive.
     */
    private static WeakReference<LoadingDialog> progressDialogRef;

    public static void setDelegateAdapter(IQAPWebViewAdapter delegateAdapter) {
        LazadaWebViewApiAdapter.delegateAdapter = delegateAdapter;
    }

    public static void dismissLoading() {
        hideProgressDialog();
    }

    public static WeakReference getProgressDialogRef() {
        return progressDialogRef;
    }

    public static WeakReference setProgressDialogRef(WeakReference dialogRef) {
        progressDialogRef = dialogRef;
        return progressDialogRef;
    }

    /**
     * Only below Lollipop may SslErrorHelper decide to ignore the error; otherwise the default
     * handling applies.
     */
    @Override
    public boolean SSLErrorProcess(String s) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && SslErrorHelper.canIgnore(s)) {
            return true;
        } else {
            return super.SSLErrorProcess(s);
        }
    }

    @Override
    public WVUIModel getWVUIModel(Context context, View view) {
        return new QAPWVUIModel(context, view);
    }

    /**
     * Static entry point that lets the anonymous login callbacks reach the private
     * reloadRedirectPage.
     */
    public static void retryLoad(LazadaWebViewApiAdapter lazadaWebViewApiAdapter, final String url, final IQAPWebView view) {
        lazadaWebViewApiAdapter.reloadRedirectPage(url, view);

    }

    /**
     * Reuses the cached dialog only when it belongs to the same context; one from another context
     * is dismissed and replaced. Any failure, for example a finished window, is only logged.
     */
    private static void showProgressDialog(final Context context) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    WeakReference reference = getProgressDialogRef();
                    LoadingDialog pd = reference != null ? (LoadingDialog) getProgressDialogRef().get() : null;
                    LogUtil.info(TAG, "showProgressDialog.run1, " + pd);
                    if (pd != null) {
                        if (!ContextUtils.isSameContext(pd.getContext(), context)) {
                            pd.dismiss();
                            pd = null;
                        }
                    }
                    if (pd == null) {
                        pd = new LoadingDialog(context);
                        pd.setMessage(R.string.lazada_login_loading);
                        setProgressDialogRef(new WeakReference(pd));
                    }
                    LogUtil.info(TAG, "showProgressDialog.run2, " + pd);

                    pd.show();

                    LogUtil.info(TAG, "pd.show, " + pd);
                } catch (Exception e) {
                    LogUtil.logException(TAG, e);
                }
            }
        });
    }

    /**
     * Only dismisses; the weak reference stays so a later show can reuse the same dialog.
     */
    private static void hideProgressDialog() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LoadingDialog pd = getProgressDialogRef() != null ? (LoadingDialog) getProgressDialogRef().get() : null;
                    LogUtil.info(TAG, "hideProgressDialog.run, " + pd);
                    if (pd != null) {
                        LogUtil.info(TAG, "pd.dismiss" + pd);
                        pd.dismiss();
                    }
                } catch (Exception e) {
                    LogUtil.logException(TAG, e);
                }
            }
        });
    }

    /**
     * A null URL throws inside the try and is reported as false.
     */
    public static boolean isAliexpressLoginUrl(String url) {
        try {
            return aliexpressLoginPattern.matcher(url).find();
        } catch (Exception e) {
            LogUtil.error(LZDLogBase.Module.QAP, "", e.getMessage());
            return false;
        }
    }

    /**
     * True when the URL matches either login pattern.
     */
    public static boolean isLoginUrl(String url) {
        try {
            boolean matches = loginPathPattern.matcher(url).find();
            if (matches) {
                return true;
            }
            return isAliexpressLoginUrl(url);
        } catch (Exception e) {
            LogUtil.error(LZDLogBase.Module.QAP, "", e.getMessage());
            return false;
        }
    }

    private String extractRedirectUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            Set<String> query = uri.getQueryParameterNames();
            if (isAliexpressLoginUrl(url)) {
                for (String s : query) {
                    if (StringUtils.isEqual(s, "params")) {
                        return uri.getQueryParameter(s);
                    }
                }
            }
            for (String s : query) {
                if (StringUtils.isEqual(s, "redirect") || StringUtils.isEqual(s, "url") || StringUtils.isEqual(s, "redirectUrl")) {
                    return uri.getQueryParameter(s);
                }
            }
        } catch (Exception e) {
            LogUtil.error(LZDLogBase.Module.QAP, "H5Controller", e.getMessage());
        }
        return null;
    }

    /**
     * Public and static, so dialog work and reloads from any callback thread land on the main
     * looper.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    private void reloadRedirectPage(final String url, final IQAPWebView webView) {
        LogUtil.info(TAG, "重新登录成功，拦截的url：" + url);
        final String redirectUrl = extractRedirectUrl(url);
        LogUtil.info(TAG, "重新登录成功，跳转url：" + redirectUrl);

        // Cookies are read on the calling thread before the post, so the main-thread step installs
        // that snapshot.
        final List<String> cookies = CookieHelper.getCookies();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                try {
                    // Without a redirect target nothing is loaded, and the page stays stopped
                    // after the dialog closes.
                    if (redirectUrl != null) {
                        LZCookieManager.setCookies(cookies);
                        webView.loadUrl(redirectUrl);
                    } else {
                        LogUtil.info(TAG, "onPageStart: cookie is null ");
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true for any login URL with a non-null view, which consumes the navigation; it
     * returns false for other URLs or on exception. The counter is bumped before login starts, so
     * a login page reached during the retry takes the error branch instead of looping.
     */
    public boolean handleSessionExpired(final IQAPWebView webView, final String url) {
        try {
            if (webView != null && isLoginUrl(url)) {
                if (reloginCount == 0) {
                    showProgressDialog(webView.getRealContext());
                    webView.stopLoading();
                    reloginCount++;
                    LogUtil.info(TAG, "session 过期，重新登录");
                    // In the main process the login service is called directly; elsewhere the
                    // request goes through the main interface's binder stub. Each failure path
                    // closes the dialog.
                    if (AppRuntimeUtils.isMainProcess()) {
                        ILoginService service = ServiceLocator.getInstance().getService(ILoginService.class);
                        if (service != null) {
                            service.autoLogin(new ServiceResultListener() {
                                @Override
                                public void onError(String code, String message) {
                                    LogUtil.warn(TAG, "session 过期，重新登录失败");
                                    dismissLoading();
                                }

                                @Override
                                public void onSuccess(Object object) {
                                    LogUtil.info(TAG, "session 过期，重新登录成功");
                                    retryLoad(LazadaWebViewApiAdapter.this, url, webView);
                                }
                            });
                        } else {
                            dismissLoading();
                        }
                    } else {
                        IMainInterface mainIntf = QAPInstance.getInstance().getMainInterface();
                        if (mainIntf != null) {
                            try {
                                mainIntf.doAutoLogin(new IMainToPluginListener.Stub() {
                                    @Override
                                    public void onSuccess() throws RemoteException {
                                        LogUtil.info(TAG, "session 过期，重新登录成功");
                                        retryLoad(LazadaWebViewApiAdapter.this, url, webView);
                                    }

                                    @Override
                                    public void onError(String code, String message) {
                                        LogUtil.warn(TAG, "session 过期，重新登录失败");
                                        dismissLoading();
                                    }
                                });
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                dismissLoading();
                            }
                        } else {
                            dismissLoading();
                        }
                    }
                } else {
                    // A repeat hit closes the dialog and shows the error page only for UC web
                    // views; other views just have the navigation swallowed.
                    LogUtil.info(TAG, "session 过期，重新登录次数：" + reloginCount);
                    hideProgressDialog();
                    try {
						if (webView instanceof QAPUCWebView) {
							//已重试过登录时 loadErrorPage 以防页面进入死循环
							((QAPUCWebView) webView).getWvUIModel().loadErrorPage();
						}
					} catch (Exception e){
						LogUtil.logException(TAG, e);
					}
                }
                return true;
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }

        return false;
    }


    /**
     * A non-null holder from the delegate wins; otherwise the default lookup runs.
     */
    @Override
    public IQAPWebViewAdapter.WebViewHolder getHybridCall(IQAPWebView webView, String s) {
        if (null != delegateAdapter) {
            IQAPWebViewAdapter.WebViewHolder call = delegateAdapter.getHybridCall(webView, s);
            if (call != null) {
                return call;
            }
        }
        return super.getHybridCall(webView, s);
    }

    /**
     * Order matters: external schemes and hosts first, then the delegate, then session-expiry
     * handling, then the default. An exception in the first block, such as a missing target app,
     * is printed and the URL falls through to the later steps.
     */
    @Override
    public boolean filterUrlLoading(IQAPWebView webView, String url) {
        try {
            // Sent to one fixed package; NEW_TASK is added because the runtime context need not be
            // an Activity.
            if (url.startsWith("kbank.kplus")
            ) {
                Intent kPlusIntent = new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(url));
                kPlusIntent.setPackage("com.kasikorn.retail.mbanking.wap");
                kPlusIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Context context = AppRuntimeUtils.getContext();
                context.startActivity(kPlusIntent);
                return true;
            }

            if (url.startsWith("lazada://")
            ) {
                Intent lazadaIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                Context currentActivityContext = AppRuntimeUtils.getContext();
                currentActivityContext.startActivity(lazadaIntent);
                return true;
            }

            if (url.startsWith("intent://")) {
                Context ctx = webView.getContext();
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                }
                if (intent != null && ctx.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    ctx.startActivity(intent);
                }
                return true;
            }

            // Despite its name, the variable holds the host, which must equal one of the listed
            // hosts exactly.
            Uri intent = Uri.parse(url);
            String scheme = intent.getHost();
            //open c.lazada.* links outside the WebView
            if (!TextUtils.isEmpty(scheme) && ("c.lazada.sg".equals(scheme) || "c.lazada.co.id".equals(scheme)
                    || "c.zalnotra.com.my".equals(scheme) || "c.zalnotra.com.ph".equals(scheme)
                    || "c.lazada.co.th".equals(scheme)
                    || "c.lazada.vn".equals(scheme)
            )) {
                Intent lazadaIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                Context currentActivityContext = webView.getContext();
                if (currentActivityContext != null) {
                    currentActivityContext.startActivity(lazadaIntent);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != delegateAdapter) {
            boolean intercept = delegateAdapter.filterUrlLoading(webView, url);
            if (intercept) {
                return intercept;
            }
        }
        // Runs only after every earlier rule and the delegate have declined.
        try {
            boolean isHandle = handleSessionExpired(webView, url);
            if (isHandle) {
                return isHandle;
            }
        } catch (Exception e) {
            LogUtil.error(LZDLogBase.Module.QAP, "filterUrlLoading Method Exception: ", e.getMessage());
        }
        return super.filterUrlLoading(webView, url);
    }

    /**
     * The delegate's override check goes first; filterUrlLoading then asks the delegate's filter
     * as well before the default.
     */
    @Override
    public boolean shouldOverrideUrlLoading(IQAPWebView webView, String url) {
        if (null != delegateAdapter) {
            boolean intercept = delegateAdapter.shouldOverrideUrlLoading(webView, url);
            if (intercept) {
                return intercept;
            }
        }
        if (filterUrlLoading(webView, url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Every resource request is handed to the shared ResourceInterceptor, and its answer is
     * returned unchanged.
     */
    @Override
    public boolean onRequestResource(IRequest req) {
        return ResourceInterceptor.getInstance().intercept(req);
    }

}
