/*
 * Estimates how capable the device is and how much memory and CPU pressure the app is under. It
 * turns readings from the CPU, system, memory and process readers into small tier indices through
 * levelOf, where 0 is the best tier. One shared instance holds four lazily built, cached result
 * objects: system data and core counts are read once, while process usage and memory readings are
 * refreshed on each getter call. getScore combines those objects, calling any getter whose result
 * is still null, and applyOutlineScore overlays a score supplied from outside. pause and resume
 * change the sampling interval of the shared ProcessStats.
 */
package device;

import cpu.CpuReader;
import memory.MemoryReader;
import process.ProcessReader;
import process.ProcessStats;
import system.SystemReader;
import app.util4.AppContext;

/**
 * 机型评估器
 */
@Deprecated
public class DeviceEvaluator {

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call.
         */
        public static DeviceEvaluator instance = new DeviceEvaluator();

        public static DeviceEvaluator get() {
            return instance;
        }
    }

    public DeviceEvaluator() {
    }

    public static DeviceEvaluator getInstance() {
        return InstanceHolder.get();
    }

    public volatile ProcessInfo processInfo;
    public volatile SystemInfo systemInfo;
    public volatile MemoryInfo memoryInfo;
    public volatile Score score;

    public volatile MemoryReader memoryReader;
    /**
     * Built as soon as the evaluator is constructed, for the current process id and the app-wide
     * handler; getProcessInfo rebuilds it if it has been set to null.
     */
    public volatile ProcessStats processStats = new ProcessStats(android.os.Process.myPid(), AppContext.handler);

    /**
     * 返回第一个不大于 value 的档位下标；都大于 value 时返回 levels.length
     */
    public final int levelOf(int value, int... levels) {
        // -1 is passed straight through as the marker for an unknown reading.
        if (-1 == value) return -1;

        int index = -1;
        // Levels are expected in descending order, e.g. levelOf(6, 8, 5) fails 8 and passes 5,
        // giving 1, while levelOf(3, 8, 5) gives 2 and levelOf(9, 8, 5) gives 0.
        for (int i = 0; i < levels.length; i++) {
            if (value >= levels[i]) {
                index = i;
                break;
            }
        }
        // A negative value other than -1 that matches no level stays at -1.
        if (index == -1 && value >= 0) {
            index = levels.length;
        }
        return index;
    }

    public class ProcessInfo {
        public int processorCount = 0;
        public float maxFrequency = 0;

        // unit: percent
        public float cpuUsage = -1;
        public float memoryUsage = -1;

        public int bigCoreCount = -1;

        // score
        public int cpuScore = -1;
        public int memoryScore = -1;
    }

    public class SystemInfo {
        public float totalRam = 0;
        public int cpuCount = 0;
        public int coreCount = 0;
        public String cpuModel = "0";
        public float density = 0;

        // score
        public int cpuLevel = -1;
    }

    public class MemoryInfo {
        public long totalMemory;
        public long availableMemory;
        public long swapTotal;
        public long swapFree;
        public long dalvikTotal;
        public long dalvikFree;
        public long processTotal;
        public long processUsed;
        public long processLimit;

        // score
        public int memoryLevel = -1;
        public int memoryScore = -1;
    }

    public class Score {
        public int level = -1;
        public int baseScore;
        public int outlineScore;
        public int finalScore = -1;

        // 0: 高端机 1: 中端机 2: 低端机；负分按 0 处理
        public int getLevel() {
            // Uses the same cut-offs as applyOutlineScore; since outlineScore starts at 0, this
            // returns 2 until a positive outline score has been applied.
            int level = 0;
            if (outlineScore < 90) {
                if (outlineScore >= 70) {
                    level = 1;
                } else if (outlineScore >= 0) {
                    level = 2;
                }
            }
            return level;
        }
    }

    public ProcessInfo getProcessInfo() {
        // Without an application context a blank, uncached object is returned, so every field
        // keeps its default.
        if (AppContext.application == null) return new ProcessInfo();
        // Core count, frequency and cpuScore are read only once; cpuScore is levelOf(bigCoreCount,
        // 8, 5), so 8 or more big cores give 0, 5 to 7 give 1 and fewer give 2.
        if (processInfo == null) {
            ProcessReader processReader = new ProcessReader();
            processReader.load();

            if (processStats == null)
                processStats = new ProcessStats(android.os.Process.myPid(), AppContext.handler);

            processInfo = new ProcessInfo();
            processInfo.processorCount = processReader.processorCount;
            processInfo.maxFrequency = processReader.maxFrequency;

            processInfo.bigCoreCount = processReader.bigCoreCount;
            processInfo.cpuScore = levelOf(processReader.bigCoreCount, 8, 5);
        }
        // Usage figures are refreshed on every call, even when the rest of the object is cached.
        processInfo.cpuUsage = processStats.getCpuUsage();
        processInfo.memoryUsage = processStats.getMemoryUsage();
        // Scores the free share, e.g. 35% usage gives 65, which passes 60 but not 90, so
        // memoryScore is 1.
        processInfo.memoryScore = levelOf((int) (100 - processInfo.memoryUsage), 90, 60, 20);
        return processInfo;
    }

    public SystemInfo getSystemInfo() {
        if (AppContext.application == null) return new SystemInfo();
        // System readings never change after the first call that has an application context.
        if (systemInfo == null) {
            SystemReader reader = SystemReader.from(AppContext.application);
            systemInfo = new SystemInfo();
            systemInfo.totalRam = reader.totalRam;
            systemInfo.coreCount = reader.coreCount;
            systemInfo.cpuCount = reader.cpuCount;
            systemInfo.density = AppContext.application.getResources().getDisplayMetrics().density;

            CpuReader cpuReader = new CpuReader();
            cpuReader.load(AppContext.application);
            systemInfo.cpuModel = String.valueOf(cpuReader.cpuModel);
            // A CPU level of 8 or above maps to 0, 6 or 7 to 1, 0 to 5 to 2, and -1 stays -1.
            systemInfo.cpuLevel = levelOf(cpuReader.cpuLevel, 8, 6);
        }
        return systemInfo;
    }

    public MemoryInfo getMemoryInfo() {
        if (AppContext.application == null) return new MemoryInfo();
        // The reader is created together with the info object, so it exists whenever memoryInfo
        // does.
        if (memoryInfo == null) {
            memoryInfo = new MemoryInfo();
            memoryReader = new MemoryReader();
        }
        // Each call overwrites readings in place; if a read throws, the error is printed, fields
        // set before the failure keep the new values and the rest keep their older ones.
        try {
            int dalvikFreePercent = 0;
            int swapFreePercent = 0;

            long[] rs = memoryReader.readMemory();
            memoryInfo.totalMemory = rs[0];
            memoryInfo.availableMemory = rs[1];

            rs = memoryReader.readSwap();
            memoryInfo.swapTotal = rs[0];
            memoryInfo.swapFree = rs[1];
            // -1 marks an empty swap total; levelOf then sees 100 - (-1) = 101 and gives swap
            // score 0.
            swapFreePercent = (int) (rs[0] == 0 ? -1 : (memoryInfo.swapFree * 100.0 / rs[0]));

            rs = memoryReader.readDalvik();
            memoryInfo.dalvikTotal = rs[0];
            memoryInfo.dalvikFree = rs[1];
            dalvikFreePercent = (int) (rs[0] == 0 ? -1 : (memoryInfo.dalvikFree * 100.0 / rs[0]));

            rs = memoryReader.readProcess(AppContext.application, android.os.Process.myPid());
            memoryInfo.processTotal = rs[0];
            memoryInfo.processUsed = rs[1];
            memoryInfo.processLimit = rs[2];
            // The thresholds 5242880 and 2621440 are compared in whatever units readMemory reports
            // the total in.
            memoryInfo.memoryLevel = levelOf((int) memoryInfo.totalMemory, 5 * 1024 * 1024, 5 * 1024 * 1024 / 2);

            int swapScore = levelOf(100 - swapFreePercent, 70, 50, 30);
            int dalvikScore = levelOf(100 - dalvikFreePercent, 60, 40, 20);

            // Averages two tiers with half rounded up, e.g. swap 1 and dalvik 2 give 1.5, stored
            // as 2.
            memoryInfo.memoryScore = Math.round((swapScore + dalvikScore) / 2f);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return memoryInfo;
    }

    @Deprecated
    public Score getScore() {
        if (AppContext.application == null) return new Score();
        if (score == null) {
            score = new Score();

            // base
            if (memoryInfo == null) {
                getMemoryInfo();
            }
            if (processInfo == null) {
                getProcessInfo();
            }
            if (systemInfo == null) {
                getSystemInfo();
            }

            // e.g. memoryLevel 1, cpuScore 0 and cpuLevel 1 give (0.9 + 0 + 0.6) / 3 = 0.5,
            // rounded to 1.
            float base = (memoryInfo.memoryLevel * 0.9f + processInfo.cpuScore * 1.5f + systemInfo.cpuLevel * 0.6f) / 3;
            score.baseScore = Math.round(base);

            float finalScore = (memoryInfo.memoryScore + processInfo.memoryScore) / 2f;
            score.finalScore = Math.round(finalScore);
        } else {
            // Later calls keep baseScore and only recompute finalScore; the getters run only when
            // their object is null, so the inputs are whatever the last separate getMemoryInfo and
            // getProcessInfo calls stored.
            if (memoryInfo == null) {
                getMemoryInfo();
            }
            if (processInfo == null) {
                getProcessInfo();
            }
            if (systemInfo == null) {
                getSystemInfo();
            }
            // Process memory is weighted more here, e.g. memoryScore 1 and process score 2 give
            // (0.8 + 2.4) / 2 = 1.6, rounded to 2.
            float finalScore = (memoryInfo.memoryScore * 0.8f + processInfo.memoryScore * 1.2f) / 2f;
            score.finalScore = Math.round(finalScore);
        }
        return score;
    }

    /**
     * APP 在前台时才需要采集性能数据
     */
    public void pause() {
        if (processStats == null) return;
        // Called by LifecycleListener when the last started activity stops; resume restores the
        // default interval when the first one starts again.
        processStats.setInterval(0L);
    }

    /**
     * APP 在前台时才需要采集性能数据
     */
    public void resume() {
        if (processStats == null) return;
        processStats.setInterval(processStats.defaultInterval);
    }

    public void applyOutlineScore(int outlineScore) {
        // Zero or negative outline scores are ignored and leave any existing score untouched.
        if (outlineScore <= 0) return;
        if (score == null) {
            getScore();
        }
        // getScore returns a fresh, uncached Score when there is no application context, so score
        // can still be null here.
        if (score != null) {
            // level uses the same 90 and 70 cut-offs as getLevel, e.g. 95 gives 0, 75 gives 1 and
            // 50 gives 2.
            score.outlineScore = outlineScore;
            //将外线Score和库ScoreLevel统一
            score.level = score.outlineScore >= 90 ? 0 : score.outlineScore >= 70 ? 1 : 2;
        }
    }

}
