/*
 * Supplies the enable flag, environment, context and event reporting that A/B test initialization
 * and error reporting read.
 */
package app.abtest2;

import com.alibaba.ut.abtest.UTABEnvironment;

import env.ContextProvider;

import java.util.Map;

/**
 * 用于初始化UTABTest的一些配置
 */
public interface ABTestConfig extends ContextProvider {

    boolean isEnabled();

    UTABEnvironment getEnvironment();

    /**
     * 上报一个事件
     */
    void trackEvent(String eventName, Map<String, String> args);
}
