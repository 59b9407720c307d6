/*
 * Binds a hosted page container to an Android Fragment, with the fragment forwarding its lifecycle
 * to the onFragment* methods. Those methods restore or read the page record, build a
 * PageContextImpl, push and pop it in SessionStorage, and raise appear and disappear events
 * through notifyLifecycleCallback. Navigation calls (finishPage, popTo, closePlugin, canGoBack,
 * getPageStack) go through the QAPStackInstance registered for the fragment's activity when there
 * is one, and otherwise finish the activity. Page params are merged from the page intent and the
 * query string of the page value, and they drive the title-bar color and pull-to-refresh settings.
 * Tasks queued in runnables run once onContentReady is called.
 */
package com.taobao.qianniu.qap.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.QAP;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.bridge.api.PageDataManager;
import com.taobao.qianniu.qap.bridge.api.SessionStorage;
import com.taobao.qianniu.qap.debug.QAPDebugger;
import com.taobao.qianniu.qap.plugin.packages.QAPAppPage;
import com.taobao.qianniu.qap.stack.QAPAppPageRecord;
import com.taobao.qianniu.qap.stack.QAPAppPageStack;
import com.taobao.qianniu.qap.stack.QAPAppTimeTracker;
import com.taobao.qianniu.qap.stack.QAPStackInstance;
import com.taobao.qianniu.qap.utils.ArgumentsUtils;
import com.taobao.qianniu.qap.utils.MD5Utils;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.weex.devtools.common.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class AbstractQAPContainerInstance implements IQAPFragment, IQAPContainer {

    /**
     * Bundle key for mOnStopHasCalled, saved in onFragmentSaveInstanceState and read back in
     * onFragmentCreate, so a recreated page that was stopped still fires appear events on its next
     * resume.
     */
    public static final String ARG_KEY_PAGE_ON_STOP_HAS_CALLED = "on_stop_has_called";

    private static final String TAG = "AbstractQAPContainerInstance";

    public Fragment fragment;

    /**
     * Built from the fragment's activity in both constructors; started and ended only for pages
     * whose activity is not the configured container activity (see isNormalQAP).
     */
    private QAPAppTimeTracker mTimeTracker;

    public boolean pageTop;

    /**
     * Set by onFragmentStop and cleared by init. Resume fires WillAppear and DidAppear only when
     * this flag or mAlwaysNotifyLifecycle is true, so the first resume after creation sends no
     * appear events unless always-notify is on.
     */
    public boolean mOnStopHasCalled = false;
    /**
     * Set by onFragmentPause so that onFragmentHiddenChanged does not send the disappear events a
     * second time when the page is hidden right after a pause.
     */
    public boolean mOnPauseHasCalled = false;
    public boolean mAlwaysNotifyLifecycle = false;

    /**
     * Replaced by a fresh instance on every init call, so a reference taken earlier may point to
     * an older context.
     */
    public PageContextImpl container = new PageContextImpl();

    public ViewGroup containerView;

    public boolean enablePullToRefresh;
    /**
     * Overwritten in onFragmentCreate from extraData or from the fragment arguments; 60000 stays
     * only if neither source sets it.
     */
    public long refreshInterval = 60000;
    public long preRefreshTime = 0;

    /**
     * Bound to the main looper, so work posted here runs on the UI thread whatever thread posts
     * it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public IQAPRenderListener loadQAPWeexPageListener;

    public QAPAppPageRecord qapAppPageRecord;

    public JSONObject pageParams;

    public INavigatorSetter navigatorSetter;

    /**
     * Becomes true only when onFragmentCreate receives a saved-state bundle.
     */
    public boolean recoverMode = false;

    public AbstractQAPContainerInstance(Fragment fragment, IQAPRenderListener listener) {
        this.fragment = fragment;
        this.mTimeTracker = new QAPAppTimeTracker(fragment.getActivity());
        this.loadQAPWeexPageListener = listener;
        if (fragment != null) {
            LogUtil.d(TAG, "AbstractQAPContainerInstance: " + fragment + ":" + fragment.getActivity());
        }
    }

    /**
     * Presets the page record; when there is no saved state, onFragmentCreate keeps this record
     * instead of reading the "qapAppPageRecord" argument.
     */
    public AbstractQAPContainerInstance(Fragment fragment, QAPAppPageRecord qapAppPageRecord, IQAPRenderListener listener) {

        this.fragment = fragment;
        this.qapAppPageRecord = qapAppPageRecord;
        this.mTimeTracker = new QAPAppTimeTracker(fragment.getActivity());
        this.loadQAPWeexPageListener = listener;
        if (fragment != null) {
            LogUtil.d(TAG, "AbstractQAPContainerInstance: " + fragment + ":" + fragment.getActivity());

        }
    }

    public boolean enableDebug;
    /**
     * Null until onFragmentCreate fills it; until then isDebuggable() asks the debugger on every
     * call.
     */
    private Boolean isDebuggable;

    public abstract void renderView(String url, JSONObject renderData, IQAPRenderListener listener);

    /**
     * Closes only this page, through the same stack path as finishPage(1).
     */
    public final boolean finishPage() {
        return finishPage(1);
    }

    @Override
    public final boolean popTo(int index, String pageName) {
        QAPAppPageStack pageStack = getPageStack();
        if (index >= 0 && pageStack != null && (index + 1) < pageStack.size()) {
            finishPage(pageStack.size() - index - 1);
        } else {
            QAPStackInstance stackInstance = QAPStackInstance.getInstanceHolder(fragment.getActivity());
            if (stackInstance == null) {
                return true;
            }
            stackInstance.popTo(pageName);
        }
        return true;
    }

    @Override
    public final boolean closePlugin() {
        fragment.getParentFragment();

        QAPStackInstance stackInstance = QAPStackInstance.getInstanceHolder(fragment.getActivity());

        if (stackInstance != null) {
            stackInstance.closePlugin(qapAppPageRecord);
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }

        return true;
    }

    public final View getView() {
        return fragment.getView();
    }

    public abstract boolean goBack();

    /**
     * Stores the page params under the token/value key and reloads the container.
     */
    public void loadPage() {
        QAPLogUtils.w(TAG, "QAPRenderContainer loadPage");
        // The key is the MD5 of token and value concatenated, so the reloaded page context can
        // fetch these params with the same key. Two pages with equal token and value share one
        // slot.
        String key = MD5Utils.getMD5String(container.getToken() + container.getValue());
        PageDataManager.putData(key, pageParams);
        container.reload();
    }

    public void executeScript(String script) {

    }

    public void setAlwaysNotifyLifeCycle(boolean alwaysNotify) {
        this.mAlwaysNotifyLifecycle = alwaysNotify;
    }

    public final QAPAppPageRecord getQAPPageRecord() {
        return qapAppPageRecord;
    }

    /**
     * When no params are set, a new empty object is returned on each call, so writes to it are not
     * kept.
     */
    public JSONObject getPageParams() {
        if (pageParams == null) {
            return new JSONObject();
        }
        return pageParams;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * True only when a stack exists and holds more than one page; false when no stack instance is
     * registered.
     */
    public boolean canGoBack() {
        QAPAppPageStack pageStack = getPageStack();
        return pageStack != null && pageStack.size() > 1;
    }

    public void setNavigatorSetter(INavigatorSetter navigatorSetter) {
        this.navigatorSetter = navigatorSetter;
    }

    @Override
    public final INavigatorSetter getNavigatorSetter() {
        return navigatorSetter;
    }

    @Override
    public void setResult(int resultCode, Bundle bundle) {
        QAPAppPageStack pageStack = getPageStack();
        JSONObject jsonObject = ArgumentsUtils.fromBundle(bundle);
        if (pageStack != null) {
            pageStack.rememberPageResult(getQAPPageRecord(), resultCode, jsonObject);
        }

        Intent intent = new Intent();
        intent.putExtra("RESPONSE", jsonObject.toJSONString());
        intent.putExtras(bundle);
        if (fragment.getActivity() != null) {
            fragment.getActivity().setResult(resultCode, intent);
        }
    }

    @Override
    public final void releaseMemory() {
        QAPAppPageStack pageStack = getPageStack();
        if (pageStack != null) {
            pageStack.trimMemory();
        }
    }

    public int getPageStackSize() {
        QAPAppPageStack pageStack = getPageStack();
        return pageStack != null ? pageStack.size() : 0;
    }

    public final String getNakeValue() {
        if (qapAppPageRecord != null) {
            return qapAppPageRecord.getQAPAppPage().getNakedValue();
        }
        return null;

    }

    public final String getSpaceId() {
        if (qapAppPageRecord != null) {
            return qapAppPageRecord.getQAPAppPage().getSpaceId();
        }
        return null;
    }

    public final String getAppId() {
        if (qapAppPageRecord != null) {
            return qapAppPageRecord.getQAPAppPage().getAppId();
        }
        return null;
    }

    @Nullable
    public final String getAppKey() {
        if (qapAppPageRecord != null) {
            if (qapAppPageRecord.getQAPApp() != null) {
                return qapAppPageRecord.getQAPApp().getAppKey();
            }

            return qapAppPageRecord.getQAPAppPageIntent().getAppKey();
        }
        return null;
    }

    @Nullable
    public final String getAppVersion() {
        if (qapAppPageRecord != null && qapAppPageRecord.getQAPApp() != null) {
            return qapAppPageRecord.getQAPApp().getVersionName();
        }
        return null;
    }

    @Nullable
    public final String getToken() {
        if (qapAppPageRecord != null) {
            return qapAppPageRecord.getToken();
        }
        return null;
    }

    public final String getCallerAppKey() {
        if (qapAppPageRecord != null) {
            return qapAppPageRecord.getCallerAppKey();
        }
        return null;
    }

    public final String getValue() {
        if (qapAppPageRecord != null) {
            return qapAppPageRecord.getQAPAppPage().getValue();
        }
        return null;
    }

    public final String getLaunchMode() {
        if (qapAppPageRecord != null) {
            return qapAppPageRecord.getQAPAppPage().getLaunchMode();
        }
        return null;
    }

    @Override
    public final Activity getActivity() {
        return fragment.getActivity();
    }

    @Nullable
    public final Context getContext() {
        return fragment.getContext() == null ? QAP.getApplication() : fragment.getContext();
    }

    public final IPageContext getContainer() {
        return container;
    }

    public final ViewGroup getContainerView() {
        return containerView;

    }

    @Nullable
    public final String getPageName() {
        if (qapAppPageRecord != null) {
            return qapAppPageRecord.getName();
        }
        return null;
    }

    public void refreshSize() {

    }

    public boolean isContentReady() {
        return mContentReady;
    }

    public boolean isDebuggable() {
        if (isDebuggable == null) {
            return QAPDebugger.getInstance().checkAppIsDebuggable(getSpaceId(), getAppId());
        }
        return isDebuggable;
    }

    public boolean isNormalQAP() {
        // True only when the hosting activity's class name equals the configured container
        // activity class. Returns false when there is no activity or no class is configured. The
        // lifecycle methods use this to decide whether to track time and set the widget flag.
        if (fragment != null && fragment.getActivity() != null) {
            boolean r = QAPSDKManager.getInstance().getContainerActivityClass() != null && fragment.getActivity().getClass().getName().equals(QAPSDKManager.getInstance().getContainerActivityClass().getName());

            return r;
        }
        return false;
    }

    public boolean mContentReady = false;
    /**
     * Tasks queued until the content is ready, then drained by onContentReady.
     */
    public List<Runnable> runnables = new ArrayList<>();

    public void onContentReady() {
        mContentReady = true;
        // run the tasks queued before the content was ready, unless the fragment is detached
        if (!fragment.isDetached()) {
            // The size is read once before the loop, so tasks added while the loop runs do not run
            // and are dropped by the clear below. Each queued task runs at most once.
            int size = runnables.size();
            for (int i = 0; i < size; i++) {
                runnables.get(i).run();
            }
        }
        runnables.clear();
    }

    @CallSuper
    public void onFragmentCreate(Bundle bundle) {
        Bundle arguments = fragment.getArguments();
        if (bundle == null) {
            if (arguments != null) {
                this.qapAppPageRecord = this.qapAppPageRecord != null ? this.qapAppPageRecord : arguments.getParcelable("qapAppPageRecord");
                this.pageTop = arguments == null ? false : arguments.getBoolean("qapAppPageTop");
            } else {
                LogUtil.e(TAG, "onFragmentCreate: arguments is null");
            }
        } else {
            recoverMode = true;
            this.qapAppPageRecord = bundle.getParcelable("qapAppPageRecord");
            this.mOnStopHasCalled = bundle.getBoolean(ARG_KEY_PAGE_ON_STOP_HAS_CALLED);
            this.pageTop = bundle.getBoolean("qapAppPageTop");
        }

        // The record must exist and have a non-empty name and token. The message suffix names the
        // first part that fails, checked in the order record, name, token.
        if (qapAppPageRecord == null || TextUtils.isEmpty(qapAppPageRecord.getName()) || TextUtils.isEmpty(qapAppPageRecord.getToken())) {
            String nullKey = "qapAppPageRecord";
            if (qapAppPageRecord != null) {
                nullKey = TextUtils.isEmpty(qapAppPageRecord.getName()) ? "qapAppPageRecord.name is null" : "qapAppPageRecord.token is null";
            }

            throw new IllegalArgumentException("'QAPAppPageRecord' is null or 'QAPAppPageRecord.name' is empty or 'QAPAppPageRecord.token' is empty!" + nullKey);
        }

        // Read from the arguments even when recovering from saved state; defaults to false when
        // there are no arguments.
        mAlwaysNotifyLifecycle = arguments == null ? false : arguments.getBoolean("alwaysNotifyLifecycle", false);
        isDebuggable = QAPDebugger.getInstance().checkAppIsDebuggable(getSpaceId(), getAppId());
        // Query parameters of the page value URL are put into the params object from the page
        // intent as strings and replace same-named keys. For example, value "page?x=1" sets x to
        // "1". A parse failure is logged and leaves the intent params as they were.
        JSONObject params = qapAppPageRecord.getQAPAppPageIntent().getPageParams();
        try {
            Uri uri = Uri.parse(qapAppPageRecord.getQAPAppPage().getValue());
            Set<String> names = uri.getQueryParameterNames();
            if (names != null) {
                for (String name : names) {
                    params.put(name, uri.getQueryParameter(name));
                }
            }
        } catch (Exception e) {
            Log.e("AbstractQAPContainerInstance", "error uri: " + qapAppPageRecord.getQAPAppPage().getValue());
            e.printStackTrace();
        }
        pageParams = params;
        // With "extraData" present, refresh settings come from it, and supportSwipeRefresh counts
        // as on for boolean true or integer 1. If reading fails, the earlier values stay. Without
        // extraData they come from the arguments, which default to false and 60 * 1000 only when
        // there are no arguments at all.
        if (params.containsKey("extraData")) {
            try {
                JSONObject extraData = params.getJSONObject("extraData");
                enablePullToRefresh = extraData.getBooleanValue("supportSwipeRefresh") || extraData.getIntValue("supportSwipeRefresh") == 1;
                refreshInterval = extraData.getLong("refreshMinInterval");
            } catch (Exception e) {
                //ignore
            }
        } else {
            enablePullToRefresh = arguments == null ? false : arguments.getBoolean("supportSwipeRefresh");
            refreshInterval = arguments == null ? 60 * 1000 : arguments.getLong("refreshMinInterval");
        }

    }

    @CallSuper
    public void onFragmentCreateView(ViewGroup parent, Bundle savedInstanceState) {

        // init must run before pushPage because it replaces container; the context pushed here is
        // the one onFragmentDestroy pops.
        init(qapAppPageRecord, parent, savedInstanceState);
        SessionStorage.pushPage(container);

        final INavigatorSetter navigatorSetter = getNavigatorSetter();
        if (pageParams != null && pageParams.containsKey("titleBarColor") && navigatorSetter != null) {
            JSONObject param = new JSONObject();
            String titleBarColor = pageParams.getString("titleBarColor");
            // A missing leading "#" is added, so "ff0000" becomes "#ff0000", sent as
            // {"color":"#ff0000"}. onSetNavBar runs afterwards and may set the background again
            // from the app theme.
            if (!TextUtils.isEmpty(titleBarColor) && !titleBarColor.startsWith("#")) {
                titleBarColor = "#" + titleBarColor;
            }
            param.put("color", titleBarColor);
            navigatorSetter.setBackground(param.toJSONString());
        }

        onSetNavBar(navigatorSetter);
    }

    @CallSuper
    public void init(QAPAppPageRecord mQAPPageRecord, ViewGroup parent, Bundle savedInstanceState) {

        // Resets the stop flag, adopts parent as containerView, and binds a new page context to
        // the given record and saved state.
        this.qapAppPageRecord = mQAPPageRecord;

        mOnStopHasCalled = false;

        container = new PageContextImpl();

        this.containerView = parent;
        container.init(this, mQAPPageRecord, savedInstanceState);
    }

    @Override
    public void onNewIntent() {
        // Reads the record from the fragment's current arguments; pageTop is updated even when
        // nothing else happens.
        QAPAppPageRecord newPage = fragment.getArguments().getParcelable("qapAppPageRecord");
        pageTop = fragment.getArguments().getBoolean("qapAppPageTop");
        if (qapAppPageRecord != null && newPage != null) {
            // An equal record is ignored. A different one is re-initialised in the existing
            // container view with no saved state, gets its query params merged as in
            // onFragmentCreate, and is then reloaded through loadPage.
            if (qapAppPageRecord.equals(newPage)) {
                QAPLogUtils.w(newPage, "Ignore onNewIntent()," + "because the new QAPAppPageRecord, " + "which is same as the old !");
                return;
            }
            init(newPage, containerView, null);
            JSONObject params = newPage.getQAPAppPageIntent().getPageParams();
            Uri uri = Uri.parse(newPage.getQAPAppPage().getValue());
            Set<String> names = uri.getQueryParameterNames();
            if (names != null) {
                for (String name : names) {
                    params.put(name, uri.getQueryParameter(name));
                }
            }
            pageParams = params;
            loadPage();
        }
    }

    public void onFragmentStart() {

    }

    public void onFragmentSaveInstanceState(Bundle outState) {
        // These keys match the ones onFragmentCreate reads in its saved-state branch.
        outState.putParcelable("qapAppPageRecord", getQAPPageRecord());
        outState.putBoolean(ARG_KEY_PAGE_ON_STOP_HAS_CALLED, mOnStopHasCalled);
        outState.putBoolean("qapAppPageTop", pageTop);

        if (container != null) {
            container.onSaveInstanceState(outState);
        }
        notifyLifecycleCallback("onsave", null);
    }

    public void enablePullToRefresh(boolean enable) {

    }

    public void onFragmentResume() {

        if (container != null) {
            container.onResume();
        }
        if (qapAppPageRecord != null) {
            // Marks this record as the SDK manager's current page; onFragmentPause clears it
            // again.
            QAPSDKManager.getInstance().setCurrentPage(qapAppPageRecord);
        }

        if (mOnStopHasCalled || mAlwaysNotifyLifecycle) {
            notifyLifecycleCallback("WillAppear", null);
            notifyLifecycleCallback("DidAppear", null);
        }

        // Only for visible pages outside the container activity. Tracking is skipped when the
        // record is flagged as just pushed, and that flag is cleared so the next resume starts
        // tracking. Exceptions here are swallowed.
        try {
            if (fragment.isVisible()) {
                if (!isNormalQAP()) {
                    if (!qapAppPageRecord.isPagePushed()) {
                        mTimeTracker.onTrackStart(qapAppPageRecord);
                    }
                    qapAppPageRecord.setPagePushed(false);
                    qapAppPageRecord.setFromWidget(true);
                }
            }
        } catch (Exception e) {

        }
    }

    public void onFragmentPause() {
        // Clears the current page and always sends disappear events, then records the pause so a
        // following hide does not repeat them.
        if (container != null) {
            container.onPause();
        }
        if (qapAppPageRecord != null) {
            QAPSDKManager.getInstance().setCurrentPage(null);
        }
        notifyLifecycleCallback("WillDisappear", null);
        notifyLifecycleCallback("DidDisappear", null);
        mOnPauseHasCalled = true;

        // time tracking for pages hosted outside the QAP container activity
        if (!isNormalQAP()) {
            // Mirrors the start condition in onFragmentResume, so a just-pushed page neither
            // starts nor ends tracking.
            if (!qapAppPageRecord.isPagePushed()) {
                mTimeTracker.onTrackEnd();
            }
            qapAppPageRecord.setFromWidget(false);
        }
    }

    public void onFragmentHiddenChanged(boolean hidden) {

        // Hiding sends disappear events only when no pause has sent them since the last hide, then
        // resets the flag. Showing always marks the current page and sends appear events.
        if (hidden) {
            if (!mOnPauseHasCalled) {
                notifyLifecycleCallback("WillDisappear", null);
                notifyLifecycleCallback("DidDisappear", null);
            }
            mOnPauseHasCalled = false;
        } else {
            if (qapAppPageRecord != null) {
                QAPSDKManager.getInstance().setCurrentPage(qapAppPageRecord);
            }
            notifyLifecycleCallback("WillAppear", null);
            notifyLifecycleCallback("DidAppear", null);
        }

        // Tracking follows visibility here without the pushed-page check used on resume and pause.
        if (!isNormalQAP()) {
            if (hidden) {
                mTimeTracker.onTrackEnd();
                qapAppPageRecord.setFromWidget(false);
            } else {
                mTimeTracker.onTrackStart(qapAppPageRecord);
                qapAppPageRecord.setFromWidget(true);
            }
        }
    }

    public void onFragmentStop() {
        mOnStopHasCalled = true;
    }

    public void onFragmentDestroy() {
        // Pops the same context pushed in onFragmentCreateView, then destroys it and sends
        // BecomeInactive.
        SessionStorage.popPage(getActivity(), container);

        if (container != null) {
            container.onDestroy();
        }

        notifyLifecycleCallback("BecomeInactive", null);
    }

    @Override
    public final boolean finishPage(int pageCount) {
        isNormalQAP();

        QAPStackInstance stackInstance = QAPStackInstance.getInstanceHolder(fragment.getActivity());

        if (stackInstance == null) {
            if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                fragment.getActivity().finish();
            }
            return true;
        }

        if (1 == pageCount) {
            stackInstance.closePage(qapAppPageRecord);
        } else if (pageCount > 1) {
            stackInstance.pop(pageCount, qapAppPageRecord);
        }

        return true;
    }

    public abstract void startDebug();

    public abstract int getType();

    public final QAPAppPageStack getPageStack() {
        // Looked up on every call from the fragment's current activity; null when no stack
        // instance is registered for it.
        QAPStackInstance stackInstance = QAPStackInstance.getInstanceHolder(fragment.getActivity());

        if (stackInstance != null) {
            return stackInstance.getQAPAppPageStack();
        }
        return null;
    }

    public void notifyLifecycleCallback(String event, Bundle bundle) {

    }

    public void reload() {
        // Resets the navigator held by the page context with an empty argument.
        container.getNavigatorSetter().reset("");
    }

    public String getRealUrl() {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onSetNavBar(INavigatorSetter navigatorSetter) {
        // Sets navigation in this order: a title from the intent's arguments bundle, a background
        // from the app theme, then a title from the page config. A later step can override an
        // earlier one.
        if (navigatorSetter != null) {
            if (qapAppPageRecord.getQAPAppPageIntent().getArgumentsBundle() != null) {

                JSONObject argJSON = ArgumentsUtils.fromBundle(qapAppPageRecord.getQAPAppPageIntent().getArgumentsBundle());
                navigatorSetter.setNavBarTitle(argJSON.toJSONString());
            }
        }

        String qapJson = null;
        if (qapAppPageRecord.getQAPApp() != null) {
            qapJson = qapAppPageRecord.getQAPApp().getQAPJson();
        }

        if (!TextUtils.isEmpty(qapJson) && navigatorSetter != null) {
            try {
                JSONObject qapJSONObject = JSON.parseObject(qapJson);
                JSONObject themeObj = qapJSONObject.getJSONObject("theme");
                if (themeObj != null) {
                    String background = themeObj.getString("background");
                    navigatorSetter.setBackground(background);
                }
            } catch (Exception e) {
                QAPLogUtils.w(qapAppPageRecord, "use theme encounted exception!", e);
            }
        }

        QAPAppPage qapAppPage = qapAppPageRecord.getQAPAppPage();
        if (!TextUtils.isEmpty(qapAppPage.getConfig())) {

            try {
                JSONObject node = JSON.parseObject(qapAppPage.getConfig());
                JSONObject titleObj = node.getJSONObject("title");
                if (titleObj != null) {
                    // The config's "text" is copied under "title" before sending. For example,
                    // {"text":"Home"} becomes {"text":"Home","title":"Home"}. Parse errors are
                    // logged, not thrown.
                    titleObj.put("title", titleObj.get("text"));

                    if (navigatorSetter != null) {
                        navigatorSetter.setNavBarTitle(titleObj.toJSONString());
                    }
                }
            } catch (Exception e) {
                QAPLogUtils.w(qapAppPageRecord, "find title encounted exception", e);
            }
        }
    }

    @Override
    public Fragment getFragment() {
        return this.fragment;
    }
}
