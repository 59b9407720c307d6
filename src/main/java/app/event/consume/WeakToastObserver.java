/*
 * Forwards each ToastMessage to NavigationHandler.handleToast through a weak reference, and drops
 * messages once the handler has been collected. This observer does not check the consumed flag
 * itself. When it is registered through ConsumableLiveData, the wrapper does that first.
 */
package app.event.consume;

import androidx.lifecycle.Observer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.ref.WeakReference;

import app.ui.NavigationHandler;

public class WeakToastObserver implements Observer<ToastMessage> {
    private static transient ISurgeon $surgeonFlag;
    public final WeakReference<NavigationHandler> presenter;

    public WeakToastObserver(NavigationHandler presenter) {
        this.presenter = new WeakReference<>(presenter);
    }

    @Override
    public void onChanged(ToastMessage toastMessage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1038433375")) {
            surgeon.surgeon$dispatch("-1038433375", new Object[]{this, toastMessage});
            return;
        }
        NavigationHandler presenter = this.presenter.get();
        // A collected handler means the toast is skipped, not queued.
        if (presenter == null) return;
        presenter.handleToast(toastMessage);
    }
}
