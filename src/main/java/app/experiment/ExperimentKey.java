/*
 * Splits an underscore-separated key, parsing parts one to four into experiment, group, plan and
 * variation IDs.
 */
package app.experiment;

import app.util.AppContextHolder;

/**
 * 实验key解析
 */
public class ExperimentKey {

    public String key;
    public long experimentId;
    public long groupId;
    public long planId;
    public long variationId;


    public ExperimentKey(String key) {
        this.key = key;
        String[] keys = key.split("_");
        // Fewer than six parts leaves every ID at zero; part zero and any later parts are ignored.
        if (keys == null || keys.length < 6) {
            return;
        }
        experimentId = AppContextHolder.parseLong(keys[1]);
        groupId = AppContextHolder.parseLong(keys[2]);
        planId = AppContextHolder.parseLong(keys[3]);
        variationId = AppContextHolder.parseLong(keys[4]);
    }

    public String getKey() {
        return key;
    }
}
