/*
 * Hands out process-wide pools, each built on first use by a holder class whose static initializer
 * the JVM runs once.
 */
package app.threadpool;

public class PriorityThreadPools {

    public static PriorityThreadPool getBusiPool() {
        return BusiPoolHolder.busiPool;
    }

    public static PriorityThreadPool getDefaultPool() {
        return DefaultPoolHolder.defaultPool;
    }

    public static class BusiPoolHolder {
        /**
         * Four cores give core 5 and maximum 8; one core gives 2 and 2, with the maximum raised to
         * core by the constructor.
         */
        public static final PriorityThreadPool busiPool =
                new PriorityThreadPool("busi_threadpool", PriorityExecutor.cpuCount + 1, 2 * PriorityExecutor.cpuCount);
    }

    public static class DefaultPoolHolder {
        public static final PriorityThreadPool defaultPool = new PriorityThreadPool();
    }
}
