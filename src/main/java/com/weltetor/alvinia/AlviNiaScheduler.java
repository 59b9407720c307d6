/*
 * Turns a batch of JSON probe entries into DetectTasks and, after a random start delay, runs
 * periodic ones as repeating jobs per interval and the rest once in sequence. Every run goes
 * through runMethods, which takes each method's target list and passes the entries through
 * dispatchDetect to a per-method call that builds a config for AlviNiaInner. Probes answer through
 * resultCallback, which logs and reports each result and feeds tcpping results to collectResult.
 * processPeriodic puts a null placeholder per tcpping task in resultsByInterval and may add a
 * clone aimed at a cached IP. When an interval has no placeholders left, its results go to the
 * listener.
 */
package com.weltetor.alvinia;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.netconfig.ConnectConfig;
import app.netconfig.HttpConfig;
import app.netconfig.PingConfig;
import app.netconfig.ProbeCallback;
import app.netconfig.QuicConfig;
import app.netconfig.RemoteHostConfig;
import app.netconfig.TcpConfig;
import app.netconfig.TnetDetectConfig;
import app.netconfig.TtlConfig;
import alvinia.AlviNiaLog;
import alvinia.AlviNiaReporter;
import alvinia.NetQualityCalculator;

public class AlviNiaScheduler {

    // 上次调度时间记录，用于周期任务
    public Map<String, Long> lastRunTimes = new ConcurrentHashMap<>();

    /**
     * Batch key of the task set now scheduled; startTasks ignores a repeat of it and restarts the
     * scheduler when a different key arrives.
     */
    public String currentKey;
    /**
     * Receives the whole tcpping result list of an interval once collectResult finds no pending
     * entry left; while it is null, completed lists are dropped after collection.
     */
    public DetectResultListener listener;
    /**
     * interval -> taskId -> result. A null value marks a task whose tcpping result is still
     * pending. Guarded by the AlviNiaScheduler.class lock.
     */
    public Map<Integer, Map<String, DetectResult>> resultsByInterval = new HashMap<>();
    /**
     * Host to the IP list stored by cacheResolvedIps, whose first entry pickResolvedIp hands out;
     * guarded by its own monitor rather than the class lock.
     */
    public final Map<String, List<String>> resolvedIps = new HashMap<>();

    /**
     * Shared callback passed into every probe config built here; it always returns 0 and ignores
     * tasks that are not DetectTask.
     */
    public ProbeCallback resultCallback = new ProbeCallback() {
        @Override
        public int onResult(Object task, String result) {
            if (!(task instanceof DetectTask)) return 0;

            DetectTask detectTask = (DetectTask) task;
            JSONObject json = JSON.parseObject(result);

            // The raw result text is parsed as JSON, and the reporter gets both the JSON and the
            // built result before the null check, so a null result is still reported but neither
            // logged nor collected.
            DetectResult detectResult = NetQualityCalculator.buildResult(detectTask, json);
            AlviNiaReporter.reportResult(json, detectResult);

            if (detectResult == null) return 0;
            StringBuilder info = new StringBuilder();
            info.append("探测完成：").append(detectResult.getHost()).append("->").append(detectResult.az)
                    .append(" ").append(detectResult.getIp()).append(" ")
                    .append(detectResult.getExtra().getString("host_ip"));
            if (detectResult.getExtra().containsKey("url")) {
                info.append(" ").append(detectResult.getExtra().getString("url"));
            }

            if (detectResult.isFinished()) { //探测异常
                info.append(",探测异常:").append(detectResult.getNetwork())
                        .append(" ").append(detectResult.getNetwork());
            } else if ("mtr".equals(detectResult.getHost())
                    || "http".equals(detectResult.getHost())
                    || "tnet".equals(detectResult.getHost())) {
                // mtr results get no extra figures; http and tnet take detect_avg and desc from
                // the raw JSON, while every other method takes avg and loss from the result's
                // extra object.
                if ("http".equals(detectResult.getHost()) || "tnet".equals(detectResult.getHost())) {
                    info.append(", avg:").append(json.getString("detect_avg")).append(", desc:").append(json.getString("desc"));
                }
            } else {
                info.append(", avg:").append(detectResult.getExtra().getString("avg"))
                        .append(" loss:").append(detectResult.getExtra().getString("loss"));
            }
            AlviNiaLog.error("netd.AlviNiaScheduleMgr", info.toString());

            // 处理Amdc策略探测结果
            if ("tcpping".equals(detectResult.getHost())) {
                // Only tcpping results take part in per-interval collection; results of other
                // methods end at the log line.
                collectResult(detectResult);
            }
            return 0;
        }
    };

    // 收集 tcpping 探测结果，同一周期全部返回后回调给 listener
    public final void collectResult(DetectResult result) {
        // Filled only when the interval completes, so the listener runs after the class lock is
        // released and its work does not hold up schedulers waiting on that lock.
        List<DetectResult> amdcRepaireResults = null;
        synchronized (AlviNiaScheduler.class) {
            // The result's region field serves as the task id and its attempts count as the
            // interval key; a non-positive interval is ignored.
            String taskId = result.region;
            int interval = result.getAttempts();
            if(interval <= 0) return;

            // A result for an interval that has no map, for example one already completed and
            // removed, starts a new map holding only itself; that map has no null entries, so it
            // is delivered at once as a one-item list.
            Map<String, DetectResult> schedulingTaskMap = resultsByInterval.get(interval);
            if (schedulingTaskMap == null) {
                schedulingTaskMap = new HashMap<>();
                resultsByInterval.put(interval, schedulingTaskMap);
            }
            schedulingTaskMap.put(taskId, result);

            Collection<DetectResult> values = schedulingTaskMap.values();
            int total = values.size();
            // Null values are the placeholders processPeriodic put in for tcpping tasks that have
            // not answered; 3 entries with 1 null log total 3, pending 1, and the method waits for
            // the next result.
            int notExecuteNums = Collections.frequency(values, null);

            AlviNiaLog.info("netd.AlviNiaScheduleMgr", "NetQSResult: interval:" + interval
                    + ", 全部列表:" + total + ", 未执行完:" + notExecuteNums);
            if (notExecuteNums == 0) {
                // 执行结果均已返回
                amdcRepaireResults = new ArrayList<>(values);
                AlviNiaLog.info("netd.AlviNiaScheduleMgr", "周期：" + interval + " 探测结果返回");
                // Removing the map lets the next period of this interval count from fresh
                // placeholders.
                resultsByInterval.remove(interval);
            }
        }
        if (amdcRepaireResults != null && this.listener != null) {
            this.listener.onResult(amdcRepaireResults);
        }
    }

    /**
     * Runs the non-periodic tasks once on the pool, one after another, pausing 2 seconds after
     * each; the null or empty check happens inside the job, so an empty list still schedules a job
     * that does nothing.
     */
    public void scheduleOneShot(final List<DetectTask> tasks) {
        ThreadPoolUtil.scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == tasks || tasks.isEmpty()) return;
                for (DetectTask task : tasks) {
                    String taskId = task.taskId;
                    AlviNiaLog.error("netd.AlviNiaScheduleMgr", "非周期任务开始调度, task: " + taskId);
                    runMethods(taskId, task);
                    AlviNiaLog.error("netd.AlviNiaScheduleMgr", "非周期任务执行完成, task:" + taskId);

                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 0, TimeUnit.SECONDS);
    }

    /**
     * Creates one repeating job per interval group and skips non-positive keys and null groups;
     * each job calls processPeriodic with the group's nominal interval.
     */
    public final void scheduleGroups(Map<Integer, List<DetectTask>> taskGroups) {
        // 调度
        for (Map.Entry<Integer, List<DetectTask>> entry : taskGroups.entrySet()) {
            final int interval = entry.getKey();
            final List<DetectTask> group = entry.getValue();
            if (interval <= 0 || null == group) {
                continue;
            }

            int tasksInGroup = group.size();
            // The repeat period grows by 5 seconds per task to make room for the pauses between
            // tasks: interval 60 with 4 tasks repeats every 60 + 4*5 = 80 seconds, with the first
            // run immediately.
            final int intervalTime = interval + tasksInGroup * 5;
            ThreadPoolUtil.scheduleRepeating(new Runnable() {
                @Override
                public void run() {
                    processPeriodic(group, interval);
                }
            }, 0, intervalTime, TimeUnit.SECONDS);
        }
    }

    /**
     * One period of a group. Under the class lock it picks the due tasks, registers tcpping
     * placeholders and builds extra tcpping clones. Outside the lock it runs every selected task
     * in order with 2-second gaps, so probe callbacks can take the lock while this runs.
     */
    public final void processPeriodic(List<DetectTask> tasksInGroup, int interval) {
        final List<DetectTask> execTasks = new ArrayList<>();
        if (tasksInGroup == null || tasksInGroup.isEmpty()) return;

        synchronized (AlviNiaScheduler.class) {
            // Shuffling reorders the shared group list itself, so each period runs the tasks in a
            // different order.
            Collections.shuffle(tasksInGroup);
            // Host to the cached IP already used in this pass, so at most one extra clone per host
            // is created per call.
            Map<String, String> hostIpAmdc = new HashMap<>();
            Long time;
            long curTimestamp;
            for (DetectTask task : tasksInGroup) {
                String taskId = task.taskId;
                // 跳过未到执行时间的任务
                time = lastRunTimes.get(taskId);
                curTimestamp = System.currentTimeMillis() / 1000;
                // Times are in seconds: a task last run at 1000 with interval 60 is skipped until
                // the clock reaches 1060.
                if (null != time && (time + interval > curTimestamp)) {
                    AlviNiaLog.info("netd.AlviNiaScheduleMgr", "周期任务未到执行时间, interval: " + interval
                            + ", task:" + taskId);
                    continue;
                }

                try {
                    // 优先检测amdc策略ip，探测tcpping时取amdc最新一条ip
                    JSONArray methods = task.getConfig().getJSONArray("methods");
                    if (methods.contains("tcpping")) {
                        Map<String, DetectResult> schedulingTaskMap = resultsByInterval.get(interval);
                        if (schedulingTaskMap == null) {
                            schedulingTaskMap = new HashMap<>();
                            resultsByInterval.put(interval, schedulingTaskMap);
                        }
                        // The placeholder is set before any probe starts, so collectResult cannot
                        // find zero pending entries for this interval while tasks are still
                        // queued.
                        schedulingTaskMap.put(taskId, null);
                        String host = task.getHost();
                        String amdcIp = hostIpAmdc.get(host);
                        if (null == amdcIp) {
                            // Only the first cached IP for the host is tried; when nothing is
                            // cached this returns null and only the original task runs.
                            amdcIp = pickResolvedIp(host);
                            // amdc 存在新的下发ip
                            if (amdcIp != null) {
                                // The clone gets its own parsed copy of the config, so clearing
                                // its ips below leaves the original task's list untouched; it also
                                // gets a fresh task id and a placeholder of its own.
                                DetectTask amdcTask = task.clone();
                                JSONArray newMethods = new JSONArray(); // 单独构造探测方法为 tcpping
                                newMethods.add("tcpping");
                                amdcTask.config.put("methods", newMethods);
                                amdcTask.taskId = UUID.randomUUID().toString();
                                JSONArray ipList = amdcTask.getConfig().getJSONArray("ips");
                                // If the cached IP is not in the task's list, the clone probes
                                // just that IP with tcpping only; with no ips list, neither branch
                                // applies and no clone is made.
                                if (null != ipList && !ipList.contains(amdcIp)) {
                                    ipList.clear();
                                    ipList.add(amdcIp);
                                    AlviNiaLog.info("netd.AlviNiaScheduleMgr", "添加amdc策略的 ip:" + amdcIp);
                                    schedulingTaskMap.put(amdcTask.taskId, null);
                                    hostIpAmdc.put(host, amdcIp);
                                    execTasks.add(amdcTask);
                                } else if (null != ipList && ipList.contains(amdcIp)) {
                                    // If the cached IP is already listed, it is first marked used
                                    // in the original task's round so random picks skip it until
                                    // the next refill; marking comes before the clear, so the key
                                    // is computed from the full copied list, which matches the
                                    // original's contents.
                                    task.markIpUsed(ipList, amdcIp);
                                    ipList.clear();
                                    ipList.add(amdcIp);
                                    AlviNiaLog.info("netd.AlviNiaScheduleMgr", "标记原列表并添加amdc策略的ip:" + amdcIp);
                                    schedulingTaskMap.put(amdcTask.taskId, null);
                                    hostIpAmdc.put(host, amdcIp);
                                    // Unlike the branch above, the clone keeps the task's original
                                    // methods array, so all of its methods run against the single
                                    // IP.
                                    amdcTask.config.put("methods", methods);
                                    execTasks.add(amdcTask);
                                }
                            }
                        }
                    }
                } catch (Throwable t) {
                    AlviNiaLog.error("netd.AlviNiaScheduleMgr", "processPeriodicDetect 异常:" + t.getMessage());
                }
                // 执行原列表探测
                execTasks.add(task);
            }

            Map<String, DetectResult> schedulingTaskMap = resultsByInterval.get(interval);
            if (schedulingTaskMap != null) {
                AlviNiaLog.error("netd.AlviNiaScheduleMgr", "interval:" + interval
                        + ", schedulingTaskMap size：" + schedulingTaskMap.size());
            }
        }

        for (DetectTask task : execTasks) {
            String taskId = task.taskId;
            AlviNiaLog.error("netd.AlviNiaScheduleMgr", "周期任务开始调度, interval: " + interval + ", task:" + taskId
                    + ", content:" + task.getHost() + " " + task.getZone());
            // Stamped in epoch seconds before probing, so the next period's due check measures
            // from the start of this run.
            lastRunTimes.put(taskId, System.currentTimeMillis() / 1000);
            // 执行所有 methods
            runMethods(taskId, task);
            AlviNiaLog.error("netd.AlviNiaScheduleMgr", "周期任务执行完成, task:" + taskId);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Routes one list entry to its probe by method name, ignoring case; an unknown name does
     * nothing, and tnet runs only when AlviNiaManager reports it enabled.
     */
    public final void dispatchDetect(String method, JSONObject config, String taskId, String content, DetectTask task) {
        AlviNiaLog.error("netd.AlviNiaScheduleMgr", "开始执行探测：" + method + ",content:" + content);
        if (method.equalsIgnoreCase("mtr")) {
            detectMtr(config, taskId, content, task);
        } else if (method.equalsIgnoreCase("ping")) {
            detectPing(config, taskId, content, task);
        } else if (method.equalsIgnoreCase("tcpping")) {
            detectTcpPing(config, taskId, content, task);
        } else if (method.equalsIgnoreCase("http")) {
            detectHttp(config, taskId, content, task);
        } else if (method.equalsIgnoreCase("udp")) {
            detectUdp(config, taskId, content, task);
        } else if (method.equalsIgnoreCase("quic")) {
            detectQuic(config, taskId, content, task);
        } else if (method.equalsIgnoreCase("dns")) {
            detectDns(config, taskId, content, task);
        } else if (method.equalsIgnoreCase("tnet")) {
            if (AlviNiaManager.getInstance().isTnetEnabled()) {
                detectTnet(config, taskId, content, task);
            } else {
                AlviNiaLog.info("netd.AlviNiaScheduleMgr", "tnet探测未开启");
            }
        }
    }

    /**
     * protocol may switch the network to udp or all; a missing or unrecognised value keeps icmp.
     */
    public void detectMtr(JSONObject config, String taskId, String content, DetectTask task) {
        PingConfig mtrConfig = new PingConfig(taskId, content, 30, 1, 10, 1000, resultCallback, task);
        mtrConfig.network = "icmp";
        if (config.containsKey("protocol")) {
            if ("icmp".equalsIgnoreCase(config.getString("protocol"))) {
                mtrConfig.network = "icmp";
            } else if ("udp".equalsIgnoreCase(config.getString("protocol"))) {
                mtrConfig.network = "udp";
            } else if ("all".equalsIgnoreCase(config.getString("protocol"))) {
                mtrConfig.network = "all";
            }
        }
        AlviNiaInner.startMtrInner(mtrConfig);
    }

    public void detectPing(JSONObject config, String taskId, String content, DetectTask task) {
        if (content == null) {
            AlviNiaLog.error("netd.AlviNiaScheduleMgr", "call Ping ip null");
            return;
        }
        TtlConfig pingConfig = new TtlConfig(taskId, content, 10, 1000, resultCallback, task);
        AlviNiaInner.startPingInner(pingConfig);
    }

    public void detectTcpPing(JSONObject config, String taskId, String content, DetectTask task) {
        TcpConfig tcpConfig = new TcpConfig(taskId, content, 443, 10, 1000, resultCallback, task);
        AlviNiaInner.startTcpPingInner(tcpConfig);
    }

    public final void detectQuic(JSONObject config, String taskId, String content, DetectTask task) {
        // 格式：ip:port1/port2
        String[] splits = content.split(":");
        String ip = splits[0];
        String port = splits[1];
        String[] ports = port.split("/");
        for (int i = 0; i < ports.length; i++) {
            int t = Integer.parseInt(ports[i]);
            QuicConfig quicConfig = new QuicConfig(taskId, ip, t, 10, 2000, resultCallback, task);
            AlviNiaInner.startQuicDetectInner(quicConfig);
        }
    }

    /**
     * startUdp parses the entry; the catch turns a malformed entry into a log line instead of an
     * exception.
     */
    public void detectUdp(JSONObject config, String taskId, String content, DetectTask task) {
        try {
            startUdp(taskId, content, null, false, task);
        } catch (Throwable t) {
            AlviNiaLog.error("netd.AlviNiaScheduleMgr", "callUdpDetect error" + t.getMessage());
        }
    }

    /**
     * The URL comes from the config's host field, and the list entry is passed as content.
     */
    public void detectHttp(JSONObject config, String taskId, String content, DetectTask task) {
        String url = config.getString("host");
        try {
            HttpConfig httpConfig = new HttpConfig(taskId, content, url, resultCallback, task);
            // detectCount overrides maxRetries only when it parses to a positive number; empty,
            // non-numeric or non-positive values keep the config's default.
            if (!TextUtils.isEmpty(task.getDetectCount())) {
                int attempts = 0;
                try {
                    attempts = Integer.parseInt(task.getDetectCount());
                } catch (Exception e) {
                }
                if (attempts > 0) {
                    httpConfig.maxRetries = attempts;
                }
            }
            AlviNiaInner.startHttpPingInner(httpConfig);
        } catch (Throwable t) {
            AlviNiaLog.error("netd.AlviNiaScheduleMgr", "callHttpPing error" + t.getMessage());
        }
    }

    public final void detectDns(JSONObject config, String taskId, String content, DetectTask task) {
        // Queries record type A for the entry.
        ConnectConfig dnsConfig = new ConnectConfig(taskId, null, content, "A", 3000, resultCallback, task);
        dnsConfig.policy = "policy";
        dnsConfig.setEnabled(false);
        AlviNiaInner.startDnsInner(dnsConfig);
    }

    public void detectTnet(JSONObject config, String taskId, String content, DetectTask task) {
        // Same shape as detectHttp: the config's host is the URL, the entry is the content, and a
        // positive detectCount sets maxRetries.
        String url = config.getString("host");
        try {
            RemoteHostConfig remoteHostConfig = new RemoteHostConfig(taskId, url, content, resultCallback, task);
            if (!TextUtils.isEmpty(task.getDetectCount())) {
                int attempts = 0;
                try {
                    attempts = Integer.parseInt(task.getDetectCount());
                } catch (Exception e) {
                }
                if (attempts > 0) {
                    remoteHostConfig.maxRetries = attempts;
                }
            }
            AlviNiaInner.startTnetInner(remoteHostConfig);
        } catch (Throwable e) {
            AlviNiaLog.error("netd.AlviNiaScheduleMgr", "callTnetDetect error:" + e.getMessage());
        }
    }

    /**
     * 取消周期任务调度
     */
    public void cancelScheduled() {
        // startTasks calls this when the batch key changes, before the new batch is scheduled.
        ThreadPoolUtil.restartScheduler();
    }

    /**
     * 执行所有 methods task
     */
    public final void runMethods(String taskId, DetectTask task) {
        JSONObject config = task.config;
        // Nothing runs until AlviNiaInner.checkInit passes and the config holds a methods array;
        // null method entries are skipped.
        if (config == null || !AlviNiaInner.checkInit()) return;
        // 获取methods字段
        JSONArray methods = config.getJSONArray("methods");
        if (null == methods) return;
        for (int i = 0; i < methods.size(); i++) {
            String method = methods.getString(i);
            if (null == method) continue;

            // Each method reads its targets from its own config key: udps, quics, ips for mtr,
            // ping and tcpping, urls, or tnetDetectInfo; a method with no matching list, dns
            // included, dispatches nothing here.
            JSONArray ipList = null;
            // UDP
            if (method.equalsIgnoreCase("udp") && config.containsKey("udps")) {
                ipList = config.getJSONArray("udps");
            } else if (method.equalsIgnoreCase("quic") && config.containsKey("quics")) {
                ipList = config.getJSONArray("quics");
            } else if ((method.equalsIgnoreCase("mtr")
                    || method.equalsIgnoreCase("ping")
                    || method.equalsIgnoreCase("tcpping")) // mtr 也是ip地址
                    && config.containsKey("ips")) {
                ipList = config.getJSONArray("ips");
            } else if (method.equalsIgnoreCase("http") && config.containsKey("urls")) {
                ipList = config.getJSONArray("urls");
            } else if (method.equalsIgnoreCase("tnet") && config.containsKey("tnetDetectInfo")) {
                ipList = config.getJSONArray("tnetDetectInfo");
            }

            // 是否开启随机探测，为false时遍历ip执行探测；为true采用轮回机制
            boolean random = config.getBooleanValue("randomDetect");
            // 遍历每个 IP 服务，执行探测
            if (null != ipList) {
                // Without randomDetect every entry is probed in order; with it, pickNextIp returns
                // one entry per call, cycling through shuffled rounds so that successive runs
                // cover the whole list.
                if (!random) {
                    for (int j = 0; j < ipList.size(); j++) {
                        dispatchDetect(method, config, taskId, ipList.getString(j), task);
                    }
                } else {
                    String ip = task.pickNextIp(ipList);
                    if (null != ip) {
                        dispatchDetect(method, config, taskId, ip, task);
                    }
                }
            }
            // 延迟1秒
            try {
                // The 1-second pause follows every method, even one that dispatched nothing; an
                // interrupt is only printed and the loop goes on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores a copy of each host's list only when the host has no entry yet, so the first
     * non-empty list for a host is kept and later lists never replace it; null or empty lists are
     * skipped.
     */
    public void cacheResolvedIps(Map<String, List<String>> pendingAmdcRepair) {
        if (null == pendingAmdcRepair) return;
        synchronized (resolvedIps) {
            for (Map.Entry<String, List<String>> entry : pendingAmdcRepair.entrySet()) {
                String host = entry.getKey();
                List<String> ips = entry.getValue();
                if (null == resolvedIps.get(host)) {
                    if (null != ips && !ips.isEmpty()) {
                        List<String> container = new ArrayList<>();
                        container.addAll(ips);
                        resolvedIps.put(host, container);
                    }
                }
            }
        }
    }

    /**
     * Returns the first cached IP for the host, or null when none is cached; the list is not
     * consumed, so every call returns the same entry.
     */
    public final String pickResolvedIp(String host) {
        synchronized (resolvedIps) {
            List<String> ips = resolvedIps.get(host);
            if (null != ips && !ips.isEmpty()) {
                return ips.get(0);
            }
        }
        return null;
    }

    public final void startUdp(String taskId, String content, String region, boolean ipv4, DetectTask task) {
        // 格式：ip:port|size 或 [ipv6]:port|size
        int port;
        String ip;
        String size;
        if (content.startsWith("[")) {
            String str[] = content.split("\\[|\\]\\:");
            if (str.length < 3) {
                return;
            }
            ip = str[1];
            String[] sizes = str[2].split("\\|");
            port = Integer.parseInt(sizes[0]);
            size = sizes[1];
        } else {
            String str[] = content.split(":");
            ip = str[0];
            String[] sizes = str[1].split("\\|");
            port = Integer.parseInt(sizes[0]);
            size = sizes[1];
        }
        TnetDetectConfig udpConfig = new TnetDetectConfig(taskId, ip, port, size, 10, 2000, resultCallback, task);
        // region and ipv4 pass through unchanged; detectUdp supplies null and false.
        udpConfig.setExtra(region);
        udpConfig.setSkipDns(ipv4);
        AlviNiaInner.startUdpDetectInner(udpConfig);
    }

    /**
     * 启动定时任务调度，及时任务调度
     *
     * @param key        探测批次key
     * @param configArr  探测参数信息
     * @param batchParam 批量请求整体参数信息
     */
    public synchronized void startTasks(String key, JSONArray configArr, final JSONObject batchParam) {
        // The method is synchronized on the instance, so concurrent batches are handled one at a
        // time; a null config array is ignored and leaves currentKey unchanged.
        if(null == configArr) return;

        // Only a key change restarts the scheduler; the first batch, with currentKey still null,
        // is scheduled without a restart.
        if (null != currentKey) {
            if (currentKey.equals(key)) {
                AlviNiaLog.error("netd.AlviNiaScheduleMgr", "当前 key 已在探测中：" + currentKey);
                return;
            } else {  //清除历史探测任务
                currentKey = key;
                AlviNiaLog.error("netd.AlviNiaScheduleMgr", "清理历史探测任务，探测 key 更新：" + currentKey);
                cancelScheduled();
            }
        }

        currentKey = key;
        final Map<Integer, List<DetectTask>> taskGroups = new HashMap<>();
        final List<DetectTask> oneShotTasks = new ArrayList<>();
        for (int i = 0; i < configArr.size(); i++) {
            Object obj = configArr.get(i);
            // Entries that are not JSON objects are skipped; each task gets a random UUID and
            // keeps the entry object itself as its config.
            if (obj instanceof JSONObject) {
                JSONObject json = (JSONObject) obj;
                boolean periodic = json.getBooleanValue("periodicity");
                int interval = json.getIntValue("interval");
                String host = json.getString("host");
                String zone = json.getString("az");
                String taskId = UUID.randomUUID().toString();
                String count = json.getString("detectCount");
                DetectTask task = DetectTask.create()
                        .setKey(key)
                        .setHost(host)
                        .setZone(zone)
                        .setBatchConfig(batchParam)
                        .setPeriodic(periodic)
                        .setInterval(interval)
                        .setTaskId(taskId)
                        .setDetectCount(count)
                        .setConfig(json);
                // Periodic entries with a positive interval are grouped by interval; periodic
                // entries without one fall through to the one-shot list.
                if (periodic && interval > 0) {
                    List<DetectTask> taskList = taskGroups.get(interval);
                    if (null == taskList) {
                        taskList = new ArrayList<>();
                        taskGroups.put(interval, taskList);
                    }
                    taskList.add(task);
                } else {
                    oneShotTasks.add(task);
                }
            }
        }
        // nextInt(45) + 15 gives a start delay of 15 to 59 seconds, after which the groups are
        // scheduled first and then the one-shot tasks.
        int delay = new Random().nextInt(45) + 15;
        AlviNiaLog.error("netd.AlviNiaScheduleMgr", "探测任务在" + delay + "秒后开始执行");
        ThreadPoolUtil.scheduleDelayed(new Runnable() {
            @Override
            public void run() {
                // 定时任务调度
                scheduleGroups(taskGroups);
                // 非周期一次性任务调度
                scheduleOneShot(oneShotTasks);
            }
        }, delay, TimeUnit.SECONDS);
    }

    public void setListener(DetectResultListener listener) {
        this.listener = listener;
    }
}
