package feature;

import com.alibaba.ut.abtest.bucketing.feature.FeatureType;

/**
 * 功能检测
 */
public interface FeatureChecker {
    //检测是否包含功能
    boolean check(FeatureType featureType, String featureId);

}
