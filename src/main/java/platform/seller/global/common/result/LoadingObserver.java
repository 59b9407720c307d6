/*
 * Shows a CoProgressDialog while the observed LiveData holds true, and dismisses it on false or
 * null. The dialog is made on the first true and reused after that. When the activity is a
 * LifecycleOwner, a lifecycle observer also dismisses a dialog that is still showing when the
 * activity is destroyed.
 */
package platform.seller.global.common.result;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.taobao.qui.component.CoProgressDialog;

/** Shows a progress dialog over the page while its request runs (true), and takes it away after. */
public class LoadingObserver implements Observer<Boolean> {
    private final Activity activity;
    private CoProgressDialog dialog;

    public LoadingObserver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean loading) {
        // Null counts as not loading, so it takes the dismiss branch.
        if (loading != null && loading) {
            if (activity.isFinishing()) {
                return;
            }
            // The destroy observer is added only together with the first dialog, so repeated true
            // values register no more observers.
            if (dialog == null) {
                dialog = new CoProgressDialog(activity);
                if (activity instanceof LifecycleOwner) {
                    ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                        @Override
                        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                            if (event == Lifecycle.Event.ON_DESTROY && dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
                }
            }
            dialog.show();
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
