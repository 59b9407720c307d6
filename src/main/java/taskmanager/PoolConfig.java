package taskmanager;

import numbers.NumberUtils;

/**
 * The configuration entity class for the thread pool.
 */
public final class PoolConfig {

    /**
     * Defaults: four core and four maximum prime threads, FIFO order, and the minor pool enabled.
     */
    public int threadPriority = NumberUtils.normalize(20);
    public boolean enableMinorPool = true;
    public boolean fifoEnabled = true;
    public int corePoolSize = 4;
    public int maxPoolSize = 4;
    public long keepAliveTime = 25000L;

}
