/*
 * Stand-in for the device-evaluation library's process statistics: this process's CPU use (the
 * CPU time it took since the last sample, over the wall time, across all processors) and its heap
 * use, both in percent. A sampling interval of 0 pauses sampling: the last values are kept.
 */
package process;

import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;

public class ProcessStats {
    public final long defaultInterval = 1000L;

    private final int pid;
    private final Handler handler;
    private long interval = defaultInterval;
    private long lastCpuTime = -1;
    private long lastSampleTime;
    private float cpuUsage = -1;

    public ProcessStats(int pid, Handler handler) {
        this.pid = pid;
        this.handler = handler;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public float getCpuUsage() {
        long now = SystemClock.elapsedRealtime();
        if (interval <= 0 || (lastCpuTime >= 0 && now - lastSampleTime < interval)) {
            return cpuUsage;
        }
        long cpuTime = pid == Process.myPid() ? Process.getElapsedCpuTime() : -1;
        if (cpuTime >= 0 && lastCpuTime >= 0 && now > lastSampleTime) {
            int processors = Math.max(1, Runtime.getRuntime().availableProcessors());
            cpuUsage = (cpuTime - lastCpuTime) * 100f / ((now - lastSampleTime) * processors);
        }
        lastCpuTime = cpuTime;
        lastSampleTime = now;
        return cpuUsage;
    }

    public float getMemoryUsage() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        return runtime.maxMemory() <= 0 ? -1 : used * 100f / runtime.maxMemory();
    }
}
