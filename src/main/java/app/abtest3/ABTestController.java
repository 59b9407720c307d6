/*
 * Declares an experiment controller contract: registering and reading a UTABMethod, checking
 * bucket membership, reading experiment id, timestamp and variant, and querying or resetting state
 * flags.
 */
package app.abtest3;

import com.alibaba.ut.abtest.UTABMethod;

public interface ABTestController {

    void registerMethod(UTABMethod method);

    UTABMethod getMethod();

    boolean isInGroup(String bucketValue);

    long getExperimentId();
    long getTimestamp();
    boolean isEnabled();
    boolean isPinned(Long experimentId);
    boolean isActive();
    boolean isLoaded();
    boolean isReady();

    void setActive(boolean isActive);
    void reset();

    int getVariantId();
    boolean isExpired(Long timestamp);
}
