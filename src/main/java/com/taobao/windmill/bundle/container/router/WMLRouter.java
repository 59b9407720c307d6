/*
 * Routes page navigation inside one activity, deciding for each request whether a path becomes a
 * fragment, is swapped into a tab manager, or is handed back to the activity or a router service
 * to open elsewhere. Most requests first pass the path through an optional A/B test lookup and
 * then build a page model against the manifest; when no model results, they either open the URL
 * outside or log a failure. State is shared between the page stack, whose current item may carry a
 * tab manager, and the main page manager, which owns the fragment manager and the current
 * fragment. Many operations branch on whether the current stack item's manager is a tab manager.
 * installHomePage or showErrorFragment sets up the base entry that later pushes, pops and switches
 * build on, and the hasStartPath and isReLaunch flags tell popToHome whether home must be rebuilt
 * rather than popped to.
 */
package com.taobao.windmill.bundle.container.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.basic.IBasicContext;
import com.taobao.windmill.bundle.WML;
import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.common.WMLError;
import com.taobao.windmill.bundle.container.context.IWMLContext;
import com.taobao.windmill.bundle.container.context.IWMLRouter;
import com.taobao.windmill.bundle.container.core.AppInfoModel;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.router.fragment.PageFactory;
import com.taobao.windmill.bundle.container.router.fragment.WMLErrorFragment;
import com.taobao.windmill.bundle.container.router.fragment.WMLTabFragment;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.WMLUTUtils;
import com.taobao.windmill.service.IWMLAppLoadService;
import com.taobao.windmill.service.IWMLGatedLaunchService;
import com.taobao.windmill.service.IWMLRouterService;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one activity's navigation state; it is not static, so each hosting activity gets its own
 * page stack and page manager, created together in the constructor so they share the same stack
 * instance.
 */
public class WMLRouter implements IWMLRouter {
    private static final String TAG = "WMLRouter";
    /**
     * The hosting activity; it is cast to WMLActivity, IBasicContext or the context interfaces at
     * the points where those capabilities are needed.
     */
    private Activity mContext;
    /**
     * Ordered record of open pages; size drives canBack and getBackStackCount, and the current
     * item tells whether tab-aware handling applies.
     */
    private PageStack mPageStack;
    /**
     * Main page manager built over the same stack and manifest; it performs the non-tab push, pop
     * and replace and tracks the current fragment.
     */
    private PageManager mPageManager;
    private WMLAppManifest mManifest;
    private final AppInfoModel mAppInfo;
    /**
     * True while a start path other than home was opened as the first page, so home is not
     * underneath it; it drives needHomeButton and makes popToHome rebuild home.
     */
    private boolean hasStartPath;
    // set after a successful reLaunchPage
    private boolean isReLaunch;

    public WMLRouter(FragmentActivity activity, WMLAppManifest manifest, AppInfoModel info) {
        mContext = activity;
        this.mManifest = manifest;
        mPageStack = new PageStack();
        mPageManager = new PageManager(mPageStack, activity, manifest);
        mAppInfo = info;
    }

    /**
     * Supplies the session key for every analyzer log entry here; it is null when the activity
     * does not implement IBasicContext, so those entries go unkeyed.
     */
    private String getLogId() {
        if (mContext instanceof IBasicContext) {
            return ((IBasicContext) mContext).getContextId();
        }
        return null;
    }

    /**
     * Returns the input unchanged unless app info exists, A/B testing is enabled for the app and
     * the gated-launch service is registered.
     */
    private String getPossibleABTestUrl(String url) {
        String result = url;
        if (mAppInfo == null || mAppInfo.appInfo == null || !mAppInfo.appInfo.abTestEnable) {
            return result;
        }
        // Checked before the second lookup below, because getService returning null there would
        // otherwise be dereferenced.
        if (WML.getInstance().getService(IWMLGatedLaunchService.class) == null) {
            return result;
        }

        String newUrl = WML.getInstance().getService(IWMLGatedLaunchService.class).
                getABTestPageInfo(mAppInfo.appInfo.appId, url);
        // A replacement is accepted only when it names a page in the manifest; for example, a
        // returned path missing from the manifest leaves the original url in use.
        if (newUrl != null && isPathInManifest(mManifest, newUrl)) {
            result = newUrl;
        }
        return result;
    }

    /**
     * check page(Manifest) in manifest
     */
    public static boolean isPathInManifest(WMLAppManifest manifest, String pagePath) {
        // An empty path or a missing manifest counts as not found, without a lookup.
        if (TextUtils.isEmpty(pagePath) || manifest == null) {
            return false;
        }
        // Any exception from name filtering or the page lookup is logged and treated as not found,
        // so callers only ever see true or false.
        try {
            String pageName = WMLAppManifest.pageNameFilter(pagePath);
            WMLAppManifest.PageModel pageModel = manifest.findPageByPageName(pageName);
            if (pageModel != null) {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "isPathInManifest: ", e);
        }
        return false;
    }

    /**
     * Only a tab manager can hold a second floor, so any other current item, or an empty stack,
     * reports false.
     */
    private boolean isSecondFloorCurrent() {
        PageStack.StackItem stackItem = mPageStack.getCurrentPage();
        if (stackItem != null &&
                stackItem.pageManager != null &&
                stackItem.pageManager instanceof TabManager) {
            TabManager tabManager = (TabManager) stackItem.pageManager;
            return tabManager.isSecondFloorCurrent();
        }
        return false;
    }

    /**
     * Shorthand for the common case in which the opened page is not marked as the first page.
     */
    private boolean openPage(AnimType type, String path, boolean fromStart, boolean isShare) {
        return openPage(type, path, fromStart, isShare, false);
    }

    /**
     * Makes room for a tab inserted at index by shifting every page whose tabIndex is at or after
     * it up by one; for example, pages at 0, 1 and 2 with index 1 become 0, 2 and 3.
     */
    public boolean addTabbarPage(int index) {
        try {
            PageStack.StackItem stackItem = mPageStack.getCurrentPage();
            if (stackItem != null && stackItem.pageManager != null &&
                    stackItem.pageManager instanceof TabManager) {
                List<WMLPageModel> pageModels = stackItem.pageManager.getPageStack();
                if (pageModels != null && !pageModels.isEmpty()) {
                    for (WMLPageModel model : pageModels) {
                        if (model.tabIndex >= index) {
                            model.tabIndex += 1;
                        }
                    }

                }
                // Returns true whenever the current item is a tab manager, even if it has no pages
                // to shift; a non-tab item or any exception gives false.
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean canBack() {
        // True only when the stack holds two or more entries, so an empty stack or a lone home
        // entry cannot go back.
        return !(getBackStackCount() <= 1);
    }

    /**
     * Removes every fragment in one transaction and then empties the stack so the two agree;
     * commit only schedules the removal, so the stack is already empty before the fragments
     * actually leave.
     */
    public void clearPage() {
        List<Fragment> list = mPageManager.getFragmentManager().getFragments();
        if (list != null && !list.isEmpty()) {
            FragmentTransaction transaction = mPageManager.getFragmentManager().beginTransaction();
            for (Fragment fragment : list) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
        }
        mPageStack.clear();
    }

    /**
     * Rebuilds the given path with true as the builder's third argument, the same flag the share
     * path uses, and returns false for an empty path or unresolved model before touching anything.
     */
    public boolean downgradeCurrentPage(String path, boolean isHomePage) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        WMLPageModel pageModel = new WMLPageModel.PageModelBuilder(path).build(mContext, mManifest, true);
        if (pageModel == null) {
            return false;
        }
        pageModel.isHomePage = isHomePage;
        // Requires a current stack item; a tab manager replaces within its tabs, otherwise the
        // main page manager replaces the top page.
        IWMLPageManager pageManager = mPageStack.getCurrentPage().pageManager;
        if (pageManager instanceof TabManager) {
            return pageManager.replace(pageModel);
        }
        return mPageManager.replace(pageModel);
    }

    /**
     * Counts stack entries, including proxy entries added by openPageAndAddProxy.
     */
    public int getBackStackCount() {
        return mPageStack.size();
    }

    public Fragment getCurrentFragment() {
        return mPageManager.getCurrentFragment();
    }

    @Override
    public String getCurrentPagePath() {
        // Prefers the enter URL of the tab manager's current model; it falls back to the stack
        // item's own path when the item is not tabbed or has no current model, and returns null on
        // an empty stack.
        if (mPageStack != null && mPageStack.getCurrentPage() != null) {
            IWMLPageManager pageManager = mPageStack.getCurrentPage().pageManager;
            if (pageManager instanceof TabManager) {
                WMLPageModel model = ((TabManager) pageManager).getCurrentPage();
                if (model != null) {
                    return model.getEnterUrl();
                }
            }
            return mPageStack.getCurrentPage().pagePath;
        }
        return null;
    }

    public PageManager getPageManager() {
        return mPageManager;
    }

    public PageStack getPageStack() {
        return mPageStack;
    }

    /**
     * Maps the name through the tab manager's configuration when tabs are active; otherwise the
     * name is returned as given.
     */
    public String getTabConfigPageName(String pageName) {
        PageStack.StackItem item = mPageStack.getCurrentPage();
        if (item != null && item.pageManager instanceof TabManager) {
            TabManager tabManager = (TabManager) item.pageManager;
            return tabManager.getConfigPageName(pageName);
        }
        return pageName;
    }

    /**
     * Returns -1 as a no-tab-bar sentinel; because hasTabbar requires a non-empty tab list, any
     * other result is at least 1.
     */
    public int getTabbarCount() {
        if (hasTabbar()) {
            return mManifest.tabPageModel.tabs.size();
        }
        return -1;
    }

    /**
     * Returns -1 without a tab bar, and otherwise the manifest's tab position for the name, where
     * -1 means the name is not a tab.
     */
    public int getTabbarIndex(String pageName) {
        if (hasTabbar()) {
            return mManifest.tabPageModel.isPathInTabs(pageName);
        }
        return -1;
    }

    /**
     * A tab bar exists only when the manifest, its tab model and a non-empty tab list are all
     * present.
     */
    public boolean hasTabbar() {
        if (mManifest != null && mManifest.tabPageModel != null &&
                mManifest.tabPageModel.tabs != null && !mManifest.tabPageModel.tabs.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Installs the home page: the tab fragment when the manifest has a tab bar, otherwise the
     * manifest's home page. A start path that is not the home page is opened as the first page instead.
     */
    public void installHomePage(String startPath, String tabQuery) {
        // Ends either holding the fragment to install as the sole base page or returning early,
        // because a start page was opened instead or the configuration was missing.
        Fragment fragment;
        if (hasTabbar()) {
            // Arguments read by the tab fragment: the tab model, the default window settings and
            // the raw query that is forwarded to the tabs.
            Bundle args = new Bundle();
            args.putSerializable("key_page_tab_model", mManifest.tabPageModel);
            args.putSerializable("key_page_window_model", mManifest.defaultWindow);
            args.putString("key_page_tab_query", tabQuery);
            // A query carrying the share marker flags the tab fragment as opened from a share.
            if (!TextUtils.isEmpty(tabQuery) && tabQuery.contains("_wml_from_share=true")) {
                args.putBoolean("keyPageFromShare", true);
            }
            int tabIndex = mManifest.tabPageModel.isPathInTabs(startPath);
            // A start path that names a tab is passed as the starting tab, so the tab fragment
            // opens on it rather than on the first tab.
            if (tabIndex > -1) {
                args.putString("key_page_tab_start_index", startPath);
                JSONObject message = new JSONObject();
                message.put("pageName", startPath);
                message.put("message", startPath + "为tab页面，index为" + tabIndex);
                WMLAnalyzer.Log.d(getLogId(), "render", "PAGE_INFO",
                        LogStatus.SUCCESS, message);
            } else {
                // A non-tab start path is opened as the first page with a fade-in; fromStart is
                // true, so an unknown page is logged without leaving, and on success hasStartPath
                // stays true and the tab fragment is never installed.
                if (!TextUtils.isEmpty(startPath)) {
                    hasStartPath = true;
                    String path = startPath;
                    if (!TextUtils.isEmpty(tabQuery)) {
                        path = CommonUtils.appUrlQuery(startPath, tabQuery);
                    }
                    JSONObject message = new JSONObject();
                    message.put("pageName", startPath);
                    message.put("message", "以" + startPath + "作为初始页面");
                    WMLAnalyzer.Log.d(getLogId(), "render", "PAGE_INFO",
                            LogStatus.SUCCESS, message);
                    if (openPage(AnimType.POP, path, true, false, true)) return;
                }
            }
            // Reached when the start path is empty, names a tab, or failed to open; home will be
            // the base, so no home button is needed.
            hasStartPath = false;
            fragment = Fragment.instantiate(mContext, WMLTabFragment.class.getName(), args);
        } else {
            // Without tabs, the base page is the manifest entry keyed "homePage", which may be
            // absent.
            WMLAppManifest.PageModel pageModel = mManifest.pageList.get("homePage");

            if (!TextUtils.isEmpty(startPath)) {
                // Compares the start path with its query stripped to the home page name; for
                // example, "pages/detail?id=1" against "pages/index" differs, so the detail page
                // opens as the first page.
                if (!TextUtils.equals(Uri.parse(startPath).buildUpon().clearQuery().build().toString(), pageModel == null ? null : pageModel.pageName)) {
                    hasStartPath = true;
                    String path = startPath;
                    if (!TextUtils.isEmpty(tabQuery)) {
                        path = CommonUtils.appUrlQuery(startPath, tabQuery);
                    }

                    JSONObject message = new JSONObject();
                    message.put("pageName", startPath);
                    message.put("message", "以" + startPath + "作为初始页面");
                    WMLAnalyzer.Log.d(getLogId(), "render", "PAGE_INFO",
                            LogStatus.SUCCESS, message);
                    if (openPage(AnimType.POP, path, true, false, true)) return;
                }
            }

            hasStartPath = false;

            // A missing home entry or URL reports a page-not-found load error and returns with
            // nothing installed and the stack untouched.
            if (pageModel == null || TextUtils.isEmpty(pageModel.url)) {
                WMLServiceManager.getService(IWMLAppLoadService.class).onAppLoadError(mContext, (IWMLContext) mContext, new IWMLAppLoadService.WMLErrorInfo("", "", WMLError.ErrorType.PAGE_NOT_FOUND.errorCode, "配置信息有误", null));
                if (mContext instanceof com.taobao.windmill.bundle.container.core.IWMLContext) {
                    WMLUTUtils.Alarm.commitLaucherFail((com.taobao.windmill.bundle.container.core.IWMLContext) mContext,
                            WMLError.ErrorType.PAGE_NOT_FOUND.errorCode, "");

                    JSONObject message = new JSONObject();
                    message.put("pageName", "null");
                    message.put("message", "installHomePage:找不到页面信息,打开失败.");
                    WMLAnalyzer.Log.e(getLogId(), "render", "PAGE_INFO",
                            LogStatus.ERROR, message);
                }
                return;
            }

            // When the start path is the home page itself, its name and query are carried over so
            // home opens with the requested parameters; otherwise the URL comes from the manifest
            // entry plus the tab query.
            if (!TextUtils.isEmpty(startPath) &&
                    TextUtils.equals(Uri.parse(startPath).buildUpon().clearQuery().build().toString(),
                            pageModel.pageName)) {
                pageModel.pageName = startPath;
                startPath = CommonUtils.appUrlQuery(startPath, tabQuery);
            } else {
                startPath = CommonUtils.appUrlQuery(pageModel, tabQuery);
            }
            // Built with false as the third argument, so the home page is not treated as shared.
            WMLPageModel model = new WMLPageModel.PageModelBuilder(startPath).build(mContext, mManifest, false);

            // A path that resolves to no page model ends like missing configuration: a load error,
            // a launch-failure alarm when the activity supports it, and no fragment.
            if (model == null) {
                WMLServiceManager.getService(IWMLAppLoadService.class).onAppLoadError(mContext, (IWMLContext) mContext, new IWMLAppLoadService.WMLErrorInfo("", "", WMLError.ErrorType.PAGE_NOT_FOUND.errorCode, "配置信息有误", null));
                if (mContext instanceof com.taobao.windmill.bundle.container.core.IWMLContext) {
                    WMLUTUtils.Alarm.commitLaucherFail((com.taobao.windmill.bundle.container.core.IWMLContext) mContext,
                            WMLError.ErrorType.PAGE_NOT_FOUND.errorCode, "");

                    JSONObject message = new JSONObject();
                    message.put("pageName", startPath);
                    message.put("message", "installHomePage:找不到页面信息,打开失败.");
                    WMLAnalyzer.Log.e(getLogId(), "render", "PAGE_INFO",
                            LogStatus.ERROR, message);
                }
                return;
            }
            // Marked both home and first page, which separates this base page from pages pushed
            // later.
            model.isHomePage = true;
            model.isFirstPage = true;
            fragment = PageFactory.makeActionbarFragment(mContext, model);
            JSONObject message = new JSONObject();
            message.put("pageName", startPath);
            message.put("message", "installHomePage page success");
            WMLAnalyzer.Log.d(getLogId(), "render", "PAGE_INFO",
                    LogStatus.SUCCESS, message);
        }
        // Gives the fragment its host activity before it is attached.
        if (fragment instanceof WMLBaseFragment) {
            ((WMLBaseFragment) fragment).setActivity(mContext);
        }
        // Any existing fragments and stack entries are cleared so home becomes the only page;
        // reLaunchPage and popToHome rely on this.
        if (mPageManager.getCurrentFragment() != null) {
            clearPage();
        }

        // Launch success and render statistics are recorded only on this path, after a base
        // fragment has been chosen.
        WMLUTUtils.Alarm.commitLauncherSuccess((com.taobao.windmill.bundle.container.core.IWMLContext) mContext);
        WMLUTUtils.Stat.commitAppRendered(mContext, (com.taobao.windmill.bundle.container.core.IWMLContext) mContext);
        // The stack gets exactly one base entry, so canBack is false until another page is pushed.
        mPageStack.add("homePage", null);
        FragmentTransaction transaction = mPageManager.getFragmentManager().beginTransaction();
        // The first two animations apply when the fragment enters, and the last two when it is
        // popped from the back stack.
        transaction.setCustomAnimations(R.anim.wml_fade_in, R.anim.wml_fade_out, R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        // Tag "0" marks the base fragment in the shared page container.
        transaction.add(R.id.wml_tab_page_container, fragment, "0");
        transaction.commit();
        // Keeps the page manager's current-fragment reference in step with the transaction just
        // committed.
        mPageManager.updateCurrentFragment(fragment);
    }

    /**
     * Tells the UI whether a home button is needed; it is true only while a non-home start page
     * sits with no home page beneath it.
     */
    public boolean needHomeButton() {
        return hasStartPath;
    }

    /**
     * Adds a placeholder entry before pushing, so the new page sits one level deeper; the
     * placeholder stays even if the open fails, and fromStart true keeps an unknown page inside
     * the app.
     */
    public boolean openPageAndAddProxy(AnimType type, String path) {
        mPageStack.addProxy("");
        return openPage(type, path, true, false);
    }

    @Override
    public void openPageInApp(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        path = getPossibleABTestUrl(path);
        WMLPageModel model = new WMLPageModel.PageModelBuilder(path).build();
        model.setCustomAnimations(R.anim.wml_push_left_in, R.anim.wml_push_left_out, R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        mPageManager.push(model);
    }

    /**
     * Opens a page as a second floor over the current page; an empty path is rejected without any
     * other action.
     */
    public boolean openSecondFloor(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        path = getPossibleABTestUrl(path);
        WMLPageModel model = new WMLPageModel.PageModelBuilder(path).build(mContext, mManifest, false);
        // An unknown page is handed to the activity to open by URL, and the call reports false
        // even though navigation continues elsewhere.
        if (model == null) {
            if (mContext instanceof WMLActivity) {
                ((WMLActivity) mContext).onStartActivityByUrl(path);
            }
            JSONObject message = new JSONObject();
            message.put("pageName", path);
            message.put("message", "openSecondFloor,找不到页面信息,跳出MiniApp.");
            WMLAnalyzer.Log.e(getLogId(), "render", "PAGE_INFO",
                    LogStatus.ERROR, message);
            return false;
        }
        JSONObject message = new JSONObject();
        message.put("pageName", path);
        message.put("message", "openSecondFloor success");
        WMLAnalyzer.Log.d(getLogId(), "render", "PAGE_INFO",
                LogStatus.SUCCESS, message);
        // A tab manager keeps the second floor inside itself; otherwise it is pushed on the main
        // manager with the dedicated second-floor animations.
        PageStack.StackItem stackItem = mPageStack.getCurrentPage();
        if (stackItem != null &&
                stackItem.pageManager != null &&
                stackItem.pageManager instanceof TabManager) {
            return ((TabManager) stackItem.pageManager).pushSecondFloor(model);
        } else {
            model.setCustomAnimations(R.anim.wml_sf_push_enter, R.anim.wml_sf_push_exit, R.anim.wml_sf_pop_enter, R.anim.wml_sf_pop_exit);
            return mPageManager.push(model);
        }
    }

    @Override
    public void pop() {
        // A visible second floor is closed first; otherwise the main manager pops, and when it has
        // nothing left to pop the activity finishes.
        if (isSecondFloorCurrent()) {
            popFromSecondFloor();
        } else {
            if (!mPageManager.pop()) {
                mContext.finish();
            }
        }
    }

    /**
     * Always returns true; when there is no tab manager it pops to the last stack index with the
     * second-floor animation, and finishes the activity if that pop fails.
     */
    public boolean popFromSecondFloor() {
        PageStack.StackItem stackItem = mPageStack.getCurrentPage();
        if (stackItem != null &&
                stackItem.pageManager != null &&
                stackItem.pageManager instanceof TabManager) {
            ((TabManager) stackItem.pageManager).popSecondFloor();
            return true;
        } else {
            if (!mPageManager.pop(AnimType.SECOND_FLOOR, mPageStack.size() - 1)) {
                mContext.finish();
            }
            return true;
        }
    }

    public void popToHome() {
        popToHome(false);
    }

    /**
     * Pops the main manager back to the given stack position and returns its result.
     */
    public boolean popToIndex(AnimType type, int index) {
        return mPageManager.pop(type, index);
    }

    public boolean reLaunchPage(AnimType type, String startPath) {
        // An empty path simply rebuilds home; the flag is not set, since home is then already the
        // base.
        if (TextUtils.isEmpty(startPath)) {
            installHomePage(null, null);
            return true;
        }
        // The target is resolved first, so an unknown page returns false while the current pages
        // stay intact.
        WMLPageModel pageModel = new WMLPageModel.PageModelBuilder(startPath).build(mContext, mManifest, false);
        if (pageModel == null) {
            return false;
        }

        Uri uri = Uri.parse(startPath);
        boolean targetIsOK;

        // With tabs, a non-tab target replaces everything as a single pushed page, while a tab
        // target reinstalls home, which opens that tab with the target's query.
        if (hasTabbar()) {
            int index = mManifest.tabPageModel.isPathInTabs(startPath);
            // 如果不是tab页面
            if (index <= -1) {
                clearPage();
                targetIsOK = openPage(type, startPath);
            } else {
                installHomePage(startPath, CommonUtils.getQueryFromOrgUrl(uri));
                targetIsOK = true;
            }
        } // 如果是首页
        else if (uri.buildUpon().clearQuery().toString().equals(mManifest.pageList.get("homePage").pageName)) {
            installHomePage(null, CommonUtils.getQueryFromOrgUrl(uri));
            targetIsOK = true;
        } // 非首页
        else {
            clearPage();
            targetIsOK = openPage(type, startPath);
        }

        // Recording the relaunch makes the next popToHome rebuild home, because the relaunched
        // page may have no home beneath it.
        if (targetIsOK) {
            isReLaunch = true;
        }

        return targetIsOK;
    }

    /**
     * Replaces the current page instead of pushing; an empty path returns false without action.
     */
    public boolean redirectTo(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        path = getPossibleABTestUrl(path);
        WMLPageModel model = new WMLPageModel.PageModelBuilder(path).build(mContext, mManifest, false);
        // An unknown page is passed to the router service when one is registered, and the call
        // still returns false.
        if (model == null) {
            IWMLRouterService routerService = WML.getInstance().getService(IWMLRouterService.class);
            if (routerService != null)
                routerService.openURL(mContext, path);

            JSONObject message = new JSONObject();
            message.put("pageName", path);
            message.put("message", "redirectTo,找不到页面信息,跳出MiniApp.");
            WMLAnalyzer.Log.e(getLogId(), "render", "PAGE_INFO",
                    LogStatus.ERROR, message);
            return false;
        }
        JSONObject message = new JSONObject();
        message.put("pageName", path);
        message.put("message", "redirectTo success");
        WMLAnalyzer.Log.d(getLogId(), "render", "PAGE_INFO",
                LogStatus.SUCCESS, message);
        model.setCustomAnimations(R.anim.wml_push_left_in, R.anim.wml_push_left_out, R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        return mPageManager.replace(model);
    }

    /**
     * Reloads only when the current fragment is a page fragment; other fragments are left alone.
     */
    public void reloadCurrentPage() {
        if (getCurrentFragment() instanceof WMLBaseFragment) {
            ((WMLBaseFragment) getCurrentFragment()).reload();
        }
    }

    /**
     * Asks the tab manager to drop the tab at oldIndex, using the manifest's page name at that
     * position; a non-tab current item, a false result or any exception, such as an out-of-range
     * index, gives false.
     */
    public boolean removeTabbarPage(int oldIndex) {
        try {
            PageStack.StackItem stackItem = mPageStack.getCurrentPage();
            if (stackItem != null && stackItem.pageManager != null &&
                    stackItem.pageManager instanceof TabManager) {
                if (((TabManager) stackItem.pageManager).remove(oldIndex,
                        mManifest.tabPageModel.tabs.get(oldIndex).pageName))
                    return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void showErrorFragment(IWMLAppLoadService.WMLErrorInfo info) {
        Bundle args = new Bundle();
        args.putString(WMLErrorFragment.KEY_ERROR_TITLE, info.errorTitle);
        args.putString(WMLErrorFragment.KEY_ERROR_DESC, info.subTitle);
        args.putString(WMLErrorFragment.KEY_ERROR_CODE, info.errCode);
        args.putString(WMLErrorFragment.KEY_ERROR_MSG, info.errorMsg);
        args.putString(WMLErrorFragment.KEY_ERROR_LOGO, info.errorLogo);
        args.putBoolean(WMLErrorFragment.KEY_HIDE_BACK_BTN, true);
        args.putString(WMLErrorFragment.KEY_BUTTON_TEXT, info.buttonText);
        args.putString(WMLErrorFragment.KEY_BUTTON_NAV_URL, info.buttonUrl);
        Fragment fragment = Fragment.instantiate(mContext, WMLErrorFragment.class.getName(), args);

        if (fragment instanceof WMLBaseFragment) {
            ((WMLBaseFragment) fragment).setActivity(mContext);
        }
        // Existing pages are cleared first so the error page is the only fragment and the stack
        // holds a single entry.
        if (mPageManager.getCurrentFragment() != null) {
            clearPage();
        }
        mPageStack.add("homePage", null);
        FragmentTransaction transaction = mPageManager.getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.wml_fade_in, R.anim.wml_fade_out, R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        transaction.add(R.id.wml_tab_page_container, fragment, "0");
        transaction.commit();
        mPageManager.updateCurrentFragment(fragment);
    }

    /**
     * Switches the tab manager's page without marking it as the first page.
     */
    public boolean switchPage(int tabIndex, String pageName) {
        return switchPage(tabIndex, pageName, false, false);
    }

    /**
     * Returns the tab's index, or -1 when the name is not a tab, in which case nothing changes; it
     * expects the manifest to have a tab model.
     */
    public int switchTab(String pageName) {
        int tabIndex = -1;
        if ((tabIndex = mManifest.tabPageModel.isPathInTabs(pageName)) > -1) {
            WMLTabFragment tabFragment = null;
            // pop pages until the tab fragment is on top, or drop everything when nothing can be popped
            while (true) {
                // Each pass checks the current fragment, stops at the tab fragment, and otherwise
                // pops once.
                Fragment fragment = mPageManager.getCurrentFragment();
                if (fragment instanceof WMLTabFragment) {
                    tabFragment = (WMLTabFragment) fragment;
                    break;
                } else if (!mPageManager.pop()) {
                    // When nothing can be popped, the remaining fragment is removed and the stack
                    // and current reference are reset, so a fresh home can be installed below.
                    FragmentTransaction transaction = mPageManager.getFragmentManager().beginTransaction();
                    transaction.remove(fragment);
                    transaction.commit();
                    mPageStack.clear();
                    mPageManager.updateCurrentFragment(null);
                    break;
                }
                // Stops when the manager reports no current fragment, rather than looping on an
                // empty container.
                if (fragment == null) {
                    break;
                }
            }
            // With no tab fragment left, home is rebuilt with the path split into a tab path and
            // query, so "pages/cart?x=1" becomes "pages/cart" and "x=1", and installHomePage
            // selects that tab.
            if (tabFragment == null) {
                Uri uri = Uri.parse(pageName);
                String query = uri.getEncodedQuery();
                String tabPath = uri.buildUpon().clearQuery().toString();
                installHomePage(tabPath, query);
            } else {
                // Loads the tab's page first, then moves the tab bar highlight to match.
                switchPage(tabIndex, pageName);
                tabFragment.switchTabBar(tabIndex);
            }
        }
        return tabIndex;
    }

    /**
     * Replaces the current stack item's pages and manager so the stack mirrors the tab manager's
     * own list.
     */
    public void updateCurrentTabPage(ArrayList<WMLPageModel> pageStack, TabManager tabManager) {
        mPageStack.updateCurrentPage(pageStack, tabManager);
    }

    /**
     * Resolves the path, applies the animation that matches the type and pushes on the main
     * manager; an empty path returns false.
     */
    private boolean openPage(AnimType type, String path, boolean fromStart, boolean isShare, boolean isFirstPage) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        path = getPossibleABTestUrl(path);
        WMLPageModel model = new WMLPageModel.PageModelBuilder(path).build(mContext, mManifest, isShare);
        if (model == null) {
            // When fromStart is false and the activity can open URLs, an unknown page leaves the
            // app; otherwise the failure is only logged, so a failed start falls back to
            // installing home.
            if (!fromStart && mContext instanceof WMLActivity) {
                ((WMLActivity) mContext).onStartActivityByUrl(path);
                JSONObject message = new JSONObject();
                message.put("pageName", path);
                message.put("message", "open page:找不到页面信息,跳出MiniApp.");
                WMLAnalyzer.Log.e(getLogId(), "render", "PAGE_INFO",
                        LogStatus.ERROR, message);
                return false;
            }
            JSONObject message = new JSONObject();
            message.put("pageName", path);
            message.put("message", "open page:找不到页面信息,跳转失败.");
            WMLAnalyzer.Log.e(getLogId(), "render", "PAGE_INFO",
                    LogStatus.ERROR, message);
            return false;
        }
        JSONObject message = new JSONObject();
        message.put("pageName", path);
        message.put("message", "open page success");
        WMLAnalyzer.Log.d(getLogId(), "render", "PAGE_INFO",
                LogStatus.SUCCESS, message);
        model.isFirstPage = isFirstPage;
        // PUSH slides in from the side, POP fades in, and any other type keeps the model's own
        // animations.
        if (type == AnimType.PUSH) {
            model.setCustomAnimations(R.anim.wml_push_left_in, R.anim.wml_push_left_out, R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        } else if (type == AnimType.POP) {
            model.setCustomAnimations(R.anim.wml_fade_in, R.anim.wml_fade_out, R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        }
        return mPageManager.push(model);
    }


    @Override
    public void popToHome(boolean force) {
        // When a start page or a relaunch replaced home, there is no home to pop to, so it is
        // rebuilt; installHomePage with no start path also clears hasStartPath.
        if (hasStartPath || isReLaunch) {
            installHomePage(null, null);
            isReLaunch = false;
        } else {
            // Otherwise the main manager pops to the base entry at index 0.
            mPageManager.pop(AnimType.PUSH, 0);
            // A forced return also selects the first tab, both its page and the tab bar;
            // exceptions here are logged and do not stop the activity from being notified.
            if (force) {
                Fragment mCurrentFragment = mPageManager.mCurrentFragment;
                if (mCurrentFragment instanceof WMLTabFragment) {
                    try {
                        WMLAppManifest.TabPageModel savedTabModel = ((WMLTabFragment) mCurrentFragment).getTabPageModel();
                        switchPage(0, savedTabModel.tabs.get(0).pageName);
                        ((WMLTabFragment) mPageManager.mCurrentFragment).switchTabBar(0);
                    } catch (Exception e) {
                        Log.e(TAG, "popToHome: ", e);
                    }
                }
            }
        }
        ((WMLActivity) mContext).onPopToHome();
    }

    /**
     * An external request is marked as the first page in the tab.
     */
    public boolean switchPage(boolean fromExternal, int tabIndex, String pageName) {
        return switchPage(tabIndex, pageName, false, fromExternal);
    }

    /**
     * Succeeds only when the current stack item is a tab manager that accepts the push; fromStart
     * is passed to the builder as its third argument.
     */
    private boolean switchPage(int tabIndex, String pageName, boolean fromStart, boolean isFirstPage) {
        if (TextUtils.isEmpty(pageName)) {
            return false;
        }
        pageName = getPossibleABTestUrl(pageName);
        WMLPageModel model = new WMLPageModel.PageModelBuilder(pageName).build(mContext, mManifest, fromStart);
        // An unknown page is handed to the activity to open by URL when it can, and false is
        // returned in every case.
        if (model == null) {
            if (mContext instanceof WMLActivity) {
                ((WMLActivity) mContext).onStartActivityByUrl(pageName);
                JSONObject message = new JSONObject();
                message.put("pageName", pageName);
                message.put("message", "switch page,找不到页面信息,跳出MiniApp.");
                WMLAnalyzer.Log.e(getLogId(), "render", "PAGE_INFO",
                        LogStatus.ERROR, message);
            }
            return false;
        }
        JSONObject message = new JSONObject();
        message.put("pageName", pageName);
        message.put("message", "switch page success");
        WMLAnalyzer.Log.d(getLogId(), "render", "PAGE_INFO",
                LogStatus.SUCCESS, message);

        // Tab pages count as home pages and carry the index of the tab that shows them.
        model.isHomePage = true;
        model.isFirstPage = isFirstPage;
        model.tabIndex = tabIndex;

        PageStack.StackItem stackItem = mPageStack.getCurrentPage();
        if (stackItem != null &&
                stackItem.pageManager != null &&
                stackItem.pageManager instanceof TabManager &&
                stackItem.pageManager.push(model)) {
            // After a successful push, the stack item is refreshed from the tab manager's page
            // list so the two do not drift apart.
            mPageStack.updateCurrentPage((ArrayList) stackItem.pageManager.getPageStack(), stackItem.pageManager);
            return true;
        }
        return false;
    }

    @Override
    public void openPageInApp(String path, WMLAppManifest.PageType type) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        path = getPossibleABTestUrl(path);
        WMLPageModel model = new WMLPageModel.PageModelBuilder(path).build();
        model.getPageModel().type = type;
        model.setCustomAnimations(R.anim.wml_push_left_in, R.anim.wml_push_left_out, R.anim.wml_push_right_in, R.anim.wml_push_right_out);
        mPageManager.push(model);
    }

    @Override
    public void openPage(String url) {
        openPage(AnimType.PUSH, url, false, false);
    }

    /**
     * Same as the single-argument form but with the caller's animation type; returns whether the
     * push happened.
     */
    public boolean openPage(AnimType type, String url) {
        return openPage(type, url, false, false);
    }

}
