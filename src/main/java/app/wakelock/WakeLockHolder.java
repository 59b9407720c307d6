/*
 * Reference-counts a system PowerManager wake lock and force-releases it through a scheduled
 * timeout. Callers pair acquire(timeout) with release(). Only the first acquire of a round takes
 * the system lock, and only the release that brings refCount to zero lets it go. If turned off
 * with setReferenceCounted, any single release drops it. All mutable state is guarded by one
 * per-instance monitor. The timeout task runs on a single-thread scheduler shared by every
 * instance, which is created once under executorLock. That task takes the same monitor, forces
 * refCount to 1 and then calls releaseLocked, so a timeout always ends the hold regardless of how
 * many acquires are outstanding.
 */
package app.wakelock;

import android.content.Context;
import android.os.PowerManager;
import android.os.WorkSource;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.internal.stats.zzi;

import ds.Clocks;
import ds.ElapsedClock;
import ds.PackageNames;
import ds.WorkSources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.concurrent.ThreadSafe;

import scope.EmptyScope;
import scope.Scopes;

import app.services.common.Preconditions;

@KeepForSdk
@ShowFirstParty
@ThreadSafe
public class WakeLockHolder {
    /**
     * Upper bound on any hold: 366 days, which is 31,622,400,000 ms. A non-positive timeout passed
     * to acquire uses this value.
     */
    public static final long DEFAULT_TIMEOUT_MILLIS = TimeUnit.DAYS.toMillis(366L);
    /**
     * Volatile so the double-checked creation in the constructor sees a fully built executor.
     */
    public static volatile ScheduledExecutorService sharedExecutor = null;
    public static final Object executorLock = new Object();
    public static volatile Clock clockSource = new DefaultClock();

    @KeepForSdk
    public WakeLockHolder(@NonNull Context context, int level, @NonNull String wakeLockName) {
        String callingPackageName = context.getPackageName();
        this.lock = new Object();
        this.refCount = 0;
        this.pendingListeners = new HashSet();
        this.referenceCounted = true;
        this.elapsedClock = Clocks.getInstance();
        this.counters = new HashMap();
        this.acquireCounter = new AtomicInteger(0);
        Preconditions.checkNotNull(context, "WakeLock: context must not be null");
        Preconditions.checkNotEmpty(wakeLockName, "WakeLock: wakeLockName must not be empty");
        this.appContext = context.getApplicationContext();
        this.wakeLockName = wakeLockName;
        this.lockToken = null;
        // The log name is prefixed unless the package is com.google.android.gms. For example,
        // "sync" becomes "*gcore*:sync", while the gms package keeps "sync".
        if (!"com.google.android.gms".equals(context.getPackageName())) {
            String valueOf = String.valueOf(wakeLockName);
            this.prefixedName = valueOf.length() != 0 ? "*gcore*:".concat(valueOf) : new String("*gcore*:");
        } else {
            this.prefixedName = wakeLockName;
        }
        // A missing PowerManager aborts construction with an exception instead of leaving wakeLock
        // null.
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        if (powerManager == null) {
            throw new zzi(new StringBuilder(29).append("expected a non-null reference", 0, 29).toString());
        }
        this.wakeLock = powerManager.newWakeLock(level, wakeLockName);
        // Where work sources are supported, the lock is attributed to this package. Failures there
        // are only logged by setWorkSourceSafely.
        if (WorkSources.isSupported(context)) {
            WorkSource workSource = WorkSources.fromPackage(context,
                    PackageNames.isEmpty(callingPackageName) ? context.getPackageName() : callingPackageName);
            this.workSource = workSource;
            if (workSource != null) {
                setWorkSourceSafely(this.wakeLock, workSource);
            }
        }
        // Double-checked: only the first instance to get here creates the one-thread pool, and
        // later instances reuse it.
        if (sharedExecutor == null) {
            synchronized (executorLock) {
                if (sharedExecutor == null) {
                    Scopes.getCurrent();
                    sharedExecutor = Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1));
                }
            }
        }
        this.scheduler = sharedExecutor;
    }

    @KeepForSdk
    public void acquire(long timeout) {
        // Counted outside the monitor and used only to warn about a release without a matching
        // acquire.
        this.acquireCounter.incrementAndGet();
        long defaultTimeout = DEFAULT_TIMEOUT_MILLIS;
        long releaseTime = Long.MAX_VALUE;
        // Clamps the bound to at least 1 ms. A positive timeout then narrows it: acquire(5000)
        // gives 5000, while acquire(0) keeps 31,622,400,000.
        long max = Math.max(Math.min(Long.MAX_VALUE, defaultTimeout), 1L);
        if (timeout > 0) {
            max = Math.min(timeout, max);
        }
        synchronized (this.lock) {
            // The system lock is taken only on the transition from no holders to one. isHeld
            // re-enters the same monitor, which Java monitors allow.
            if (!isHeld()) {
                this.lockToken = EmptyScope.of(false, null);
                this.wakeLock.acquire();
                this.elapsedClock.elapsedRealtime();
            }
            this.refCount++;
            this.acquireCount++;
            validateSource(null);
            // Only the null key is used here, so one Counter tracks all holds.
            Counter counter = this.counters.get(null);
            if (counter == null) {
                counter = new Counter(null);
                this.counters.put(null, counter);
            }
            counter.count++;
            long now = this.elapsedClock.elapsedRealtime();
            long remaining = Long.MAX_VALUE - now;
            // avoid overflow when computing the release time
            if (remaining > max) {
                // Stays Long.MAX_VALUE when now + max would overflow.
                releaseTime = now + max;
            }
            // The timer is only ever pushed later. If a hold already ends at now+10000 and
            // acquire(2000) arrives, the earlier, longer deadline stays, and no shorter timer
            // replaces it.
            if (releaseTime > this.releaseTimeMillis) {
                this.releaseTimeMillis = releaseTime;
                if (this.timeoutFuture != null) {
                    this.timeoutFuture.cancel(false);
                }
                // Runs on the shared scheduler thread, so it takes this instance's monitor before
                // reading or changing any state.
                this.timeoutFuture = this.scheduler.schedule(() -> {
                    synchronized (this.lock) {
                        if (!isHeld()) {
                            return;
                        }
                        Log.e("WakeLock", String.valueOf(this.prefixedName).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        flushListeners();
                        if (!isHeld()) {
                            return;
                        }
                        // Setting refCount to 1 makes the decrement in releaseLocked reach zero,
                        // so the whole hold ends no matter how many acquires are pending.
                        this.refCount = 1;
                        releaseLocked(0);
                    }
                }, max, TimeUnit.MILLISECONDS);
            }
        }
    }

    @KeepForSdk
    public boolean isHeld() {
        boolean held;
        // Read under the monitor so callers see the count that the last acquire or release left
        // behind.
        synchronized (this.lock) {
            held = this.refCount > 0;
        }
        return held;
    }

    @KeepForSdk
    public void release() {
        // A negative value means more releases than acquires so far; this is logged, and the
        // method goes on to releaseLocked anyway, which returns early if nothing is held.
        if (this.acquireCounter.decrementAndGet() < 0) {
            Log.e("WakeLock", String.valueOf(this.prefixedName).concat(" release without a matched acquire!"));
        }
        synchronized (this.lock) {
            validateSource(null);
            // Lowers the shared null-key counter and drops it from the map at zero, so a later
            // acquire creates a fresh one.
            if (this.counters.containsKey(null)) {
                Counter counter = this.counters.get(null);
                if (counter != null) {
                    int i = counter.count - 1;
                    counter.count = i;
                    if (i == 0) {
                        this.counters.remove(null);
                    }
                }
            } else {
                String.valueOf(this.prefixedName).concat(" counter does not exist");
            }
            releaseLocked(0);
        }
    }

    @KeepForSdk
    public void setReferenceCounted(boolean refCounted) {
        synchronized (this.lock) {
            // When false, one release ends the hold however many acquires preceded it.
            this.referenceCounted = refCounted;
        }
    }

    @GuardedBy("this.lock")
    public final String validateSource(String workSource) {
        if (this.referenceCounted) {
            TextUtils.isEmpty(null);
        }
        return null;
    }

    @GuardedBy("this.lock")
    public final void flushListeners() {
        if (this.pendingListeners.isEmpty()) {
            return;
        }
        List arrayList = new ArrayList(this.pendingListeners);
        this.pendingListeners.clear();
        if (arrayList.size() > 0) {
            WakeLockListener wakeLockListener = (WakeLockListener) arrayList.get(0);
            throw null;
        }
    }

    /**
     * IllegalArgumentException and ArrayIndexOutOfBoundsException from setWorkSource are logged at
     * wtf level rather than propagated, so construction still completes.
     */
    public static void setWorkSourceSafely(PowerManager.WakeLock lock, WorkSource source) {
        try {
            lock.setWorkSource(source);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            Log.wtf("WakeLock", e.toString());
        }
    }

    /**
     * Can be called with the monitor already held, because synchronized is reentrant; the timeout
     * task and release both do so.
     */
    public final void releaseLocked(int cleanUpMode) {
        synchronized (this.lock) {
            if (!isHeld()) {
                return;
            }
            // In counted mode, returns early while other holders remain; only the last release
            // goes on to the cleanup below.
            if (this.referenceCounted) {
                int i = this.refCount - 1;
                this.refCount = i;
                if (i > 0) {
                    return;
                }
            } else {
                this.refCount = 0;
            }
            flushListeners();
            Iterator<Counter> it = this.counters.values().iterator();
            while (it.hasNext()) {
                it.next().count = 0;
            }
            this.counters.clear();
            // Resetting releaseTimeMillis to 0 makes the next acquire's deadline always compare as
            // later, so a new timer is scheduled.
            if (this.timeoutFuture != null) {
                this.timeoutFuture.cancel(false);
                this.timeoutFuture = null;
                this.releaseTimeMillis = 0L;
            }
            this.acquireCount = 0;
            // The system lock may already be gone, for example if the platform released it; that
            // case is only logged.
            if (this.wakeLock.isHeld()) {
                try {
                    this.wakeLock.release();
                } catch (RuntimeException e) {
                    // Only an exception whose class is exactly RuntimeException is logged and
                    // swallowed; subclasses are rethrown. Either way, the finally block clears
                    // lockToken.
                    if (e.getClass().equals(RuntimeException.class)) {
                        Log.e("WakeLock", String.valueOf(this.prefixedName).concat(" failed to release!"), e);
                    } else {
                        throw e;
                    }
                } finally {
                    if (this.lockToken != null) {
                        this.lockToken = null;
                    }
                }
            } else {
                Log.e("WakeLock", String.valueOf(this.prefixedName).concat(" should be held!"));
            }
        }
    }

    public final Context appContext;

    /**
     * Balance of acquire and release calls, updated atomically outside the monitor.
     */
    public AtomicInteger acquireCounter;

    public final Object lock;

    /**
     * Number of logical holds. The system lock is held while this is above zero.
     */
    @GuardedBy("lock")
    public int refCount;

    @GuardedBy("lock")
    public final PowerManager.WakeLock wakeLock;

    public WorkSource workSource;

    @GuardedBy("lock")
    public final Set<WakeLockListener> pendingListeners;

    @GuardedBy("lock")
    public boolean referenceCounted;

    public ElapsedClock elapsedClock;

    @GuardedBy("lock")
    public Future<?> timeoutFuture;

    /**
     * Elapsed-realtime deadline of the pending timeout, or 0 when no timer is scheduled.
     */
    @GuardedBy("lock")
    public long releaseTimeMillis;

    /**
     * Hold counts keyed by tag. The shown code uses only the null key, and releaseLocked empties
     * the map at the end of every hold.
     */
    @GuardedBy("lock")
    public final Map<String, Counter> counters;
    public final String wakeLockName;
    public final String prefixedName;

    @GuardedBy("lock")
    public int acquireCount;
    /**
     * The executor shared by all instances. Every timeout task runs on its single thread.
     */
    public final ScheduledExecutorService scheduler;

    @GuardedBy("lock")
    public EmptyScope lockToken;
}
