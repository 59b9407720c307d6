/*
 * Settings that UtBootstrap reads for UT analytics, plus a context from ContextProvider.
 */
package app.analytics2;

import env.ContextProvider;

public interface UtConfig extends ContextProvider {
    String getUTChannel();

    boolean isUTLogEnable();

    boolean isUiSubProcess();

    boolean isMultiProcessEnabled();
}
