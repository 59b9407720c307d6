/*
 * Holds one probe task built from a batch entry, with fluent setters the scheduler chains, and
 * keeps per-list state for random target selection. pickNextIp serves list entries in shuffled
 * rounds keyed by the list's hashCode. refillRound fills pendingIps with a shuffled copy, each
 * pick removes one entry and records it in usedIps, and an exhausted round is refilled with its
 * used set cleared. markIpUsed takes an entry out of the current round from outside. clone copies
 * both JSON configs and starts with empty round state.
 */
package com.weltetor.alvinia;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import alvinia.AlviNiaLog;

public class DetectTask implements Cloneable {

    /**
     * 批量请求任务唯一ID
     */
    public String key;
    /**
     * 任务区域
     */
    public String zone;
    /**
     * 任务host（ip、http等）
     */
    public String host;
    /**
     * 任务具体参数信息
     */
    public JSONObject config;
    /**
     * 批量请求任务参数信息
     */
    public JSONObject batchConfig;
    /**
     * 周期任务
     */
    public boolean periodic;
    /**
     * 周期任务间隔时间
     */
    public int interval;
    /**
     * 任务ID，调度时使用UUID生成
     */
    public String taskId;
    /**
     * 探测总数，参数不为空且为number，则使用detectCount探测
     */
    public String detectCount;


    /**
     * 每一轮已使用的探测ip集合
     */
    public Map<String, Set<String>> usedIps = new HashMap<>();
    /**
     * 下一轮待探测的ip，根据业务入参生成key与之对应
     */
    public Map<String, List<String>> pendingIps;


    /**
     * config and batchConfig are copied by writing and re-parsing their JSON text, so changes to
     * the clone's lists never reach the original; both must be non-null. The clone's round state
     * starts empty.
     */
    @Override
    public DetectTask clone() {
        try {
            DetectTask cloned = (DetectTask) super.clone();
            cloned.config = JSON.parseObject(this.config.toJSONString());
            cloned.batchConfig = JSON.parseObject(this.batchConfig.toJSONString());
            cloned.usedIps = new HashMap<>();
            cloned.pendingIps = null;
            return cloned;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    /**
     * 选取探测ip
     */
    public synchronized String pickNextIp(final JSONArray ipList) {
        if (null == ipList || ipList.isEmpty()) return null;

        // Lists with equal contents share one round, while a list whose contents change gets a new
        // key and starts fresh.
        final String mapKey = String.valueOf(ipList.hashCode());

        if (null == pendingIps || !pendingIps.containsKey(mapKey)) {
            refillRound(mapKey, ipList);
        }

        // An exhausted round is refilled and its used set dropped before retrying, so for [a, b]
        // the third call starts a new shuffled round.
        if (!pendingIps.containsKey(mapKey) || null == pendingIps.get(mapKey) || pendingIps.get(mapKey).isEmpty()) {
            refillRound(mapKey, ipList);
            usedIps.remove(mapKey);
            return pickNextIp(ipList);
        }

        String ip = pendingIps.get(mapKey).remove(0);

        Set<String> used = usedIps.containsKey(mapKey) ? usedIps.get(mapKey) : null;
        if (null == used) {
            used = new HashSet<>();
            usedIps.put(mapKey, used);
        }

        // 当前列表，已使用过的ip，重新再取
        if (used.contains(ip)) {
            // An entry already taken this round is discarded and picking goes on: with [a, a] the
            // second call takes the other a, finds it used, empties the round and returns a from a
            // new one.
            return pickNextIp(ipList);
        }
        used.add(ip);
        return ip;
    }

    /**
     * 标记已使用ip列表
     *
     * @param ipList 当前ip列表
     * @param ip     ip地址
     */
    public synchronized void markIpUsed(final JSONArray ipList, final String ip) {
        // Adds the ip to this list's used set and removes it from the pending round, so pickNextIp
        // will not return it before the next refill; an ip that is already used changes nothing.
        if (null == ipList) return;

        final String mapKey = String.valueOf(ipList.hashCode());

        Set<String> used = usedIps.containsKey(mapKey) ? usedIps.get(mapKey) : null;
        if (null == used) {
            used = new HashSet<>();
            usedIps.put(mapKey, used);
        }
        if (used.contains(ip)) return;

        used.add(ip);
        if (null != pendingIps && pendingIps.containsKey(mapKey)) {
            List<String> pending = pendingIps.get(mapKey);
            if (null != pending && pending.contains(ip)) {
                pending.remove(ip);
            }
        }
    }

    /**
     * 启动新一轮探测列表
     *
     * @param mapKey 已使用ip集合 key
     * @param ipList 当前ip列表
     */
    public final void refillRound(String mapKey, JSONArray ipList) {
        // Replaces any pending round for the key with a shuffled copy of the list's entries,
        // skipping entries that fail to read as strings; usedIps is left alone, since pickNextIp
        // clears it itself.
        AlviNiaLog.info("AlviNiaContext", "startNewRound 原ipList：" + ipList);
        if (null == pendingIps) {
            pendingIps = new HashMap<>();
        }
        // 存储一份ips到数组，重新打乱这些IP
        List<String> cloneIpList = new ArrayList<>();
        pendingIps.put(mapKey, cloneIpList);
        for (int i = 0; i < ipList.size(); i++) {
            try {
                cloneIpList.add(ipList.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.shuffle(cloneIpList);
        AlviNiaLog.info("AlviNiaContext", "startNewRound 打乱顺序后的ipList：" + cloneIpList);
    }

    public static DetectTask create() {
        return new DetectTask();
    }

    public DetectTask setBatchConfig(JSONObject config) {
        this.batchConfig = config;
        return this;
    }

    public DetectTask setZone(String zone) {
        this.zone = zone;
        return this;
    }

    public DetectTask setDetectCount(String detectCount) {
        this.detectCount = detectCount;
        return this;
    }

    public DetectTask setHost(String host) {
        this.host = host;
        return this;
    }

    public DetectTask setConfig(JSONObject config) {
        this.config = config;
        return this;
    }

    public JSONObject getBatchConfig() {
        return batchConfig;
    }

    public String getZone() {
        return zone;
    }

    public String getDetectCount() {
        return detectCount;
    }

    public String getHost() {
        return host;
    }

    public JSONObject getConfig() {
        return config;
    }

    public int getInterval() {
        return interval;
    }

    public String getKey() {
        return key;
    }

    public String getTaskId() {
        return taskId;
    }

    public DetectTask setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public DetectTask setKey(String key) {
        this.key = key;
        return this;
    }

    public DetectTask setPeriodic(boolean periodic) {
        this.periodic = periodic;
        return this;
    }

    public DetectTask setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }
}
