/*
 * Turns loading-state values into LoadingPresenter calls, choosing the call by the runtime type of
 * each value. A Boolean shows or hides loading, a VisibilityEvent sets visibility, and a
 * CloseableEvent offers a Closeable or only its availability. Any other type is ignored. The
 * presenter is held weakly, so the observer does not keep it reachable.
 */
package app.event.consume;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Closeable;
import java.lang.ref.WeakReference;

import app.ui.LoadingPresenter;

public class WeakStateObserver implements Observer<Object> {
    /**
     * Instrumentation hook: a supported key sends onChanged to surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;

    public final WeakReference<LoadingPresenter> presenter;

    public WeakStateObserver(LoadingPresenter presenter) {
        this.presenter = new WeakReference<>(presenter);
    }

    @Override
    public void onChanged(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32163946")) {
            surgeon.surgeon$dispatch("32163946", new Object[]{this, o});
            return;
        }
        LoadingPresenter presenter = this.presenter.get();
        // Once the presenter has been collected, every later update is dropped silently.
        if (presenter == null) return;

        if (o instanceof Boolean) {
            // Unboxing is safe here because the instanceof check has already excluded null.
            boolean loading = (boolean) o;
            if (loading) {
                presenter.showLoading();
            } else {
                presenter.hideLoading();
            }
        } else if (o instanceof VisibilityEvent) {

            presenter.setLoadingVisible(((VisibilityEvent) o).visible);

        } else if (o instanceof CloseableEvent) {

            CloseableEvent closeableEvent = (CloseableEvent) o;

            // The constructor never stores null, but the field is public and mutable. If it is
            // cleared, the event falls back to reporting hasCloseable, which the constructor
            // always sets to true.
            if (closeableEvent.closeable != null) {
                presenter.showCloseable(closeableEvent.closeable);
            } else {
                presenter.setCloseableAvailable(closeableEvent.hasCloseable);
            }

        }
    }


    public static class VisibilityEvent {
        public final boolean visible;

        public VisibilityEvent(boolean visible) {
            this.visible = visible;
        }
    }

    public static class CloseableEvent {
        public Closeable closeable;
        public final boolean hasCloseable;

        /**
         * @param closeable not be null
         */
        public CloseableEvent(@NonNull Closeable closeable) {
            this.hasCloseable = true;
            this.closeable = closeable;
        }

    }
}
