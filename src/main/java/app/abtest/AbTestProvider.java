/*
 * Contract for reading A/B experiment results by component and experiment code: boolean or string
 * variations by test name, experiment and bucket IDs, and listener registration.
 */
package app.abtest;

/**
 * AB 测试提供商
 */
public interface AbTestProvider {
    /**
     * 获取AB测试结果
     */
    Boolean getBooleanVariation(String componentName,String ExperimentCode,String TestName);

    long getExperimentId(String componentName, String ExperimentCode);

    String getStringVariation(String componentName,String ExperimentCode,String TestName);

    long getExperimentBucketId(String componentName, String ExperimentCode);
    /**
     * 监听AB测试结果
     */
    void addDataListener(String componentName,String ExperimentCode,AbTestObserver observer);
}
