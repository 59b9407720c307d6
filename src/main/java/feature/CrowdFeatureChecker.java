/*
 * Answers whether a feature is a crowd the user belongs to. Only Crowd features in push mode are
 * checked, through the push manager; pull mode logs a warning with the crowd id, and every other
 * case returns false.
 */
package feature;

import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.bucketing.feature.FeatureType;

import abtest.context.ABContext;

import logging.Logger2;

/**
 * 人群检测
 */
public class CrowdFeatureChecker implements FeatureChecker {
    @Override
    public boolean check(FeatureType featureType, String featureId) {
        if (featureType == FeatureType.Crowd) {
            if (ABContext.getInstance().getApiMethod() == UTABMethod.Push) {
                return ABContext.getInstance().getPushManager().isCrowd(featureId);
            } else {
                Logger2.h("FeatureServiceImpl", "警告：拉模式出现人群判断！人群ID=" + featureId);
            }
        }

        return false;
    }
}
