/*
 * Background timer that calls handleTimeout on a view model unless its latch is counted down
 * within timeoutMillis. The thread starts itself in the constructor, and a holder cancels it by
 * calling latch.countDown() before the deadline. The view model is held weakly, so the watchdog
 * does not keep it alive.
 */
package ping;

import com.google.android.gms.common.util.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@VisibleForTesting
public final class TimeoutWatchdog extends Thread {
    public final CountDownLatch latch;
    public final WeakReference<AiCustomerViewModel> ref;
    public final long timeoutMillis;
    public boolean timedOut;

    public TimeoutWatchdog(AiCustomerViewModel viewModel, long timeoutMillis) {
        this.ref = new WeakReference<>(viewModel);
        this.timeoutMillis = timeoutMillis;
        this.latch = new CountDownLatch(1);
        this.timedOut = false;
        start();
    }

    public final void onTimeout() {
        AiCustomerViewModel aiCustomerViewModel = this.ref.get();
        if (aiCustomerViewModel != null) {
            aiCustomerViewModel.handleTimeout();
            // timedOut becomes true only when the view model was still reachable and handleTimeout
            // returned normally.
            this.timedOut = true;
        }
    }

    @Override
    public final void run() {
        try {
            if (!this.latch.await(this.timeoutMillis, TimeUnit.MILLISECONDS)) {
                onTimeout();
            }
        } catch (InterruptedException e) {
            // An interrupt is treated the same as the deadline passing.
            onTimeout();
        }
    }
}
