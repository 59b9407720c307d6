/*
 * Keeps a fragment's hidden state in line with its user-visible hint. onFragmentResumed records
 * that a resume happened and applies the hint at once if the fragment is already resumed.
 * onFragmentStarted applies the hint only after such a resume, and only once per tracker.
 * setHidden logs the change and commits a show or hide transaction, logging any exception instead
 * of throwing it.
 */
package app.trace;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.global.seller.center.middleware.log.AppLog;

/**
 * 根据Fragment的用户可见提示同步其隐藏状态
 */
public class FragmentVisibilityTracker {
    public String tag = "pageTrack";
    public boolean resumed = false;
    public boolean applied = false;

    public void onFragmentResumed(Fragment fragment) {
        resumed = true;
        if (fragment.isResumed()) {
            setHidden(fragment, fragment.getUserVisibleHint());
        }
    }

    public final void setHidden(Fragment fragment, boolean visibility) {
        try {
            boolean oldValue = fragment.isHidden();
            boolean newValue = !visibility;
            AppLog.logVerbose(tag, fragment.getClass().getSimpleName() + " changeHidden, " + oldValue + " --> " + newValue);
            FragmentActivity activity = fragment.getActivity();
            // Without an activity or fragment manager, the change is only logged.
            if (activity == null || activity.getSupportFragmentManager() == null) {
                return;
            }
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            if (visibility) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            // Allows the commit even after the activity state is saved, at the cost that the
            // change may be lost if that state is restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            AppLog.logError(tag, e);
        }
    }

    public void onFragmentStarted(Fragment fragment) {
        // Once applied is set, later calls do nothing for this tracker, whichever fragment they
        // pass.
        if (resumed && !applied) {
            applied = true;
            setHidden(fragment, fragment.getUserVisibleHint());
        }
    }
}
