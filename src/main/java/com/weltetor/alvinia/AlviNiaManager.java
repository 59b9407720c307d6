package com.weltetor.alvinia;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alvinia.AlviNiaUtils;

/**
 * The network diagnosis's entry: its switches come from the detect config, pushed tasks go to the
 * scheduler, and pushed addresses (host to IPs) to the scheduler's address cache.
 */
public class AlviNiaManager {
    private static final AlviNiaManager instance = new AlviNiaManager();

    public final AlviNiaScheduler scheduler = new AlviNiaScheduler();
    public volatile String utAllowSampling;

    public static AlviNiaManager getInstance() {
        return instance;
    }

    public static boolean isDebugEnabled() {
        JSONObject config = AlviNiaUtils.getConfig();
        return config != null && config.getBooleanValue("debug");
    }

    public void setUtAllowSampling(String utAllowSampling) {
        this.utAllowSampling = utAllowSampling;
    }

    public void startDetect(List<DetectTask> tasks) {
        scheduler.scheduleOneShot(tasks);
    }

    /** The data is a JSON object of host to IP list, e.g. {"a.example": ["10.0.0.1"]}. */
    public void processAmdcData(String amdcData) {
        JSONObject hosts = JSON.parseObject(amdcData);
        Map<String, List<String>> ips = new HashMap<>();
        for (String host : hosts.keySet()) {
            JSONArray list = hosts.getJSONArray(host);
            if (list != null) {
                ips.put(host, list.toJavaList(String.class));
            }
        }
        scheduler.cacheResolvedIps(ips);
    }

    public boolean isTnetEnabled() {
        JSONObject config = getConfig();
        return config != null && config.getBooleanValue("tnet");
    }

    public JSONObject getConfig() {
        return AlviNiaUtils.getConfig();
    }
}
