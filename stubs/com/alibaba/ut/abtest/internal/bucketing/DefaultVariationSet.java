// Stand-in for the AB test SDK's variation set of an activated group; no group gives an empty set.
package com.alibaba.ut.abtest.internal.bucketing;

import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentActivateGroup;

import java.util.Collections;

public class DefaultVariationSet extends VariationSet {
    public DefaultVariationSet(ExperimentActivateGroup group) {
        super(group == null ? 0 : group.getExperimentId(), group == null ? 0 : group.getBucketId(),
                group == null || group.getVariations() == null
                        ? Collections.<String, String>emptyMap() : group.getVariations());
    }
}
