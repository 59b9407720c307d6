/*
 * Supplies the context, environment, probe hosts and optional DC host settings used to initialise
 * OrangeConfig.
 */
package app.config4;

import com.taobao.orange.OConstant;

import env.ContextProvider;

public interface OrangeInitConfig extends ContextProvider{

    OConstant.ENV getEnv();

    String[] getProbeHosts();

    boolean isDcEnabled();

    String[] getDcVips();

    String getDcHost();
}
