package com.global.seller.center.middleware.ui.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.language.SellerLanguageManager;
import app.util3.WindowFlags;
import app.runtime.global.AppGlobals;
import app.tracking.UtTrackUtils;
import app.utils.ActivityTracker;

import com.bralelix.service.utils.Logger2;
import com.global.seller.center.middleware.log.AppLog;
import com.taobao.monitor.procedure.IPageNameTransfer;
import com.taobao.qui.component.CoProgressDialog;

import procedure.PageProcedure;
import procedure.ProcedureManager;
import hooks.AppHookInstaller;
import lib.seller.center.sdk.foundation.framework.monitor.MonitorType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class AbsBaseActivity extends DebugBaseActivity implements IPageNameTransfer {
    public String trackTag = "pageTrack";

    public Handler handler;

    @Override
    public void attachBaseContext(Context base) {
        // Night mode is forced off for every activity. The app-chosen locale is applied before any
        // resources load.
        Configuration override = new Configuration();
        override.uiMode = Configuration.UI_MODE_NIGHT_NO;
        // If the locale lookup or update fails, the override still carries the night-mode setting
        // and is applied below.
        try {
            Locale locale = SellerLanguageManager.getInstance().getLocale();
            // From API 24 the locale travels as a LocaleList. LocaleList.setDefault also changes
            // the process-wide default. Older versions update the base resources in place.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                override.setLocale(locale);
                LocaleList localeList = new LocaleList(locale);
                LocaleList.setDefault(localeList);
                override.setLocales(localeList);
                this.applyOverrideConfiguration(override);
            } else {
                override.locale = locale;
                base.getResources().updateConfiguration(override, base.getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
        }
        // createConfigurationContext applies the override even when the locale step failed.
        super.attachBaseContext(base.createConfigurationContext(override));

        // A hook failure is logged and does not stop the activity from attaching.
        try {
            AppHookInstaller.install(this);
        } catch (Throwable t) {
            Logger2.logThrowable(trackTag, t);
        }
        if (AppGlobals.getActivityStack() != null) {
            AppGlobals.getActivityStack().onAttach();
        }
    }

    public void dismissProgressDialog() {

        // Once the activity is finishing, nothing is dismissed here; onDestroy dismisses the
        // dialog itself.
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Draws the status bar white with dark icons, under the white title bars of the message pages.
     */
    public void refreshWindowStyle() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0xFFFFFFFF);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Called once the page's layout is set: the status bar goes with the page's white title bar.
     */
    public void onContentViewSet() {
        refreshWindowStyle();
    }

    /** The status bar of a page with a title bar of its own: white with dark icons, as the base draws it. */
    public void setupStatusBar() {
        refreshWindowStyle();
    }

    public void setTransparentStatusBar() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // ARGB black at alpha 0x40, roughly 25% opacity.
        window.setStatusBarColor(0x40000000);
        // Content lays out beneath the status bar, and the layout does not shift when the system
        // bars show or hide.
        int systemUI = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        decorView.setSystemUiVisibility(systemUI);
    }

    public CoProgressDialog progressDialog;

    /** The base's own views: none to set up here, as the loading state is a dialog made when first shown. */
    public void initBaseViews() {
    }

    /** A page's title bar is one of its own views; the base has no toolbar of its own to set up. */
    public void setupToolbar() {
    }

    /** The view that holds a page's named pages (showPage); a page without any has none. */
    public int getContainerId() {
        return View.NO_ID;
    }

    /** A page's hook once its content is set; the base has nothing of its own to set up. */
    public void initContentView() {
    }

    /** Shows the named page (a fragment mapped by the manifest's "page:<name>" meta-data) in the container, with the parameters as its arguments. */
    public void showPage(String name, HashMap<String, Object> params) {
        openH5Page(name, params, false);
    }

    /** The named page (a fragment mapped by the manifest's "page:<name>" meta-data), the parameters its arguments. */
    private Fragment createPage(String name, HashMap<String, Object> params) throws Exception {
        ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        Fragment page = (Fragment) Class.forName(info.metaData.getString("page:" + name)).newInstance();
        Bundle arguments = new Bundle();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() instanceof Boolean) {
                arguments.putBoolean(param.getKey(), (Boolean) param.getValue());
            } else {
                arguments.putString(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        page.setArguments(arguments);
        return page;
    }

    /** As showPage; with addToBackStack, back returns to the page shown before. */
    public void openH5Page(String name, HashMap<String, Object> params, boolean addToBackStack) {
        try {
            Fragment page = createPage(name, params);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(getContainerId(), page, name);
            if (addToBackStack) {
                transaction.addToBackStack(name);
            }
            transaction.commit();
        } catch (Exception e) {
            Log.e(trackTag, "no page " + name, e);
        }
    }

    /** The fragment that showFragment shows last. */
    public Fragment currentFragment;

    /** The name of the fragment that showFragment shows last. */
    public String currentTag;

    /** Shows the tab of the given name, as showFragment shows it. */
    public void switchFragment(String name) {
        showFragment(name);
    }

    /** The view that holds the fragments that showFragment shows; a page without any has none. */
    public int getFragmentContainerId() {
        return View.NO_ID;
    }

    public void showFragment(String name) {
        showFragment(name, new HashMap<String, Object>());
    }

    /**
     * Shows the named page (as showPage names it) in the fragment container, made once and kept under its name;
     * the one shown before is hidden.
     */
    public void showFragment(String name, HashMap<String, Object> params) {
        try {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(name);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (fragment == null) {
                fragment = createPage(name, params);
                transaction.add(getFragmentContainerId(), fragment, name);
            }
            if (currentFragment != null && currentFragment != fragment) {
                transaction.hide(currentFragment);
            }
            transaction.show(fragment).commitNowAllowingStateLoss();
            currentFragment = fragment;
            currentTag = name;
        } catch (Exception e) {
            Log.e(trackTag, "no page " + name, e);
        }
    }

    /** Back: taken by the fragment shown, else the page shown before, or the page closes when there is none. */
    public void handleBackPressed() {
        if (currentFragment instanceof AbsBaseFragment && ((AbsBaseFragment) currentFragment).onKeyBack()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /** The page's loading state is the progress dialog. */
    public void showLoading() {
        showProgressDialog();
    }

    public void hideLoading() {
        dismissProgressDialog();
    }

    public Context getContext() {
        return this;
    }

    public void showProgress() {
        showProgressDialog();
    }

    public void hideProgress() {
        dismissProgressDialog();
    }

    /** Hides the loading dialog, unless the page is finishing or gone. */
    public void hideLoadingIfAlive() {
        if (!isFinishing() && !isDestroyed()) {
            hideLoading();
        }
    }

    /** Dismisses the progress dialog, unless the page is finishing or gone. */
    public void dismissDialogIfAlive() {
        if (!isFinishing() && !isDestroyed()) {
            dismissProgressDialog();
        }
    }

    public void showProgressDialog() {
        // Created once and reused. A call while the dialog is already showing does nothing.
        if (progressDialog == null) {
            progressDialog = new CoProgressDialog(this);
        }
        if (progressDialog.isShowing()) {

            return;
        }
        progressDialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        disableAutofill();

        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + " onCreate");

        // Paired with onActivityStopped in onDestroy.
        ActivityTracker.getInstance().push(this);

        // Popped in onDestroy with a second call, so an override must return the same object each
        // time. The default pushes null.
        ProcedureManager.getInstance().push(getPageProcedure());
    }

    @Override
    public void onDestroy() {
        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + " onDestroy");

        super.onDestroy();
        AppGlobals.getEventListener().onPageDestroy(this);
        if (handler != null) {
            // Drops every pending callback and message so nothing runs against the destroyed
            // activity.
            handler.removeCallbacksAndMessages(null);
        }

        ProcedureManager.getInstance().pop(getPageProcedure());

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        ActivityTracker.getInstance().onActivityStopped(this);
    }


    public void onPause() {
        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + " onPause");
        String onPauseTrackName = getOnPauseTrackName();
        // Tracking fires only when a subclass returns a non-empty name; the default null skips it.
        if (!TextUtils.isEmpty(onPauseTrackName)) {
            UtTrackUtils.updatePageAndDisappear(this,onPauseTrackName, null);
        }

        super.onPause();

    }


    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + ", onRestoreInstanceState(savedInstanceState)");
    }

    public void onResume() {

        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + " onResume");

        String onResumeTrackName = getOnResumeTrackName();
        if (!TextUtils.isEmpty(onResumeTrackName)) {
            // Sent before super.onResume, so the page appear is recorded before the activity
            // reports resumed.
            UtTrackUtils.pageAppear2(this, onResumeTrackName);
        }

        super.onResume();

        ProcedureManager.getInstance().resume(getPageProcedure());

        // needLogin defaults to true. The base checkLogin only logs, so subclasses must override
        // it to act.
        if (needLogin()) {
            checkLogin();
        }
    }

    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + ", onSaveInstanceState(outState, outPersistentState)");
    }

    public void onStart() {
        super.onStart();
        // setCurrent and clearCurrent in onStop bracket the visible period.
        ActivityTracker.getInstance().setCurrent(this);
    }

    public void onStop() {
        super.onStop();
        ActivityTracker.getInstance().clearCurrent(this);
    }

    public void startActivityForResult(Intent opened, int uuid) {
        super.startActivityForResult(opened, uuid);
        AppLog.logWarning("ActivityCallbacks", "startActivityForResult: " + opened.getComponent());
    }

    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + ", onRestoreInstanceState(savedInstanceState, persistentState)");
    }


    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + ", onSaveInstanceState(outState)");
    }

    public void checkLogin() {
        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + " checkLogin, " +
                "needLogin: " + needLogin() + ", isLogin: " + AppGlobals.getUserInfoProvider().isLoggedIn());
    }


    /**
     * Defaults to the simple class name through getPageName.
     */
    public String alias() {
        return this.getPageName();
    }

    public String getPageName() {
        return pageName != null ? pageName : this.getClass().getSimpleName();
    }

    private String pageName;

    /** Names the page for the tracking, in place of its class name. */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /** The id of the view in the page's layout that holds its content; none by default. */
    public int getContainerViewId() {
        return 0;
    }

    /** Once the page's layout is set: the base's settings applied to its content view, if it has one. */
    public void setupContentView() {
        if (getContainerViewId() != 0 && findViewById(getContainerViewId()) != null) {
            onContentViewSet();
        }
    }

    /** The page's name in the user tracking; the page's name unless a page gives its own. */
    public String getUTPageName() {
        return getPageName();
    }

    /** The page's tag; its name unless a page gives its own. */
    public String getPageTag() {
        return getPageName();
    }

    /** Before the page is created: its window, as setupWindow sets it. */
    public void beforeCreate() {
        setupWindow();
    }

    /** A page drawn beneath the status bar: the bar is made transparent over it. */
    /** The page's window: its status bar, as initStatusBar sets it. */
    public void setupWindow() {
        initStatusBar();
    }

    public void initStatusBar() {
        setTransparentStatusBar();
    }

    public String getOnResumeTrackName() {
        return null;
    }

    public String getOnPauseTrackName() {
        return null;
    }

    /**
     * On devices below API 26 the call is missing and the Throwable is swallowed.
     */
    @TargetApi(26)
    public final void disableAutofill() {
        try {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        } catch (Throwable t) {
        }
    }

    public PageProcedure getPageProcedure() {
        return null;
    }


    public boolean needLogin() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lets the page draw under a translucent status bar where the app runs immersive; its title bar
     * then pads itself below the status bar.
     */
    public void initImmersive() {
        getWindow().setFlags(WindowFlags.addTranslucentStatusFlag(0), WindowFlags.addTranslucentStatusFlag(0));
    }

    /** The kind of page for the page load monitor. */
    public MonitorType getMonitorType() {
        return MonitorType.DEFAULT;
    }

    /** A page's hook to style the status bar; the base leaves it as the window has it. */
    public void updateStatusBar() {
    }
}
