/*
 * Base fragment that ties each page to ProcedureManager and logs its lifecycle with its
 * visibility. The procedure from getPageProcedure is pushed in onCreate, resumed in each onResume
 * and popped in onDestroy. Each of these calls getPageProcedure afresh, so an override that builds
 * a new object per call hands different objects to push and pop. A progress dialog on the host
 * activity is made on first use and released on destroy. FragmentVisibilityTracker is told of
 * starts and of every visibility-hint change.
 */
package com.global.seller.center.middleware.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.runtime.global.AppGlobals;
import app.trace.FragmentVisibilityTracker;

import com.global.seller.center.middleware.log.AppLog;
import com.taobao.monitor.procedure.IPageNameTransfer;
import com.taobao.qui.component.CoProgressDialog;

import procedure.PageProcedure;
import procedure.ProcedureManager;

public class AbsBaseFragment extends Fragment implements IPageNameTransfer {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProcedureManager.getInstance().push(getPageProcedure());
    }

    /**
     * Null by default, so push, resume and pop all receive null unless a subclass overrides this.
     */
    public PageProcedure getPageProcedure() {
        return null;
    }

    /**
     * Does nothing if no dialog has been made yet or it is already hidden.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public CoProgressDialog progressDialog;

    /** The page's loading state is a progress dialog on its host page; a call while it shows does nothing. */
    public void showProgress() {
        if (progressDialog == null) {
            // Made once, on the host activity, then reused by every later call until onDestroy
            // clears it.
            progressDialog = new CoProgressDialog(getActivity());
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        dismissProgressDialog();
    }

    /** Called when the page is shown again; the base itself holds nothing to refresh. */
    /** Back on the page that shows this fragment: true when the fragment has taken it (its host then stays). */
    public boolean onKeyBack() {
        // The default false lets AbsBaseActivity.handleBackPressed go on to pop its back stack or
        // finish the activity.
        return false;
    }

    public void refreshFragment() {
    }


    public String trackTag = "pageTrack";

    /**
     * One tracker per fragment instance, fed by onStart and by every setUserVisibleHint call.
     */
    public FragmentVisibilityTracker visibilityTracker = new FragmentVisibilityTracker();

    @Override
    public void onStart() {
        super.onStart();
        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + " onStart " + getVisibilityState());
        visibilityTracker.onFragmentStarted(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + " onResume " + getVisibilityState());
        // Runs after super.onResume, on every resume, not only the first.
        ProcedureManager.getInstance().resume(getPageProcedure());
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + " onPause " + getVisibilityState());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + " onStop " + getVisibilityState());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + " onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + " onDestroyView " + getVisibilityState());
        super.onDestroyView();
    }

    /** Whether the page may still be updated: while it is added to its activity. */
    public boolean isAlive() {
        // Once the fragment is removed or detached this turns false.
        return isAdded();
    }

    public final String getVisibilityState() {
        // For example, a started fragment hidden by showFragment gives "resumed: true,
        // userVisibleHint: true, hidden: true".
        return "resumed: " + isResumed() + ", userVisibleHint: " + getUserVisibleHint() + ", hidden: " + isHidden();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + " onHiddenChanged  " + getVisibilityState());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLog.logInfo(trackTag, this.getClass().getSimpleName() + " setUserVisibleHint  " + getVisibilityState());
        // Called for both true and false hints, so the tracker's resumed callback also fires when
        // the fragment becomes invisible.
        visibilityTracker.onFragmentResumed(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        dismissProgressDialog();
        // Clearing the field means a showProgress after destroy makes a new dialog instead of
        // reusing this one.
        progressDialog = null;

        AppGlobals.getEventListener().onPageDestroy(this);
        ProcedureManager.getInstance().pop(getPageProcedure());
    }

    @Override
    public String alias() {
        // Always the class name; unlike AbsBaseActivity, there is no setPageName override here.
        return this.getClass().getSimpleName();
    }

    /** A tab's hook when its tab is selected again in the main page's bottom bar. */
    public void onFragmentSelected() {
    }
}
