/*
 * Scores a finished probe with a configurable formula and packs the outcome into a DetectResult.
 * buildResult calls calcNetQuality only when a batch config exists and errCode is empty.
 * calcNetQuality fills the netQualityScoreExp template with values from the probe result and
 * evaluates it with exp4j. The formula can also use max, min, case and six comparison operators
 * that return 1 or 0. The score is stored as the DetectResult latency, which AlviNiaReporter later
 * sends as netQresult.
 */
package alvinia;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.weltetor.alvinia.DetectResult;
import com.weltetor.alvinia.DetectTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.objecthunter.exp4j.ExpressionBuilder;
import net.objecthunter.exp4j.function.Function;
import net.objecthunter.exp4j.operator.Operator;

/**
 * 评分主逻辑
 */
public class NetQualityCalculator {

    /**
     * Functions usable in netQualityScoreExp. max and min take two arguments.
     */
    public static Function maxOp = new Function("max", 2) {
        @Override
        public double apply(double... args) {
            return Math.max(args[0], args[1]);
        }
    };

    public static Function minOp = new Function("min", 2) {
        @Override
        public double apply(double... args) {
            return Math.min(args[0], args[1]);
        }
    };

    /**
     * case(c, a, b) yields a when c is above 0, else b. With comparisons, case(avg<100, 90, 50)
     * and avg 80 give 90.
     */
    public static Function caseOp = new Function("case", 3) {
        @Override
        public double apply(double... args) {
            return args[0] > 0 ? args[1] : args[2];
        }
    };

    /**
     * Precedence 499 sits just below exp4j's addition level of 500, so a+b<c compares the sum. All
     * six comparisons share this precedence and are left-associative.
     */
    public static Operator lessOp = new Operator("<", 2, true, 499) {
        @Override
        public double apply(double[] args) {
            return args[0] < args[1] ? 1d : 0d;
        }
    };

    public static Operator lessEqualOp = new Operator("<=", 2, true, 499) {
        @Override
        public double apply(double[] args) {
            return args[0] <= args[1] ? 1d : 0d;
        }
    };

    public static Operator greaterOp = new Operator(">", 2, true, 499) {
        @Override
        public double apply(double[] args) {
            return args[0] > args[1] ? 1d : 0d;
        }
    };

    public static Operator greaterEqualOp = new Operator(">=", 2, true, 499) {
        @Override
        public double apply(double[] args) {
            return args[0] >= args[1] ? 1d : 0d;
        }
    };

    /**
     * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
     */
    public static Operator equalOp = new Operator("==", 2, true, 499) {
        @Override
        public double apply(double[] args) {
            return Double.compare(args[0], args[1]) == 0 ? 1d : 0d;
        }
    };

    public static Operator notEqualOp = new Operator("!=", 2, true, 499) {
        @Override
        public double apply(double[] args) {
            return Double.compare(args[0], args[1]) != 0 ? 1d : 0d;
        }
    };

    /**
     * 计算结果评估参数替换公式计算最终评估结果
     * @param config 探测配置
     * @param result 此次探测结果
     */
    public static double calcNetQuality(JSONObject config, JSONObject result, DetectResult jobResult) {
        // A missing netQualityScoreExp throws here, before the method check, and buildResult
        // catches it.
        String netQExp = config.getString("netQualityScoreExp").trim();
        String method = result.getString("method");
        // Only ping, tcpping and udp are scored; every other method gets -1.
        if (!"tcpping".equals(method) && !"ping".equals(method) && !"udp".equals(method)) {
            return -1;
        }

        //将参数替换物理评估公式
        String regex = "\\$\\{(.+?)\\}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(netQExp);
        StringBuffer netQExp1 = new StringBuffer();
        while (matcher.find()) {
            // Each ${key} becomes result's value for that key, and a missing key becomes empty.
            // For example, "${avg}*2" with avg 40 gives "40*2", but without avg it gives "*2",
            // which fails to evaluate.
            Object paramValue = result.get(matcher.group(1));
            String r = paramValue == null ? "" : paramValue.toString();
            matcher.appendReplacement(netQExp1, r);
        }
        matcher.appendTail(netQExp1);

        String finalNetQExp = netQExp1.toString();
        AlviNiaLog.info("netd.NetQExpUtils", "finalNetQExp: " + finalNetQExp);

        //解析并计算评估公式
        double netQResult = new ExpressionBuilder(finalNetQExp).function(maxOp).function(minOp).function(caseOp)
                .operator(lessOp).operator(lessEqualOp).operator(greaterOp).operator(greaterEqualOp)
                .operator(equalOp).operator(notEqualOp).build().evaluate();
        AlviNiaLog.error("netd.NetQExpUtils", "netQresult: " + netQResult);

        return netQResult;
    }

    /**
     * 封装探测结果参数
     */
    public static DetectResult buildResult(DetectTask job, JSONObject result) {
        // A null argument yields null, not an empty result.
        if (job == null || result == null) {
            return null;
        }

        JSONObject config = job.getBatchConfig();
        float loss = 0.0f;
        boolean enableSort = false;
        double netQuality = -1.0d;
        String netType = null;
        String method = result.getString("method");
        String errCode = result.getString("errCode");
        String errMsg = result.getString("errMsg");
        // An empty errCode counts as success here, whereas AlviNiaReporter treats any non-null
        // errCode as failure.
        boolean isError = (errCode != null && !errCode.isEmpty());
        DetectResult jobResult = new DetectResult();
        // Without a batch config, the score stays -1, sorting stays off, loss is 0 and netType is
        // null.
        if (config != null) {
            if (!isError) {
                try {
                    netQuality = calcNetQuality(config, result, jobResult);
                } catch (Exception e) {
                    // A formula or evaluation error is logged and the score stays -1; the
                    // DetectResult is still built.
                    AlviNiaLog.error("netd.NetQExpUtils", "calcNetQ exception:" + Log.getStackTraceString(e));
                }
            }
            netType = config.getString("sortThresholdExp").trim();
            enableSort = config.getBooleanValue("enableSort");
            loss = config.getFloatValue("sortRatio");
        }
        // Values go into fields whose names differ from their source. The host goes into Az, zone
        // into Ip, task id into Region, method into Host, host_ip into DetectCount, enableSort
        // into Success, isError into Finished and errCode into Network. AlviNiaReporter reads
        // Az, Ip and Region on that basis.
        jobResult.setExtra(result);
        jobResult.setJobId(job.getKey());
        jobResult.setAz(job.getHost());
        jobResult.setIp(job.getZone());
        // -1 when the probe failed, was not scored or the formula threw; AlviNiaReporter sends
        // this value as netQresult.
        jobResult.setLatency(netQuality);
        jobResult.setSuccess(enableSort);
        // Loss and NetType carry the config's sortRatio and trimmed sortThresholdExp, not probe
        // measurements.
        jobResult.setLoss(loss);
        jobResult.setHost(method);
        jobResult.setDetectCount(result.getString("host_ip"));
        jobResult.setNetType(netType);
        jobResult.setRegion(job.getTaskId());
        jobResult.setDetectItem(job);
        jobResult.setFinished(isError);
        jobResult.setNetwork(errCode);
        jobResult.setRemark(errMsg);
        jobResult.setAttempts(job.getInterval());
        return jobResult;
    }
}
