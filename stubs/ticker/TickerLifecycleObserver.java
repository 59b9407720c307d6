// Stand-in for the lifecycle observer of the auto-scrolling switcher (no served library holds it
// under this name): keeps the page's state, starts the switcher when the page starts, stops it
// when the page stops, and lets it go when the page is destroyed.
package ticker;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.aliexpress.uikit.widget.viewswitcher.TickCallback;

public class TickerLifecycleObserver implements LifecycleEventObserver {

    private final TickCallback callback;
    private Lifecycle.State state;

    public TickerLifecycleObserver(TickCallback callback, Lifecycle.State state) {
        this.callback = callback;
        this.state = state;
    }

    public Lifecycle.State getState() {
        return state;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        state = event.getTargetState();
        if (event == Lifecycle.Event.ON_START) {
            callback.onStart();
        } else if (event == Lifecycle.Event.ON_STOP) {
            callback.onStop();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            callback.onDetach();
        }
    }
}
