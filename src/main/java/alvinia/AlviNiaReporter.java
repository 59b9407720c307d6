/*
 * Reports probe outcomes to an analytics tracker under the networkPrefer module. registerMetrics
 * declares two points: alviNia for detection measurements and alviNiaError for outcome counts,
 * each with the dimension and measure names that the commits below fill in. reportResult sends a
 * failed probe only to alviNiaError, with count 1. A successful probe gets a zero-count
 * alviNiaError row, then one alviNia row whose dimensions and measures depend on the probe method.
 * For http, the passed-in result JSON also gains host_ip and detect_avg keys.
 */
package alvinia;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import com.weltetor.alvinia.DetectResult;
import m9.AnalyticsTracker;

/**
 * 探测结果数据上报
 */
public class AlviNiaReporter {

    /**
     * 注册 networkPrefer 下 alviNia 与 alviNiaError 的维度和度量
     */
    public static void registerMetrics() {
        // Dimensions of alviNia. reportResult always fills host, detect_az, host_ip, method and
        // detect_id; port, paths and customMap are filled only for some methods.
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("host");
        dimensionSet.addDimension("detect_az");
        dimensionSet.addDimension("host_ip");
        dimensionSet.addDimension("port");
        dimensionSet.addDimension("method");
        dimensionSet.addDimension("paths");
        dimensionSet.addDimension("customMap");
        dimensionSet.addDimension("detect_id");

        // Measures of alviNia. http and tnet commit at most detect_avg, while every other method,
        // mtr included, commits all nine.
        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("detect_count");
        measureSet.addMeasure("detect_response_num");
        measureSet.addMeasure("detect_loss");
        measureSet.addMeasure("detect_min");
        measureSet.addMeasure("detect_max");
        measureSet.addMeasure("detect_avg");
        measureSet.addMeasure("detect_stddev");
        measureSet.addMeasure("detect_total");
        measureSet.addMeasure("netQresult");
        AnalyticsTracker.register("networkPrefer", "alviNia", measureSet, dimensionSet);

        DimensionSet dimensionSet2 = DimensionSet.create();
        dimensionSet2.addDimension("host");
        dimensionSet2.addDimension("method");
        dimensionSet2.addDimension("errCode");
        dimensionSet2.addDimension("errMsg");
        MeasureSet measureSet2 = MeasureSet.create();
        measureSet2.addMeasure("error_count");

        // alviNiaError counts both failures and successes; error_count tells them apart.
        AnalyticsTracker.register("networkPrefer", "alviNiaError", measureSet2, dimensionSet2);
    }

    /**
     * Commits one alviNiaError row from the errCode, errMsg, domain and method keys of result.
     * error_count is 1 when isError is true and 0 otherwise, and missing keys are read as null.
     */
    public static void reportError(JSONObject result, boolean isError) {
        String errCode = result.getString("errCode");
        String errMsg = result.getString("errMsg");
        String domain = result.getString("domain");
        String method = result.getString("method");
        AnalyticsTracker.MeasureRecorder.commit("networkPrefer", "alviNiaError", DimensionValueSet.create()
                .setValue("host", domain)
                .setValue("method", method)
                .setValue("errCode", errCode)
                .setValue("errMsg", errMsg), MeasureValueSet.create().setValue("error_count", isError ? 1 : 0));
    }

    /**
     * 数据重点维度封装为Dimension Value Set，然后作为Dimension赋值给后台系统
     * 重要指标封装为Measure Value Set，然后作为Measure赋值给后台系统
     */
    public static void reportResult(JSONObject result, DetectResult jobResult) {
        // A null result reports nothing, not even an error row.
        if (result == null) return;

        try {
            // Any non-null errCode, even an empty one, is treated as a failure here. It is
            // recorded only to alviNiaError, and no alviNia row is written.
            if (result.getString("errCode") != null) {
                reportError(result, true);
                return;
            }

            // A success first writes a zero-count alviNiaError row with errCode "success", so
            // the success and failure rows can be compared.
            JSONObject errResult = new JSONObject();
            errResult.put("errCode", "success");
            errResult.put("errMsg", "探测成功");
            errResult.put("domain", result.getString("domain"));
            errResult.put("method", result.getString("method"));
            reportError(errResult, false);

            // Stays -1 without a jobResult. It is sent only as netQresult, in the last measure
            // branch.
            double score = -1;
            if (jobResult != null) {
                score = jobResult.getLatency();
            }

            String method = result.getString("method");
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            // Each of these three dimensions is null when jobResult is null, while method always
            // comes from result.
            dimensionValueSet.setValue("host", jobResult != null ? jobResult.getAz() : null)
                    .setValue("detect_az", jobResult != null ? jobResult.getIp() : null)
                    .setValue("method", result.getString("method"))
                    .setValue("detect_id", jobResult != null ? jobResult.getRegion() : null);
            // A missing method makes equals throw here. The catch logs it after the success row
            // above has already been committed.
            if (method.equals("http")) {
                // customMap is serialized before the put below, so it holds the result without
                // host_ip or detect_avg.
                dimensionValueSet.setValue("host_ip", result.getString("remoteAddr"))
                        .setValue("customMap", result.toJSONString());
                // This put and the detect_avg put below change the caller's result object.
                result.put("host_ip", result.getString("remoteAddr"));
            } else if (method.equals("tnet")) {
                dimensionValueSet.setValue("host_ip", result.getString("host_ip"))
                        .setValue("customMap", result.toJSONString());
            } else if (method.equals("mtr")) {
                // For mtr, host_ip comes from the host key and paths is set only when the array is
                // present; no customMap is sent.
                dimensionValueSet.setValue("host_ip", result.getString("host"));
                if (result.getJSONArray("paths") != null) {
                    dimensionValueSet.setValue("paths", result.getJSONArray("paths").toJSONString());
                }
            } else {
                // Any other method, including the ping, tcpping and udp that NetQualityCalculator
                // scores, sends host_ip and port.
                dimensionValueSet.setValue("host_ip", result.getString("host_ip"))
                        .setValue("port", result.getString("port"));
            }

            MeasureValueSet m = MeasureValueSet.create();
            if (method.equals("http")) {
                if (result.containsKey("requestTime")) {
                    // A missing dnsTime or waitDnsTime counts as 0. For example, requestTime 320
                    // and dnsTime 40 with no waitDnsTime give 280. Without requestTime, no measure
                    // is set.
                    long detectAvg = result.getLong("requestTime")
                            - (result.containsKey("dnsTime") ? result.getLong("dnsTime") : 0)
                            - (result.containsKey("waitDnsTime") ? result.getLong("waitDnsTime") : 0);
                    m.setValue("detect_avg", detectAvg);
                    result.put("detect_avg", detectAvg);
                }
            } else if (method.equals("tnet")) {
                // tnet commits detect_avg only when the probe supplied it.
                if (result.containsKey("detect_avg")) {
                    m.setValue("detect_avg", result.getDoubleValue("detect_avg"));
                }
            } else {
                // getDoubleValue yields 0 for absent keys, so a missing statistic is sent as 0.
                m.setValue("detect_count", result.getDoubleValue("count"))
                        .setValue("detect_response_num", result.getDoubleValue("responseNum"))
                        .setValue("detect_loss", result.getDoubleValue("loss"))
                        .setValue("detect_min", result.getDoubleValue("min"))
                        .setValue("detect_max", result.getDoubleValue("max"))
                        .setValue("detect_avg", result.getDoubleValue("avg"))
                        .setValue("detect_stddev", result.getDoubleValue("stddev"))
                        .setValue("detect_total", result.getDoubleValue("total"))
                        .setValue("netQresult", score);
            }

            AnalyticsTracker.MeasureRecorder.commit("networkPrefer", "alviNia", dimensionValueSet, m);
            AlviNiaLog.debug("netd.AlviNia65503", "65503上报完成: " + method);
        } catch (Exception e) {
            // Any exception is logged rather than thrown, and rows committed before it stay
            // committed.
            AlviNiaLog.error("netd.AlviNia65503", "65503reportResult上报异常:" + Log.getStackTraceString(e));
        }
    }
}
