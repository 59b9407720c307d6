/*
 * Each call to sample() takes one snapshot from three sources: the ActivityManager's memory info,
 * the Java Runtime and android.os.Debug. It returns the snapshot in a new Sample, with every byte
 * figure divided by 1024 and truncated. The single shared instance holds no state.
 */
package lib.perf.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import app.runtime.global.AppGlobals;

/**
 * Reads the memory in use, in KB: the device's (of the activity manager's total), the JVM heap's (of
 * its maximum) and the native heap's (of its size).
 */
public class MemorySampler {
    private static final MemorySampler INSTANCE = new MemorySampler();

    public static class Sample {
        public long deviceUsedKb;
        public long deviceTotalKb;
        public long jvmHeapUsedKb;
        public long jvmHeapTotalKb;
        public long nativeHeapUsedKb;
        public long nativeHeapTotalKb;
    }

    public static MemorySampler getInstance() {
        return INSTANCE;
    }

    public Sample sample() {
        Sample sample = new Sample();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) AppGlobals.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        manager.getMemoryInfo(info);
        sample.deviceTotalKb = info.totalMem / 1024;
        // Used is total minus available, e.g. (4,000,000,000 − 1,500,000,000) / 1024 = 2,441,406
        // KB.
        sample.deviceUsedKb = (info.totalMem - info.availMem) / 1024;
        Runtime runtime = Runtime.getRuntime();
        sample.jvmHeapTotalKb = runtime.maxMemory() / 1024;
        // The heap's used part is allocated minus free. The total beside it is maxMemory, the
        // limit the heap may grow to, not the size allocated now.
        sample.jvmHeapUsedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        sample.nativeHeapTotalKb = Debug.getNativeHeapSize() / 1024;
        sample.nativeHeapUsedKb = Debug.getNativeHeapAllocatedSize() / 1024;
        return sample;
    }
}
