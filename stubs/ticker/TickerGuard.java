// Stand-in for the ticker of the auto-scrolling switcher (no served library holds it under this
// name): calls onTick on the main thread once an interval while started and the callback runs.
package ticker;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.aliexpress.uikit.widget.viewswitcher.TickCallback;

public class TickerGuard {

    private final TickCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 5000;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (callback.isRunning()) {
                callback.onTick();
            }
            handler.postDelayed(this, interval);
        }
    };

    public TickerGuard(TickCallback callback) {
        this.callback = callback;
    }

    public void setInterval(long interval) {
        this.interval = interval;
        if (started) {
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, interval);
        }
    }

    public void start() {
        if (!started) {
            started = true;
            handler.postDelayed(tick, interval);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(tick);
    }
}
