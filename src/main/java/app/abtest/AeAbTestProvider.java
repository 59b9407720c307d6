/*
 * Reads A/B experiment data through the facade returned by IAEABTestFacade.getABTestFacade(). Each
 * query method first activates the experiment for the component and experiment code. It then reads
 * a named variation, the experiment ID or the bucket ID from the returned VariationSet and logs it
 * under the awcn.AEABTest tag. The methods hold no state, so they can be called in any order.
 */
package app.abtest;

import anet.channel.util.ALog;

import com.alibaba.ut.abtest.UTABDataListener;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.bralelix.framework.antiseptic.aeabtest.IAEABTestFacade;

public class AeAbTestProvider implements AbTestProvider {
    /**
     * 获取AB测试的结果
     *
     * @return AB测试的结果
     */
    @Override
    public Boolean getBooleanVariation(String componentName, String ExperimentCode,String TestName) {
        // The result stays null when activation yields no VariationSet or the set has no variation
        // named TestName, so callers can tell an absent experiment from a false value; false is
        // only the fallback passed to the value conversion.
        VariationSet variationSet = IAEABTestFacade.getABTestFacade().activate(componentName, ExperimentCode);
        Boolean result = null;
        if (null != variationSet) {
            Variation variation = variationSet.getVariation(TestName);
            if (null != variation) {
                result = variation.getValueAsBoolean(false);
            }
        }
        ALog.f("awcn.AEABTest", "network AB, "+TestName+": " + result, null, new Object[0]);
        return result;
    }

    /**
     * 获取AB测试的实验ID
     *
     * @return 实验ID
     */
    @Override
    public long getExperimentId(String componentName, String ExperimentCode) {
        // Returns 0 when activation yields no VariationSet.
        VariationSet variationSet = IAEABTestFacade.getABTestFacade().activate(componentName, ExperimentCode);
        if (null != variationSet) {
            long experimentId = variationSet.getExperimentId();
            ALog.g("awcn.AEABTest", "network AB, experimentId :" + experimentId, null, new Object[0]);
            return experimentId;
        }
        return 0;
    }
    /**
     * 获取AB测试的结果
     *
     * @return AB测试的结果
     */
    @Override
    public String getStringVariation(String componentName, String ExperimentCode,String TestName) {
        // As in the boolean variant, null means there is no set or no variation; the empty string
        // is only the fallback given to the string conversion.
        VariationSet variationSet = IAEABTestFacade.getABTestFacade().activate(componentName, ExperimentCode);
        String result = null;
        if (null != variationSet) {
            Variation variation = variationSet.getVariation(TestName);
            if (null != variation) {
                result = variation.getValueAsString("");
            }
        }
        ALog.g("awcn.AEABTest", "network AB, "+TestName+": " + result, null, new Object[0]);
        return result;
    }

    /**
     * 获取AB测试的分桶ID
     *
     * @return 分桶ID
     */
    @Override
    public long getExperimentBucketId(String componentName, String ExperimentCode) {
        VariationSet variationSet = IAEABTestFacade.getABTestFacade().activate(componentName, ExperimentCode);
        if (null != variationSet) {
            // The local named experimentId holds the bucket ID here; 0 is returned when no set
            // exists.
            long experimentId = variationSet.getExperimentBucketId();
            ALog.g("awcn.AEABTest", "network AB, bucketId :" + experimentId, null, new Object[0]);
            return experimentId;
        }
        return 0;
    }

    /**
     * 监听AB测试的结果
     */
    @Override
    public void addDataListener(String componentName, String ExperimentCode, AbTestObserver observer) {
        UTABTest.addDataListener(componentName, ExperimentCode, new UTABDataListener() {
        });
    }
}
