// Stand-in for the AB test SDK's activated experiment group: the experiment, the bucket that the
// device falls in and that bucket's variations.
package com.alibaba.ut.abtest.internal.bucketing.model;

import java.util.Map;

public class ExperimentActivateGroup {
    private final long experimentId;
    private final long bucketId;
    private final Map<String, String> variations;

    public ExperimentActivateGroup(long experimentId, long bucketId, Map<String, String> variations) {
        this.experimentId = experimentId;
        this.bucketId = bucketId;
        this.variations = variations;
    }

    public long getExperimentId() {
        return experimentId;
    }

    public long getBucketId() {
        return bucketId;
    }

    public Map<String, String> getVariations() {
        return variations;
    }
}
