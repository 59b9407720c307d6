/*
 * Samples memory about once a second on a background thread and logs when usage is high or rising
 * fast. startMonitor loops while isMonitoringActive holds, which stops three minutes after no
 * Activity is on top. Each sample goes first through checkHighUsage, which tests each of device,
 * JVM heap and native heap against 80% of its total and may commit a MemoryStatistics report. It
 * then goes through checkGrowthRate, which compares each usage ratio with the first entry of its
 * history queue. logResult turns either result into an error log. backgroundSince, the three
 * history queues and hasReported are mutable fields that the monitor thread reads and writes.
 */
package com.global.seller.center.middleware.core.memtrack;

import android.app.Activity;

import lib.middleware.common.android.framework.base.util.ActivityTracker;
import lib.middleware.common.android.framework.base.util.ActivityUtils;
import lib.middleware.common.android.framework.env.EnvPreferences;
import lib.middleware.common.android.framework.env.process.ProcessUtils;
import lib.middleware.common.android.framework.env.runtime.AppRuntimeUtils;
import lib.middleware.common.android.framework.log.LogUtil;
import com.global.seller.center.middleware.monitor.BaseStatistics;
import lib.perf.memory.MemorySampler;

import com.global.seller.center.middleware.monitor.MemoryStatistics;

public class MemTrackUtil {
    private String logTag = "memtrack";
    private float usageThreshold = 0.5f;
    private int historySize = 10;
    /**
     * 24 * 3,600,000 = 86,400,000 ms, one day, which still fits in an int before widening to long.
     */
    private final long statsIntervalMs = 24 * 3600000;
    /**
     * Preference key, stored per user id, that holds the time of the last committed high-usage
     * report.
     */
    private String trackKey = "trackMemUsedHigh";
    // 应用在多长时间没有显示Activity的情况下，退出监控
    private long checkWindowMs = 3 * 60000;

    /**
     * -1 means no background period is currently recorded.
     */
    private long backgroundSince = -1;
    /**
     * One queue per measure, each sized by historySize (10); checkGrowthRate compares the newest
     * ratio against getFirst of the matching queue.
     */
    private LimitQueue<Float> deviceUsageHistory = new LimitQueue<>(historySize);
    private LimitQueue<Float> jvmHeapHistory = new LimitQueue<>(historySize);
    private LimitQueue<Float> nativeHeapHistory = new LimitQueue<>(historySize);
    /**
     * Starts false, so the first high reading in this instance reports even if the stored
     * timestamp is recent; it is set true after each commit.
     */
    private boolean hasReported = false;

    /**
     * Returns true while an Activity is on top. Otherwise it returns true only until checkWindowMs
     * (180,000 ms, 3 minutes) has passed since backgroundSince. backgroundSince is stamped on the
     * first check that finds no top Activity, later checks measure from that stamp, and it is
     * cleared whenever an Activity is on top again.
     */
    private boolean isMonitoringActive() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            backgroundSince = -1;
            return true;
        }

        // 在checkWindowMs时间后，App处于Background状态，退出监控
        if (backgroundSince <= 0) {
            backgroundSince = System.currentTimeMillis();
        }
        // With backgroundSince stamped at t=0, a check at 179,999 ms returns true and one at
        // 180,000 ms returns false, which ends the loop in startMonitor.
        return System.currentTimeMillis() - backgroundSince < checkWindowMs;
    }

    private MemRs checkGrowthRate(MemorySampler.Sample sample) {
        // Float division: a zero total gives NaN (0/0) or Infinity rather than throwing, and any
        // comparison against NaN below is false.
        float devUsedRate = sample.deviceUsedKb * 1.0f / sample.deviceTotalKb;
        float jvmUsedRate = sample.jvmHeapUsedKb * 1.0f / sample.jvmHeapTotalKb;
        float nativeUsedRate = sample.nativeHeapUsedKb * 1.0f / sample.nativeHeapTotalKb;

        // The ratio is offered before getFirst is read, so on the very first sample the oldest
        // entry is the current ratio and the growth test cannot fire.
        deviceUsageHistory.offer(devUsedRate);
        jvmHeapHistory.offer(jvmUsedRate);
        nativeHeapHistory.offer(nativeUsedRate);

        // 缓存old数据
        float oldDevUsedRate = deviceUsageHistory.getFirst();
        float oldJvmUsedRate = jvmHeapHistory.getFirst();
        float oldNativeUsedRate = nativeHeapHistory.getFirst();

        StringBuilder builder = new StringBuilder();
        builder.append("已使用内存: ").append("[").append("device,jvmHeap,nativeHeap], ").append("%[")
                .append(toPercent(devUsedRate)).append(",")
                .append(toPercent(jvmUsedRate)).append(",")
                .append(toPercent(nativeUsedRate)).append("]")
                .append(", KB[")
                .append(sample.deviceUsedKb).append(",")
                .append(sample.jvmHeapUsedKb).append(",")
                .append(sample.nativeHeapUsedKb).append("]");
        LogUtil.logVerbose(logTag, builder.toString());

        // 内存使用率增长超过 50% 即判定为使用率过快
        boolean isFastUsed =
                (devUsedRate > oldDevUsedRate * (1 + usageThreshold)) ||
                        (jvmUsedRate > oldJvmUsedRate * (1 + usageThreshold)) ||
                        (nativeUsedRate > oldNativeUsedRate * (1 + usageThreshold));
        // With usageThreshold 0.5 and an oldest JVM ratio of 0.40 the limit is 0.60; a current
        // 0.61 returns usefast, otherwise null and logResult logs nothing.
        return isFastUsed ? MemRs.usefast : null;
    }

    private MemRs checkHighUsage(MemorySampler.Sample sample) {
        // Example: deviceTotalKb 4,000,000 gives a limit of 3,200,000; used must be strictly
        // greater to count as high.
        boolean isDeviceUsedHigh = sample.deviceUsedKb > sample.deviceTotalKb * 0.8f;
        boolean isJvmHeapUsedHigh = sample.jvmHeapUsedKb > sample.jvmHeapTotalKb * 0.8f;
        boolean isNativeHeapUsedHigh = sample.nativeHeapUsedKb > sample.nativeHeapTotalKb * 0.8f;
        if (isDeviceUsedHigh || isJvmHeapUsedHigh || isNativeHeapUsedHigh) {
            MemRs result = MemRs.usedTooHigh;
            // A missing key reads as 0, so the elapsed time since it always exceeds
            // statsIntervalMs.
            long oldTime = EnvPreferences.forUser(AppRuntimeUtils.getAccount().getUserId()).getLong(trackKey, 0);
            MemoryStatistics.MemoryData data = new MemoryStatistics.MemoryData();
            BaseStatistics statistics = new MemoryStatistics(data);
            String tag;
            // Checks run in priority order, device, then JVM heap, then native heap. Only a high
            // device reading changes the result to sysLowMem; the heap cases keep usedTooHigh.
            if (isDeviceUsedHigh) {
                tag = MemoryStatistics.Ret.device_used_high.name();
                result = MemRs.sysLowMem;
            } else if (isJvmHeapUsedHigh) {
                tag = MemoryStatistics.Ret.jvmheap_used_high.name();
            } else if (isNativeHeapUsedHigh) {
                tag = MemoryStatistics.Ret.nativeheap_used_high.name();
            } else {
                tag = "";
            }
            // 每天只上报一次
            if (!hasReported || System.currentTimeMillis() - oldTime > statsIntervalMs) {
                data.ret = tag;
                data.page = ActivityUtils.getTopActivity() != null ? ActivityUtils.getTopActivity().getClass().getSimpleName() : "none";
                data.process = ProcessUtils.getProcessName();
                statistics.commit();
                hasReported = true;
                // Stamping the current time makes later reports wait until statsIntervalMs has
                // passed.
                EnvPreferences.forUser(AppRuntimeUtils.getAccount().getUserId()).putLong(trackKey, System.currentTimeMillis());
            }
            return result;
        }
        return null;
    }

    private void logResult(MemorySampler.Sample sample, MemRs rs) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        String inActivity = activity != null ? activity.getClass().getSimpleName() : "in background";
        if (rs == MemRs.sysLowMem) {
            LogUtil.logError(logTag, "系统可用内存不足");
        } else if (rs == MemRs.usedTooHigh) {
            LogUtil.logError(logTag, "内存占用太高, " + inActivity);
        } else if (rs == MemRs.usefast) {
            LogUtil.logError(logTag, "内存消耗太快, " + inActivity);
        }
    }

    /**
     * Each call starts its own thread. The loop tests isMonitoringActive before every sample, and
     * an exception is logged and the loop goes on. The sleep is inside the try, so an exception
     * skips it and the next sample follows at once.
     */
    public void startMonitor() {
        new Thread() {
            @Override
            public void run() {
                while (isMonitoringActive()) {
                    try {
                        MemorySampler sampler = MemorySampler.getInstance();
                        MemorySampler.Sample sample = sampler.sample();
                        MemRs rs;
                        // 检查内存使用量是否太高
                        rs = checkHighUsage(sample);
                        logResult(sample, rs);

                        // 检查内存使用速率是否快于设置的阈值
                        rs = checkGrowthRate(sample);
                        logResult(sample, rs);

                        Thread.sleep(1000);
                    } catch (Exception e) {
                        LogUtil.logException(logTag, e);
                    }
                }
            }
        }.start();
    }

    public enum MemRs {sysLowMem, usedTooHigh, usefast}

    private int toPercent(float percent) {
        // Truncates toward zero, e.g. 0.657 becomes 65.
        return (int) (percent * 100);
    }
}
