/*
 * Stand-in for the seller-center framework's dashboard target state (the maker's framework, not
 * served): read from what the dashboard keeps in the preferences, its last target answer (a target
 * above zero is set) and the mark that the target-reached animation was shown.
 */
package lib.app.core.modules.business.dynamic.block.dashboard.target;

import app.seller.shared.modules.foundation.storage.EnvPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class TargetStatus {
    public static boolean hasTarget() {
        String json = EnvPreferences.getInstance().getString("dashboard_set_target", null);
        if (json == null) return false;
        try {
            JSONObject info = JSON.parseObject(json);
            return info != null && Double.parseDouble(info.getString("target")) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static boolean isTargetReached() {
        return EnvPreferences.getInstance().getBoolean("dashboard_target_succes_animation2", false);
    }
}
