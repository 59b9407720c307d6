/*
 * Fragment that hosts a page rendered by a QAPPageManager inside a page container with a title
 * bar, progress bar, loading layout and bottom nav bar. onCreate creates the manager with a
 * QAPRenderCallback, registers on the local event bus and sets the soft input mode. onCreateView
 * wires the navigator to the views, lets the manager fill containerLayout and then decides whether
 * the action bar is shown. Lifecycle, back, key and touch calls are forwarded to the manager.
 * Render callbacks and local messages of type 7 close the loading dialog. onDestroy unregisters
 * from the bus, detaches the web view's callbacks by reflection and destroys the manager, so
 * onCreate must run before any other forwarding method.
 */
package com.global.seller.center.foundation.plugin.we;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.taobao.zenlarex.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.WVWebView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import shared.mobile.qap.core.log.QAPDebugUtils;
import shared.mobile.qap.core.page.QAPPageManager;
import shared.mobile.qap.core.page.render.QAPPageRender;
import shared.mobile.qui.DisplayUtils;
import shared.mobile.qui.dialog.LoadingDialog;
import shared.seller.app.module.foundation.plugin.R;
import shared.seller.app.module.foundation.plugin.track.PageTracker;
import shared.seller.app.module.foundation.plugin.ui.help.HelpCenterHelper;
import shared.seller.app.module.middleware.core.event.LocalEventBus;
import shared.seller.app.module.middleware.log.LogUtil;
import shared.seller.app.module.middleware.utils.runtime.AppRuntimeUtils;
import shared.seller.app.module.middleware.utils.text.StringUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.ui.view.CommonStatusLayout;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.container.IQAPFragment;
import com.taobao.qianniu.qap.container.h5.IQAPWebView;
import com.taobao.qui.component.CoPageContainer;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.weex.WXEnvironment;

import java.lang.reflect.Field;

public class QAPContainerPage extends AbsQAPFragment implements IQAPFragment, ILocalEventCallback {
    private static final String TAG = "QAPContainerPage";
    private static final String PAGE_TAG = "QAPContainerPage";
    private QAPPageManager qapManager;
    public static final String EXTRA_SHOW_ACTION_BAR = "extraShowActionBar";
    public CommonStatusLayout statusLayout;
    private LoadingDialog dialog;
    /**
     * Never reassigned in this class, so every page logs and begins its log page under id 0.
     */
    private int pageId = 0;
    private LazadaNavigator navigator;
    private CoPageContainer pageContainer;
    private View loadingLayout;
    private ViewGroup containerLayout;
    /**
     * Bound to the main looper so dismissDialog can move dialog work onto the UI thread when
     * called from another thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private boolean stateFlag;
    private int stateCode;
    private int stateFlags;

    /**
     * Receives render events from the manager. Several of its handlers act only when the manager
     * reports zero web views; the navigator is told about errors, progress and created views in
     * every case.
     */
    public class QAPRenderCallback implements IQAPRenderListener {

        /**
         * Private, so only this page creates instances: in onCreate and, if the manager is
         * missing, in onActivityResult.
         */
        private QAPRenderCallback() {
        }

        @Override
        public void onError(String errorcode, String errormsg) {
            LogUtil.e(LZDLogBase.Module.QAP, PAGE_TAG, "onError errormsg:" + errormsg + " errorCode:" + errorcode);
            // The error is still forwarded to the navigator and counted under qap_open_error, with
            // the message as the counter argument, whatever the web view count.
            if (qapManager.getWebViewCount() == 0) {
                dismissDialog();
            }
            navigator.onError(errorcode, errormsg);
            AppMonitor.Counter.commit("Page_QAP", "qap_open_error", errormsg, 1.0);
        }

        @Override
        public void onProgress(int progress) {
            if (qapManager.getWebViewCount() == 0) {
                // A progress of -1 marks a failed load.
                if (progress == -1) {
                    onLoadFailed();
                }
            }
            navigator.onProgress(progress);
            // Any progress report, including -1, hides the loading layout and shows the content
            // container, so the first report ends the loading state that onCreateView may have
            // shown.
            if (loadingLayout != null){
                loadingLayout.setVisibility(View.GONE);
            }
            if (containerLayout != null){
                containerLayout.setVisibility(View.VISIBLE);
            }
            if (pageContainer != null){
                pageContainer.setProgress(progress);
            }
        }

        @Override
        public void onViewCreated(final View view, String url) {
            LogUtil.pageInfo(pageId, LZDLogBase.Module.QAP, PAGE_TAG, "onViewCreated");
            QAPDebugUtils.e(qapManager.getContext(), "QAP页面创建成功");
            navigator.onViewCreated(view);
            // Only with zero web views does creation close the dialog, run the help center hook
            // for URLs containing seller/helpcenter and, on debuggable builds, start debugging.
            if (qapManager.getWebViewCount() == 0) {
                dismissDialog();
                if (url.contains("seller/helpcenter")) {
                    HelpCenterHelper.onOpened(getActivity());
                }
                if (WXEnvironment.isApkDebugable()) {
                    qapManager.startDebug();
                    // The listener returns true, so long clicks on the created view are consumed
                    // and go no further.
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });
                }
            }
        }

        @Override
        public void onViewRefreshed(String url) {
            // Unlike the other handlers, a refresh closes the dialog whatever the web view count.
            dismissDialog();
        }
    }

    private void onLoadFailed() {

    }

    /**
     * Does nothing when the fragment is detached or no view has focus; otherwise it hides the soft
     * keyboard using the focused view's window token.
     */
    private void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        View view = getActivity().getCurrentFocus();
        if (null != view) {
            boolean res = manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            Log.d(TAG, "hideKeyboard: " + res);
        }
    }

    /**
     * Runs at once on the main thread and is posted to handler from any other thread.
     */
    private void dismissDialog() {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted, because a posted runnable
                // can run after the fragment has been detached.
                if (!isAdded()) {
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Reads the manager's private mQapContainerInstance field and that render's private mWebView
     * field by reflection, clears the web view's callback and, if a context exists, swaps its
     * clients for empty ones. Any Throwable, such as a missing field or a failed cast, is printed
     * and swallowed, so onDestroy still goes on to the manager's own onDestroy.
     */
    private void hookWebViewCallbacks(QAPPageManager mManager) {
        if (mManager == null) {
            return;
        }
        Log.d("wtf", "hookQAPWebViewCallbackPreventCrash");
        try {
            Field mManagerField = QAPPageManager.class.getDeclaredField("mQapContainerInstance");
            mManagerField.setAccessible(true);
            QAPPageRender mQapPageRenderBase = (QAPPageRender) mManagerField.get(mManager);

            Field mField = QAPPageRender.class.getDeclaredField("mWebView");
            mField.setAccessible(true);
            IQAPWebView mWebView = (IQAPWebView) mField.get(mQapPageRenderBase);
            if (mWebView != null) {
                // The callback is cleared for every non-null web view, even when no context is
                // available for the client swap below.
                mWebView.setWebViewCallback(null);
                Context context = getContext();
                if (context != null) {
                    // Only UC and ZenlaRex web views get the empty clients. Other IQAPWebView
                    // types only have their callback cleared.
                    if (mWebView instanceof WVUCWebView) {
                        ((WVUCWebView) mWebView).setWebChromeClient(new EmptyWVUCWebChromeClient());
                        ((WVUCWebView) mWebView).setWebViewClient(new EmptyWVUCWebViewClient(context));
                        Log.d("wtf", "hookQAPWebViewCallbackPreventCrash uc setEmpty client success");
                    } else if (mWebView instanceof WVWebView) {
                        ((WVWebView) mWebView).setWebChromeClient(new EmptyWVWebChromeClient());
                        ((WVWebView) mWebView).setWebViewClient(new EmptyZenlarexWebViewClient(context));
                        Log.d("wtf", "hookQAPWebViewCallbackPreventCrash wv setEmpty client success");
                    }

                }

            } else {
                Log.d("wtf", "webView is null");
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void forwardEvent(String callbackId, int stateCode) {
        qapManager.fireEvent(callbackId, stateCode);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is handed to the manager, and false is always returned, so the event is
        // reported as not consumed.
        qapManager.dispatchTouchEvent(ev);
        return false;
    }

    /**
     * Reads the navbar page parameter, a JSON string, and returns its useImmersivePadding boolean.
     * For example, navbar {"useImmersivePadding":true} gives true. A missing key, an empty string,
     * a non-boolean value or any exception, including malformed JSON, gives false.
     */
    public boolean useImmersivePadding() {
        try {
            if (qapManager.getPageInfo().getQAPAppPageIntent() != null) {
                JSONObject qapAppPageIntent = qapManager.getPageInfo().getQAPAppPageIntent().getPageParams();
                if (qapAppPageIntent != null && qapAppPageIntent.containsKey("navbar")) {
                    String navbar = qapAppPageIntent.getString("navbar");
                    if (navbar != null && navbar.length() > 0) {
                        JSONObject navbarObj = JSON.parseObject(navbar);
                        if (navbarObj != null) {
                            Boolean useImmersive = navbarObj.getBoolean("useImmersivePadding");
                            if (useImmersive != null) {
                                return useImmersive;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException(PAGE_TAG, e);
        }

        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on qapManager having been created in onCreate.
        qapManager.onActivityCreated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Creates a manager if none exists, so the result can still be forwarded.
        if (qapManager == null) {
            qapManager = new QAPPageManager(this, new QAPRenderCallback());
        }

        qapManager.onActivityResult(requestCode, resultCode, data);
        getView().invalidate();
    }

    @Override
    public boolean onBackPressed() {
        // The manager's onBack gets the first chance; goBack is tried only when that is unhandled
        // and there are zero web views. The result is true if either step handled the press.
        boolean handled = qapManager.onBack();
        if (!handled) {
            int webViewCount = qapManager.getWebViewCount();
            if (webViewCount == 0) {
                handled = qapManager.goBack();
            }
        }

        return handled;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info(LZDLogBase.Module.QAP, PAGE_TAG, "onCreate");
        LogUtil.beginPage(pageId, PAGE_TAG);
        // Paired with the unregister call in onDestroy.
        LocalEventBus.getInstance().register(this); //开启本地事件接收
        // Later lifecycle methods and onCreateView assume this manager exists, and the page key
        // tracked below comes from it.
        qapManager = new QAPPageManager(this, new QAPRenderCallback());
        qapManager.onCreate(savedInstanceState);
        PageTracker.getInstance().track(qapManager.getPageKey());
        // WebView content debugging is enabled only on debug builds running KitKat or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //开启webview debug调试 在chrome中开启`chrome://inspect/#devices` 监听 仅用与debug调试版本
            if (AppRuntimeUtils.isDebug()) {
                android.webkit.WebView.setWebContentsDebuggingEnabled(true);
                com.uc.webview.export.WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        // Without arguments the window's soft input mode is left as it is.
        if (getArguments() != null) {
            if (TextUtils.equals("qap:///qa-message-detail.js", getArguments().getString("url"))) { //适配留言详情输入框popwindow 不被软键盘顶出去
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            } else { //内容可以根据软键盘改变大小 适用于大部分的页面
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Not attached to the container, since the fragment system adds the returned view itself.
        View v = inflater.inflate(R.layout.qap_frag_page_container, container, false);
        // The navigator must be fully wired to its views before qapManager.onCreateView fills
        // containerLayout. Its init runs only after that content exists.
        navigator = new LazadaNavigator(this, qapManager, qapManager.getPageInfo());
        pageContainer = (CoPageContainer) v.findViewById(R.id.page_container);
        pageContainer.setContentView(R.layout.qap_frag_page);
        // Todo 1. set progressBarDrawable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pageContainer.setProgressBarDrawable(getResources().getDrawable(R.drawable.qap_progressbar, container.getContext().getTheme()));
        } else {
            //noinspection deprecation
            pageContainer.setProgressBarDrawable(getResources().getDrawable(R.drawable.qap_progressbar));
        }
        ContentLoadingProgressBar loadingBar = (ContentLoadingProgressBar) v.findViewById(R.id.pb_loading);
        loadingLayout = v.findViewById(R.id.pb_loading_layout);
        containerLayout = v.findViewById(R.id.lyt_ge_view_container);
        //init components
        CoTitleBar titleBar = pageContainer.getTitleBar();
        // The navigator is handed to the manager and given all its views before the manager fills
        // containerLayout.
        qapManager.setNavigator(navigator);
        titleBar.setTitle(qapManager.getTitle());
        navigator.setTitleBar(titleBar);
        navigator.setLoadingProgressBar(loadingBar);
        navigator.setLoadingProgressLayout(loadingLayout);
        navigator.setContainerView(containerLayout);
        navigator.setPageContainer(pageContainer);

        BottomNavBar bottomNavBar = v.findViewById(R.id.bottom_nav_bar);
        navigator.withBottomNavBar(bottomNavBar);

        //set webview content
        qapManager.onCreateView(containerLayout, savedInstanceState);

        // update navbar config
        navigator.init();

        // Both reload actions share one listener. It reads the manager through the static getter
        // and skips the reload if that returns null.
        statusLayout = v.findViewById(R.id.status_layout);
        View.OnClickListener reloadListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getQapManager(QAPContainerPage.this) != null) {
                    getQapManager(QAPContainerPage.this).reload();
                }

            }
        };

        statusLayout.setStatusAction(1, getResources().getString(R.string.common_reload),
                reloadListener);
        statusLayout.setStatusAction(3, getResources().getString(R.string.common_reload),
                reloadListener);

        // The action bar is hidden if the navigator's nav bar is invisible. Otherwise it follows
        // the title bar's visibility, and an EXTRA_SHOW_ACTION_BAR argument of false hides it
        // unless the navigator forces the nav bar. For example, a visible nav bar and title bar
        // with the extra set to false and no force gives false. When the key is absent the default
        // is true, so nothing is hidden.
        boolean bshowActionbar;
        if (!navigator.isNavBarVisible()) {
            bshowActionbar = false;
        } else {
            bshowActionbar = (titleBar.getVisibility() == View.VISIBLE);
            // The arguments must be non-null here.
            boolean extraHide = !getArguments().getBoolean(EXTRA_SHOW_ACTION_BAR, true);
            if (extraHide && !navigator.isForceShowNavBar()) {
                bshowActionbar = false;
            }
        }
        ProgressBar progressBar = (ProgressBar) pageContainer.findViewById(R.id.progress_bar);
        // With the action bar hidden on KitKat or later, the progress bar's top margin is set to
        // the status bar height so it sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !bshowActionbar) {
            int h = DisplayUtils.getStatusBarHeight(AppRuntimeUtils.getContext());//状态栏高度
            ViewGroup.LayoutParams progressBarLayoutParams = progressBar.getLayoutParams();
            if (progressBarLayoutParams == null) {
                // With no layout params, the bar gets new params of full width and 2.5dp height.
                // Existing params must be RelativeLayout.LayoutParams for the cast below.
                progressBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(AppRuntimeUtils.getContext(), 2.5f));
            }
            ((RelativeLayout.LayoutParams) progressBarLayoutParams).topMargin = h;
            progressBar.setLayoutParams(progressBarLayoutParams);
        }
        // When shown, the bar gets a close button and no back button, and loading UI is hidden.
        // When hidden, the loading UI stays visible until the first onProgress hides it.
        if (bshowActionbar == true) {
            navigator.setNavBarShow();
            navigator.showClose(null);
            navigator.hideBack(null);
            loadingBar.hide();
            loadingLayout.setVisibility(View.GONE);
        } else {
            navigator.setNavBarHide();
            loadingBar.show();
            loadingLayout.setVisibility(View.VISIBLE);
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalEventBus.getInstance().unregister(this); //关闭本地事件接收
        // Callbacks are detached before the manager's own onDestroy, then the dialog is closed.
        hookWebViewCallbacks(qapManager);
        qapManager.onDestroy();
        dismissDialog();
    }

    @Override
    public String getEventType() {
        // Key under which this page receives local bus messages.
        return "QAP_CONTAINER";
    }

    @Override
    public void onEvent(LocalMessage message) {
        if (message == null) {
            return;
        }
        // For type 7, a value of "0" closes the dialog and any other value goes to onLoadFailed.
        if (message.getType() == 7) {
            if (StringUtils2.equals("0", message.getStringValue())) {
                dismissDialog();
            } else {
                onLoadFailed();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The navigator is created in onCreateView, so this must not run before the view exists.
        navigator.onHiddenChanged(hidden);
        qapManager.onHiddenChanged(hidden);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // keyCode is not checked on the zero-web-view path, so any key release there calls goBack.
        int webViewCount = qapManager.getWebViewCount();
        //没有页面使用qapManager执行back
        if (webViewCount == 0) {
            return qapManager.goBack();
        }
        //使用qap流程执行back
        return qapManager.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent() {
        qapManager.onNewIntent();
    }

    @Override
    public void onPause() {
        super.onPause();
        qapManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        qapManager.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The manager writes into outState before the fragment's own state is added.
        qapManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        qapManager.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        qapManager.onStop();
        // The keyboard is hidden after the manager has stopped.
        hideKeyboard();
    }

    /**
     * Static accessors return this page's private fields as they stand. View fields stay null
     * until onCreateView and the manager until onCreate.
     */
    public static View getLoadingLayout(QAPContainerPage qapContainerPage) {
        return qapContainerPage.loadingLayout;
    }

    public static ViewGroup getContainerLayout(QAPContainerPage qapContainerPage) {
        return qapContainerPage.containerLayout;
    }

    public static CoPageContainer getPageContainer(QAPContainerPage qapContainerPage) {
        return qapContainerPage.pageContainer;
    }

    public static QAPPageManager getQapManager(QAPContainerPage qapContainerPage) {
        return qapContainerPage.qapManager;
    }

    public static LoadingDialog getDialog(QAPContainerPage qapContainerPage) {
        return qapContainerPage.dialog;
    }

    public static int getPageId(QAPContainerPage qapContainerPage) {
        return qapContainerPage.pageId;
    }

    public static LazadaNavigator getNavigator(QAPContainerPage qapContainerPage) {
        return qapContainerPage.navigator;
    }

    /**
     * Keeps dismissDialog's rule of running on the main thread, posting when called from another
     * thread.
     */
    public static void dismissDialogOf(QAPContainerPage qapContainerPage) {
        qapContainerPage.dismissDialog();
    }

    public static void callOnLoadFailed(QAPContainerPage qapContainerPage) {
        qapContainerPage.onLoadFailed();
    }
}
