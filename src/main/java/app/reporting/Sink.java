package app.reporting;

import java.util.HashMap;

/**
 * Host-side receiver; Reporter passes it params, copied only when Config2.publishEventCloneEnabled
 * is on.
 */
public interface Sink {
    /**
     * @param params 此params 不可修改
     */
    public void pub(String eventName, HashMap<String, String> params);

    /**
     * @param params 此params 不可修改
     */
    public void pubAB(String eventName, HashMap<String, String> params);
}
