/*
 * Abstract entry point for A/B testing whose getInstance returns the shared UTABTestProvider,
 * exposing initialization, configuration builders and server activation.
 */
package app.abtest2;

import android.content.Context;

import com.alibaba.ut.abtest.UTABConfiguration;

public abstract class ABTestProvider {

    public static ABTestProvider getInstance() {
        return UTABTestProvider.getSharedInstance();
    }

    @Deprecated
    public abstract void initialize(Context context, UTABConfiguration config);

    public abstract UTABConfiguration.Builder newConfigBuilder();

    public abstract void activate(String server);
}
