package app.chat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Instance initialization gate
 *
 * This class provides a mechanism for threads to wait until object initialization is complete before proceeding.
 * It allows a group of threads to wait for a specific event to occur (initialization completion) before continuing execution.
 * Once the initialization countdown is complete, the gate can be opened so that all waiting threads can proceed.
 *
 * 该类为等待对象初始化完成后再继续执行的线程提供了一种机制。
 * 它允许一组线程在特定事件发生(初始化完成)之前等待，然后再继续执行。
 * 初始化计数完成后，可以打开大门，让所有等待的线程继续进行。
 */
public class InitGate {

    private static transient ISurgeon $surgeonFlag;

    // 倒计时锁存器，用于初始化控制
    public CountDownLatch latch = new CountDownLatch(1);

    // 初始化完成标志
    public volatile boolean ready = false;

    /**
     * Checks whether the current resource is not ready.
     *
     * @return true if the resource is not ready; false otherwise.
     */
    public boolean isNotReady() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "963256695")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("963256695", new Object[]{this})).booleanValue();
        }
        // This can become false after an awaitReady that timed out or was interrupted, even if
        // markReady never ran.
        return !ready;
    }

    /**
     * Marks the initialization as complete, and notifies any threads waiting for the state change.
     */
    public void markReady() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1231590143")) {
            iSurgeon.surgeon$dispatch("1231590143", new Object[]{this});
            return;
        }
        // The flag is set before the latch is released, so a thread woken by the latch sees true.
        // The latch count is one, so repeated calls change nothing.
        ready = true;
        latch.countDown();
    }

    /**
     * Waits for the readiness of a resource.
     *
     * This method checks if the resource is ready and returns immediately if it is.
     * If the resource is not ready, it waits for a specified timeout period or until
     * the resource becomes ready, whichever comes first. If the timeout is zero or
     * negative, it waits indefinitely until the resource becomes ready.
     *
     * @param timeoutSeconds The timeout period in seconds to wait for the resource to become ready. A value of zero
     *                       or less means waiting indefinitely.
     */
    public void awaitReady(long timeoutSeconds) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1855840495")) {
            iSurgeon.surgeon$dispatch("-1855840495", new Object[]{this, Long.valueOf(timeoutSeconds)});
            return;
        }
        // Once ready is true, no latch call is made.
        if (ready) {
            return;
        }
        try {
            if (timeoutSeconds <= 0) {
                latch.await();
            } else {
                // The boolean result of the timed await is ignored. A timeout or an interrupt ends
                // the wait just as markReady would.
                latch.await(timeoutSeconds, TimeUnit.SECONDS);
            }
        } catch (InterruptedException interruptedException) {
        } finally {
            // Ensure the ready flag is set as the final step in the try-finally block to guarantee
            // that it is executed regardless of whether an exception occurs or not.
            ready = true;
        }
    }
}
