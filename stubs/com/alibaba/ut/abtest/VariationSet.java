// Stand-in for the AB test SDK's variation set: the variations of the bucket that the device falls
// in, with the experiment's and the bucket's ids.
package com.alibaba.ut.abtest;

import java.util.HashMap;
import java.util.Map;

public class VariationSet {
    private final long experimentId;
    private final long experimentBucketId;
    private final Map<String, Variation> variations = new HashMap<>();

    public VariationSet(long experimentId, long experimentBucketId, Map<String, String> values) {
        this.experimentId = experimentId;
        this.experimentBucketId = experimentBucketId;
        for (Map.Entry<String, String> e : values.entrySet()) {
            variations.put(e.getKey(), new Variation(e.getKey(), e.getValue()));
        }
    }

    public Variation getVariation(String name) {
        return variations.get(name);
    }

    public long getExperimentId() {
        return experimentId;
    }

    public long getExperimentBucketId() {
        return experimentBucketId;
    }
}
