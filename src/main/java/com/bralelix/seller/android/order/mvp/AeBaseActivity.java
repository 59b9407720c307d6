/*
 * A deprecated base activity that sets up the window on create and logs each lifecycle step under
 * logTag. It forwards create, start, stop and destroy events to MobileBasicInfoHelper, and create
 * and resume events to PageTracker. Subclasses customise it through hook methods:
 * getPageTrackInfo, shouldTrackPage, trackPageView and shouldShowBackButton. On destroy it clears
 * the shared progressDialog and mainHandler, which subclasses assign.
 */
package com.bralelix.seller.android.order.mvp;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.bralelix.seller.common.base.BaseActivity;
import com.taobao.qui.component.CoProgressDialog;

import lib.framework.app.core.support.base.lifecycle.MobileBasicInfoHelper;
import lib.framework.app.core.support.base.track.PageTrackInfo;
import lib.framework.app.core.support.base.track.PageTracker;
import lib.framework.app.core.support.log.Logger;

@Deprecated
public class AeBaseActivity extends BaseActivity {

    /**
     * Not created here; hideProgress and onDestroy dismiss it only while it is showing.
     */
    public CoProgressDialog progressDialog;
    /**
     * Any handler a subclass assigns here has all of its pending work dropped in onDestroy.
     */
    public Handler mainHandler;
    public String logTag = "pageTrack";

    /**
     * The call needs API 26. Catching Throwable means that any failure, including an error thrown
     * on an older release, leaves the window unchanged instead of crashing onCreate.
     */
    @TargetApi(26)
    public final void disableAutofill() {
        try {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        } catch (Throwable ignore) {
        }
    }

    /**
     * On Lollipop and later, the window draws its own status-bar background in a translucent
     * black, and the layout flags let content extend under the bar. On KitKat, the
     * translucent-status flag is set instead. Earlier releases are left unchanged.
     */
    public void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上
            Window window = getWindow();
            View decorView = window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // An ARGB colour: alpha 0x40 over black.
            window.setStatusBarColor(0x40000000);

            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN); // =
            // SYSTEM_UI_FLAG_LAYOUT_FLAGS

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4及以上
            Window win = getWindow();
            win.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    /**
     * Does nothing once the activity is finishing; in that case onDestroy dismisses the dialog.
     */
    public void hideProgress() {
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the window flags are set before the parent's onCreate and
        // any content a subclass sets up afterwards.
        makeStatusBarTransparent();
        super.onCreate(savedInstanceState);
        disableAutofill();
        // shouldShowBackButton is read only here, so changing its result later has no effect on
        // the up button.
        setHomeAsUp(shouldShowBackButton());
        Logger.info(logTag, getClass().getSimpleName() + " onCreate");
        MobileBasicInfoHelper.getInstance().onActivityCreated(this);
        // The default getPageTrackInfo returns null, so the tracker receives null unless a
        // subclass overrides it.
        PageTracker.getInstance().onPageCreate(getPageTrackInfo());
    }

    @Override
    public void onDestroy() {
        Logger.info(logTag, getClass().getSimpleName() + " onDestroy");
        super.onDestroy();
        if (mainHandler != null) {
            // A null token matches every callback and message, so nothing posted earlier runs
            // after the activity is gone.
            mainHandler.removeCallbacksAndMessages(null); // remove all the callbacks and pending messages
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        MobileBasicInfoHelper.getInstance().onActivityDestroyed(this);
    }

    @Override
    public void onPause() {
        Logger.info(logTag, getClass().getSimpleName() + " onPause");
        super.onPause();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.info(logTag, getClass().getSimpleName() + ", onRestoreInstanceState(savedInstanceState)");
    }

    @Override
    public void onResume() {
        Logger.info(logTag, getClass().getSimpleName() + " onResume");
        super.onResume();
        PageTracker.getInstance().onPageResume(getPageTrackInfo());
        // Runs on every resume, not only the first, so an overriding trackPageView fires again
        // each time the user returns to the page.
        if (shouldTrackPage()) {
            trackPageView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Logger.info(logTag, getClass().getSimpleName() + ", onSaveInstanceState(outState, outPersistentState)");
    }

    @Override
    public void onStart() {
        super.onStart();
        MobileBasicInfoHelper.getInstance().onActivityStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MobileBasicInfoHelper.getInstance().onActivityStopped(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // Logs the explicit target component, which is null for an implicit intent.
        Logger.debug("ActivityCallbacks", "startActivityForResult: " + intent.getComponent());
    }

    /**
     * Empty by default; subclasses override it to report a page view, and onResume calls it
     * whenever shouldTrackPage returns true.
     */
    public void trackPageView() {}

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        Logger.info(logTag, getClass().getSimpleName() + ", onRestoreInstanceState(savedInstanceState, persistentState)");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info(logTag, getClass().getSimpleName() + ", onSaveInstanceState(outState)");
    }

    /**
     * Hook read in onCreate and onResume; subclasses return their own tracking info.
     */
    public PageTrackInfo getPageTrackInfo() {
        return null;
    }

    /**
     * Returning false stops onResume from calling trackPageView, while the PageTracker resume
     * event is still sent.
     */
    public boolean shouldTrackPage() {
        return true;
    }

    /** Whether the page's action bar shows the up button; set when the page is created. */
    public boolean shouldShowBackButton() {
        return false;
    }

    /** The page's name, as its pages report it. */
    public String getPage() {
        return getClass().getSimpleName();
    }

    /** The page's key, as its pages report it. */
    public String getPageKey() {
        // Defaults to getPage, so a subclass that overrides only getPage changes both values.
        return getPage();
    }
}
