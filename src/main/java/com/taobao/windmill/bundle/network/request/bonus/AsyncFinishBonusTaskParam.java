/*
 * Builds the request parameters that report one bonus task of a mini app as finished, sending
 * appId and taskId under their own names.
 */
package com.taobao.windmill.bundle.network.request.bonus;

import com.taobao.windmill.bundle.network.MtopRequestParams;

import java.util.HashMap;
import java.util.Map;

/** The bonus task that a mini app reports finished. */
public class AsyncFinishBonusTaskParam extends MtopRequestParams {
    public String appId;
    public String taskId;

    @Override
    public Map<String, String> toMap() {
        // A null appId or taskId is put as a null value, which HashMap accepts.
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("taskId", taskId);
        return map;
    }
}
