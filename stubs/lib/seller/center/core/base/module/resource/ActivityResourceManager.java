/*
 * Stand-in for the other app version's campaign resource manager (its framework, which no file
 * holds): the resources of the campaign running at the time it is told; no campaign resources are
 * served here, so none runs at any time.
 */
package lib.seller.center.core.base.module.resource;

import com.alibaba.fastjson.JSONObject;

public class ActivityResourceManager {
    private static final ActivityResourceManager INSTANCE = new ActivityResourceManager();

    public static ActivityResourceManager getInstance() {
        return INSTANCE;
    }

    public void updateTime(long time) {
    }

    public JSONObject getResource() {
        return null;
    }
}
