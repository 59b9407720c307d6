/*
 * Reads A/B experiment data by calling UTABTest.activate directly for the component and experiment
 * code. It then takes a named variation, the experiment ID or the bucket ID from the returned
 * VariationSet and logs it under the awcn.NormalABTest tag. It has the same shape as the
 * facade-based provider and keeps no state between calls.
 */
package app.abtest;

import anet.channel.util.ALog;

import app.listener.AbTestDataListener;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;

/**
 * 默认 AB 测试提供商
 */
public class NormalAbTestProvider implements AbTestProvider {
    /**
     * 获取AB测试的结果
     *
     * @return AB测试的结果
     */
    @Override
    public Boolean getBooleanVariation(String componentName, String ExperimentCode,String TestName) {
        // Null is returned, not false, when activation gives no VariationSet or TestName has no
        // variation; false is only the conversion fallback.
        VariationSet variationSet = UTABTest.activate(componentName, ExperimentCode);
        Boolean result = null;
        if (null != variationSet) {
            Variation variation = variationSet.getVariation(TestName);
            if (null != variation) {
                result = variation.getValueAsBoolean(false);
            }
        }
        ALog.f("awcn.NormalABTest", "network AB, "+TestName+": " + result, null, new Object[0]);
        return result;
    }

    /**
     * 获取AB测试的实验ID
     *
     * @return 实验ID
     */
    @Override
    public long getExperimentId(String componentName, String ExperimentCode) {
        // A return of 0 stands for no active VariationSet.
        VariationSet variationSet = UTABTest.activate(componentName, ExperimentCode);
        if (null != variationSet) {
            long experimentId = variationSet.getExperimentId();
            ALog.g("awcn.NormalABTest", "network AB, experimentId :" + experimentId, null, new Object[0]);
            return experimentId;
        }
        return 0;
    }
    @Override
    public String getStringVariation(String componentName, String ExperimentCode,String TestName) {
        // Null when the set or the variation is missing; the empty string is only the conversion
        // fallback.
        VariationSet variationSet = UTABTest.activate(componentName, ExperimentCode);
        String result = null;
        if (null != variationSet) {
            Variation variation = variationSet.getVariation(TestName);
            if (null != variation) {
                result = variation.getValueAsString("");
            }
        }
        ALog.g("awcn.NormalABTest", "network AB, "+TestName+": " + result, null, new Object[0]);
        return result;
    }
    /**
     * 获取AB测试的分桶ID
     *
     * @return 分桶ID
     */
    @Override
    public long getExperimentBucketId(String componentName, String ExperimentCode) {
        // Despite the local name, this reads the bucket ID; 0 is returned when activation yields
        // nothing.
        VariationSet variationSet = UTABTest.activate(componentName, ExperimentCode);
        if (null != variationSet) {
            long experimentId = variationSet.getExperimentBucketId();
            ALog.g("awcn.NormalABTest", "network AB, bucketId :" + experimentId, null, new Object[0]);
            return experimentId;
        }
        return 0;
    }

    /**
     * 监听AB测试的结果
     */
    @Override
    public void addDataListener(String componentName, String ExperimentCode, AbTestObserver observer) {
        // Registers with UTABTest under the same component and experiment code, passing a new
        // AbTestDataListener.
        UTABTest.addDataListener(componentName, ExperimentCode, new AbTestDataListener() {
        });
    }
}
