/*
 * Keeps a fragment's hidden state matching its user-visible hint once the fragment has resumed,
 * logging the before and after hidden values and committing a transaction on the owning activity's
 * support fragment manager. onResume sets the shared resumed flag and syncs at once if the
 * fragment is already resumed; onVisible syncs only the first time it runs after that, guarded by
 * tracked. Exceptions while building or committing are logged, not thrown.
 */
package app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.kit.util.MessageLog;

public class FragmentVisibilityTracker{
    /**
     * When the surgeon hook supports a method's id, that method hands it the arguments and skips
     * its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    public String tag = "pageTrack";

    public boolean resumed = false;
    public boolean tracked = false;


    // Shows or hides the fragment through a transaction according to the given visibility.
    public final void changeHidden(Fragment fragment, boolean visible) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1296441722")) {
            surgeon.surgeon$dispatch("1296441722", new Object[]{this, fragment, visible});
            return;
        }
        try {
            boolean before = fragment.isHidden();
            // current is the requested hidden state, so showing a hidden fragment logs "true -->
            // false".
            boolean current = !visible;
            MessageLog.d(tag, fragment.getClass().getSimpleName() + " changeHidden, " + before + " --> " + current);
            FragmentActivity activity = fragment.getActivity();
            if(activity != null && activity.getSupportFragmentManager() != null) {
                FragmentTransaction trans = activity.getSupportFragmentManager().o();
                if(visible) {
                    trans.x(fragment);
                }else{
                    trans.p(fragment);
                }
                trans.j();
            }
        }catch (Exception e){
            MessageLog.e(tag, e);
        }
    }

    public void onVisible(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-836205722")) {
            surgeon.surgeon$dispatch("-836205722", new Object[]{this, fragment});
            return;
        }
        // Nothing here resets tracked, so this runs at most once per tracker.
        if(resumed && !tracked){
            tracked = true;
            changeHidden(fragment, fragment.getUserVisibleHint());
        }
    }

    public void onResume(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-782027963")) {
            surgeon.surgeon$dispatch("-782027963", new Object[]{this, fragment});
            return;
        }
        resumed = true;
        if (fragment.isResumed()) {
            changeHidden(fragment, fragment.getUserVisibleHint());
        }
    }
}
