// Stand-in for the AB test SDK's feature types that an experiment's audience is checked against.
package com.alibaba.ut.abtest.bucketing.feature;

public enum FeatureType {
    Crowd
}
