/*
 * Describes one app start-up report for the monitor base class: dimensions for the outcome, the
 * step reached and the CPU ABI, and one timing metric per start-up step plus their sum. The caller
 * fills a StartData, which is held by reference and read each time getDimensions or getMetrics
 * runs. Timing metrics are sent only when ret equals complete, while getDimensionSet and
 * getMetricSet always declare the full key sets, so the declared schema does not change with the
 * outcome. Module and monitor point are both appstart.
 */
package com.global.seller.center.middleware.monitor;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AppStartStatistics extends BaseStatistics {

    /**
     * 返回值
     */
    public enum RetEnum {
        // 成功
        complete,
        // 超时
        timeout,
        // 用户关闭
        userclose
    }


    /**
     * Start-up step names, one per timed field in StartData, ending with complete.
     */
    public enum StepEnum {
        // security sdk初始化
        security_init,
        // Login sdk初始化
        login_init,
        // 初始化ut
        ut_init,
        // 初始化mtop
        mtop_init,
        // 启动im的初始化
        msg_init,
        // accs 初始化
        accs_init,
        // db 初始化
        db_init,
        // apm初始化
        apm_init,
        // orange 初始化
        orange_init,
        // 完成
        complete
    }

    /**
     * Mutable holder; ret and curStep are plain strings and the times are doubles in whatever unit
     * the caller measures.
     */
    public static class StartData implements Cloneable {
        /**
         * 步骤
         */
        public String curStep;
        /**
         * 返回值
         */
        public String ret;
        /**
         * login初始化耗时
         */
        public double loginInitTime;
        /**
         * 安全组件初始化耗时
         */
        public double securityInitTime;
        /**
         * 初始化ut的耗时
         */
        public double utInitTime;
        /**
         * 初始化mtop的耗时
         */
        public double mtopInitTime;
        /**
         * 启动im的初始化耗时
         */
        public double msgInitTime;
        /**
         * accs 初始化耗时
         */
        public double accsInitTime;
        /**
         * db 初始化耗时
         */
        public double dbInitTime;
        /**
         * apm初始化耗时
         */
        public double apmInitTime;
        /**
         * orange初始化耗时
         */
        public double orangeInitTime;
        /**
         * 启动总耗时(各步骤初始化耗时总和)
         */
        public double getTotalTime() {
            // Sum of the nine step times, with unset steps counting as 0: for example, security
            // 120 and login 80 with nothing else set gives 200.
            return securityInitTime + loginInitTime + utInitTime + mtopInitTime
                + msgInitTime + accsInitTime + dbInitTime + apmInitTime + orangeInitTime;
        }
    }

    private StartData data;

    public AppStartStatistics(StartData data) {
        this.data = data;
    }

    /**
     * Before Lollipop reads the single CPU_ABI; from Lollipop on takes the first, preferred entry
     * of SUPPORTED_ABIS. Falls back to X when none is found or it is empty, so a_cpu is never null
     * or empty.
     */
    private String getCpuAbi() {
        String cpu_abi = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            cpu_abi = Build.CPU_ABI;
        } else {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            if (supportedAbis != null && supportedAbis.length > 0) {
                cpu_abi = supportedAbis[0];
            }
        }

        if (TextUtils.isEmpty(cpu_abi)) {
            cpu_abi = "X";
        }
        return cpu_abi;
    }


    @Override
    public HashMap<String, String> getDimensions() {
        HashMap<String, String> dimensions = new HashMap<>();
        // ret and curStep go in as given and may be null.
        dimensions.put("a_ret", data.ret);
        dimensions.put("a_curstep", data.curStep);
        dimensions.put("a_cpu", getCpuAbi());
        return dimensions;
    }

    @Override
    public Set<String> getDimensionSet() {

        Set<String> dimensionSet = new HashSet<>();

        dimensionSet.add("a_ret");
        dimensionSet.add("a_curstep");
        dimensionSet.add("a_cpu");

        return dimensionSet;
    }

    @Override
    public HashMap<String, Double> getMetrics() {
        HashMap<String, Double> metrics = new HashMap<>();

        // TextUtils.equals is null-safe, so a null ret sends no metrics rather than throwing;
        // timeout and userclose likewise yield an empty map.
        if (TextUtils.equals(data.ret, RetEnum.complete.name())) {
            metrics.put("a_total_time", data.getTotalTime());
            metrics.put("a_security_init_time", data.securityInitTime);
            metrics.put("a_login_init_time", data.loginInitTime);
            metrics.put("a_ut_init_time", data.utInitTime);
            metrics.put("a_mtop_init_time", data.mtopInitTime);
            metrics.put("a_msg_init_time", data.msgInitTime);
            metrics.put("a_accs_init_time", data.accsInitTime);
            metrics.put("a_db_init_time", data.dbInitTime);
            metrics.put("a_apm_init_time", data.apmInitTime);
            metrics.put("a_orange_init_time", data.orangeInitTime);
        }

        return metrics;
    }

    @Override
    public Set<String> getMetricSet() {
        Set<String> metricSet = new HashSet<>();

        // Declared even when getMetrics returns nothing, so these keys must stay in step with the
        // ones getMetrics writes.
        metricSet.add("a_total_time");
        metricSet.add("a_security_init_time");
        metricSet.add("a_login_init_time");
        metricSet.add("a_ut_init_time");
        metricSet.add("a_mtop_init_time");
        metricSet.add("a_msg_init_time");
        metricSet.add("a_accs_init_time");
        metricSet.add("a_db_init_time");
        metricSet.add("a_apm_init_time");
        metricSet.add("a_orange_init_time");


        return metricSet;
    }

    @Override
    public String getModule() {
        return "appstart";
    }

    @Override
    public String getMonitorPoint() {
        return "appstart";
    }
}
