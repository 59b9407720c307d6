/*
 * Static helpers that send connection metrics and bind events to analytics under the module "im".
 * reportConnectDimensions registers two measure points. reportConnectCost commits values under the
 * point, dimension and measure names of the first of those. Counter methods report one per call
 * for the current user. The bind and unbind methods send simple track events on the page
 * Page_Extend, with their arguments as string parameters.
 */
package app.monitor.accs;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.account.UserSession;

import app.util7.MetricReporter;
import app.util7.EventTracker;

import m9.AnalyticsTracker;

public class AccsMonitorReporter {
    /**
     * Each point is registered with one dimension name and one measure name, each built as a
     * single-item list.
     */
    public static void reportConnectDimensions() {
        // 添加dimension
        List<String> dimensions = new ArrayList<String>();
        dimensions.add("dimension_im_accs_connect_time");
        // 添加metric
        List<String> measures = new ArrayList<String>();
        measures.add("timeCost");
        AnalyticsTracker.register("im",
                "pointer_im_accs_connect_time", MeasureSet.create(measures),
                DimensionSet.create(dimensions));
        // The second point pairs the measure costTime with its own dimension, separate from
        // timeCost above.
        List<String> dimensions2 = new ArrayList<String>();
        dimensions2.add("accs_connect_success_cost_time");
        // 添加metric
        List<String> measures2 = new ArrayList<String>();
        measures2.add("costTime");
        AnalyticsTracker.register("im",
                "pointer_im_accs_connect_success_cost_time", MeasureSet.create(measures2),
                DimensionSet.create(dimensions2));
    }

    public static void reportConnectCount() {
        // Any exception, including one from reading the user id, is caught and dropped, so a
        // failed count never reaches the caller.
        try {
            // 获取用户ID
            String userId = UserSession.getUserId();
            // 如果用户ID为空，使用默认值
            if (TextUtils.isEmpty(userId)) {
                // A null or empty id is reported as "default", so all such calls are counted under
                // that one id.
                userId = "default";
            }
            // 上报指标
            MetricReporter.report("im", "pointer_im_accs_connect_count", userId, 1.0);
        } catch (Exception e) {

        }
    }

    public static void reportConnectCost(long lastTime) {
        // Zero or negative start times are skipped, so an unset timestamp never yields a cost
        // equal to the current epoch time.
        if (lastTime <= 0) {
            return;
        }
        // 维度信息
        Map<String, String> dimensions = new HashMap<>();
        // The dimension value is the same fixed string on every call.
        dimensions.put("dimension_im_accs_connect_time", "dimension_im_accs_connect_time");
        DimensionValueSet dimensionSet = DimensionValueSet.fromStringMap(dimensions);
        // 度量信息
        Map<String, Double> measure = new HashMap<>();
        // This is elapsed wall-clock milliseconds; for example, a start 1,500 ms ago commits a
        // timeCost of 1500.0.
        measure.put("timeCost", (double) (System.currentTimeMillis() - lastTime)); // 连接accs耗时
        MeasureValueSet measureSet = MeasureValueSet.create(measure);
        AnalyticsTracker.MeasureRecorder.commit("im",
                "pointer_im_accs_connect_time", dimensionSet, measureSet);
    }

    /**
     * 已废弃
     */
    @Deprecated
    public static void reportDataValidation(String data, String measure) {
        // Records a data-validation point with the given data and measure strings;
        // reportDataValidationEmpty records the same point without values.
        AnalyticsTracker.DataValidator.recordWithValues("im",
                "pointer_im_accs_data_validate", data, measure);
    }

    /**
     * 已废弃
     */
    @Deprecated
    public static void reportDataValidationEmpty() {
        AnalyticsTracker.DataValidator.record("im",
                "pointer_im_accs_data_validate");
    }

    /**
     * Mirrors reportConnectCount for the disconnect counter, including the "default" id and the
     * swallowed exceptions.
     */
    public static void reportDisconnectCount() {
        try {
            // 获取用户ID
            String userId = UserSession.getUserId();
            // 如果用户ID为空，使用默认值
            if (TextUtils.isEmpty(userId)) {
                userId = "default";
            }
            // 上报指标
            MetricReporter
                    .report("im", "pointer_im_accs_disconnect_count", userId, 1.0);
        } catch (Exception e) {

        }
    }

    /**
     * 上报ACCS绑定应用埋点
     */
    public static void reportBindApp() {
        // Sends no parameters, passing null instead of a map.
        EventTracker.sendTrackSimple("Page_Extend", "accs_bind_app", null);
    }

    public static void reportBindAppResult(int code) {
        HashMap<String, String> map = new HashMap<>();
        // Result codes are sent as decimal strings; for example, -1 becomes "-1".
        map.put("resultCode", String.valueOf(code));
        EventTracker.sendTrackSimple("Page_Extend", "accs_bind_app_result", map);
    }

    public static void reportBindUser(String userId, boolean isForce) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bindUserId", userId);
        // forceBind is sent as "true" or "false".
        map.put("forceBind", String.valueOf(isForce));
        EventTracker.sendTrackSimple("Page_Extend", "accs_bind_user", map);
    }

    public static void reportBindUserResult(String userId, int code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bindUserId", userId);
        map.put("resultCode", String.valueOf(code));
        EventTracker.sendTrackSimple("Page_Extend", "accs_bind_user_result", map);
    }

    public static void reportUnbindAppResult(int code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("resultCode", String.valueOf(code));
        EventTracker.sendTrackSimple("Page_Extend", "accs_unbind_app_result", map);
    }

    public static void reportUnbindUserResult(int code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("resultCode", String.valueOf(code));
        EventTracker.sendTrackSimple("Page_Extend", "accs_unbind_user_result", map);
    }
}
