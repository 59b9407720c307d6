/*
 * Extends BaseTask2 with a BusinessResult keyed by the task id, a parameter Pack and a
 * ResultCallback held strongly or weakly. notifyCallback is the delivery point: it marks the task
 * finished, copies the result code and any cancel or exception message into stats, and attaches
 * stats to the result. It then invokes the callback either posted to the main thread through a
 * shared Handler or inline on the calling thread. onFinish calls it with code 2 when the
 * Cancellable it receives is cancelled. Without a reachable callback, notifyCallback does nothing.
 */
package app.task2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.task.task.BusinessResult;
import com.bralelix.service.task.task.TaskStats;
import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.Pack;
import com.bralelix.service.utils.ProcessHelper;

import errors.ErrorMode;
import app.threadpool.Cancellable;

import java.lang.ref.WeakReference;

/**
 * 可处理业务结果的任务，它会把任务的结果回调到 {@link ResultCallback}， 该任务要求有个结果，而且允许cancel
 *
 */
public abstract class UiCallbackTask<T> extends BaseTask2<T> {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Subclasses start at PRIORITY_NORMAL, set in the constructor; the boolean arguments are
     * interpreted by PriorityThreadPool.PriorityLevel.
     */
    public static final Priority2 PRIORITY_HIGH = new Priority2(20, false);
    public static final Priority2 PRIORITY_LOW = new Priority2(-10, true);
    public static final Priority2 PRIORITY_LOWEST = new Priority2(-20, true);
    public static final Priority2 PRIORITY_NORMAL = new Priority2(0, true);
    /**
     * Bound to the main looper at class load and shared by every instance for main-thread
     * callbacks.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public final BusinessResult businessResult;
    public ResultCallback directCallback;
    /**
     * Becomes true only when notifyCallback finds a callback, before that callback has run.
     */
    public boolean finished = false;
    /**
     * Created empty per instance; getParams hands out this same object for callers to fill.
     */
    public final Pack<String> params = new Pack<>();
    public boolean callbackOnMainThread = true;

    /**
     * Used when the caller chose not to hold the callback strongly, so the callback can be
     * collected and later resolve to null.
     */
    public WeakReference<ResultCallback> weakCallback;

    public UiCallbackTask() {
        // Passes a null callback with holdStrongly false, so getCallback returns null until
        // setCallbackAndFlag is called again.
        this(-1, null, false);
    }

    public void setCallbackOnMainThread(boolean callbackOnMainThread){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-231770256")) {
            surgeon.surgeon$dispatch("-231770256", new Object[]{this, Boolean.valueOf(callbackOnMainThread)});
            return;
        }
        this.callbackOnMainThread = callbackOnMainThread;
    }

    @Override
    public void onFinish(Cancellable<T> arbitaryCancellableTask) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "813112103")) {
            surgeon.surgeon$dispatch("813112103", new Object[]{this, arbitaryCancellableTask});
            return;
        }
        // Only a cancelled submission triggers notification here, using code 2, which
        // notifyCallback labels "cancel".
        if(arbitaryCancellableTask.isCancelled()){
            businessResult.mResultCode = 2;
            notifyCallback();
        }
    }

    public final Pack<String> getParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1504454485")) {
            return (Pack<String>) surgeon.surgeon$dispatch("1504454485", new Object[]{this});
        }
        return this.params;
    }

    public final BusinessResult getBusinessResult() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1760972363")) {
            return (BusinessResult) surgeon.surgeon$dispatch("1760972363", new Object[]{this});
        }
        return this.businessResult;
    }

    public ResultCallback getCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "431391419")) {
            return (ResultCallback) surgeon.surgeon$dispatch("431391419", new Object[]{this});
        }
        // The strong reference takes priority; a weak one yields null once its referent is
        // collected.
        return this.directCallback != null ? this.directCallback : this.weakCallback != null ? this.weakCallback.get() : null;
    }

    public boolean isFinished() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "296283868")) {
            return ((Boolean) surgeon.surgeon$dispatch("296283868", new Object[]{this})).booleanValue();
        }
        return this.finished;
    }

    public final void notifyCallback() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-560690702")) {
            surgeon.surgeon$dispatch("-560690702", new Object[]{this});
            return;
        }
        final ResultCallback callback = getCallback();
        if (callback != null) {
            this.finished = true;
            // Code 2 records "cancel", code 1 records the exception text when one exists, and any
            // other code leaves resultMsg unchanged.
            if (this.businessResult != null) {
                this.stats.resultCode = this.businessResult.mResultCode;
                this.businessResult.setTaskStats(this.stats);
                Exception exception;
                switch (this.businessResult.mResultCode) {
                    case 2:
                        this.stats.resultMsg = "cancel";
                        break;
                    case 1:
                        exception = this.businessResult.getException();
                        if (exception != null) {
                            this.stats.resultMsg = exception.toString();
                            break;
                        }
                        break;
                }
            }
            // Posting returns at once; the callback, stats timing, logging and onStatsReady then
            // run later on the main thread.
            if (callbackOnMainThread) {
                mainHandler.post(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "765577461")) {
                            surgeon.surgeon$dispatch("765577461", new Object[]{this});
                            return;
                        }
                        try {
                            stats.isMainThreadCallback = true;
                            stats.callbackTime = SystemClock.uptimeMillis();
                            callback.onResult(businessResult);
                            stats.callbackEndTime = SystemClock.uptimeMillis();
                            Logger2.info("gdmsdk", stats.toString());
                            onStatsReady(stats);
                        } catch (Throwable t) {
                            // Thrown errors are printed only in PRINT_STACK_TRACE mode; otherwise
                            // they propagate, on the main thread when posted or to the caller of
                            // notifyCallback when inline.
                            if (ErrorMode.current() == ErrorMode.PRINT_STACK_TRACE) {
                                t.printStackTrace();
                            } else {
                                throw t;
                            }
                        }
                    }
                });
                return;
            }
            try {
                // Inline delivery records whether the calling thread happens to be the main
                // thread.
                if (ProcessHelper.isMainThread()){
                    stats.isMainThreadCallback = true;
                } else {
                    stats.isMainThreadCallback = false;
                }
                stats.callbackTime = SystemClock.uptimeMillis();
                callback.onResult(this.businessResult);
                stats.callbackEndTime = SystemClock.uptimeMillis();
                Logger2.info("gdmsdk", stats.toString());
                onStatsReady(stats);
            } catch (Throwable t) {
                if (ErrorMode.current() == ErrorMode.PRINT_STACK_TRACE) {
                    t.printStackTrace();
                } else {
                    throw t;
                }
            }
        }
    }

    // Hook for subclasses, called once the callback statistics are complete.
    public void onStatsReady(TaskStats stats) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-289647273")) {
            surgeon.surgeon$dispatch("-289647273", new Object[]{this, stats});
        }
    }

    public final void setCallbackAndFlag(ResultCallback resultCallback, boolean holdStrongly) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "409412749")) {
            surgeon.surgeon$dispatch("409412749", new Object[]{this, resultCallback, Boolean.valueOf(holdStrongly)});
            return;
        }
        // Only one of the two references is kept: setting one clears the other.
        if (!holdStrongly) {
            this.directCallback = null;
            this.weakCallback = new WeakReference<>(resultCallback);
            return;
        }
        this.weakCallback = null;
        this.directCallback = resultCallback;
    }

    /**
     * The directCallback argument is passed as holdStrongly: true keeps a strong reference, false
     * a weak one.
     */
    public UiCallbackTask(int taskId, ResultCallback callback, boolean directCallback) {
        super(taskId);
        // With a default priority in place, submitJob's missing-priority check passes unless
        // setPriority(null) is called later.
        setPriority(PRIORITY_NORMAL);
        setCallbackAndFlag(callback, directCallback);
        // The BusinessResult shares this task's id.
        this.businessResult = new BusinessResult(taskId);
    }
}
