/*
 * Listens for OrangeConfig namespace updates and turns each one into a background check. The beta
 * namespace yields the experiment groups that match this device. The main experiment namespace
 * yields a versioned data file to download. The whitelist namespace yields a per-device map of
 * experiment IDs to values, which is passed to the user tracker. Each check has its own
 * AtomicBoolean guard, so at most one of each kind is in flight, and it skips unchanged signatures
 * or versions unless forced. bind registers the listener and starts forced beta and whitelist
 * checks, and a beta check can chain into an experiment check.
 */
package abtest.orange;

import android.text.TextUtils;

import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentBetaDevice;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentGroupPO;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentResponseData;
import com.alibaba.ut.abtest.push.ABPushConfigData;
import com.alibaba.ut.abtest.push.model.WhitelistItem;
import com.alibaba.ut.abtest.push.model.WhitelistResponse;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import abtest.context.ABContext;
import abtest.download.ExperimentDownloader;
import util.AppContextHolder;
import util.EnvironmentInfo;
import util.JsonParser;
import util.Logger2;
import util.TaskExecutor;
import util.UsageTracker;

/**
 * Orange通知单例
 */
public class ABOrangeService implements OConfigListener {

    /**
     * Created lazily in getInstance with double-checked locking; volatile so other threads see
     * only a fully built object.
     */
    public static volatile ABOrangeService instance;
    /**
     * Set by compareAndSet before a whitelist check is queued and cleared in that task's finally
     * block, so a call made while one is pending or running is dropped, not queued.
     */
    public AtomicBoolean whitelistChecking = new AtomicBoolean(false);
    /**
     * Same guard for experiment checks; a chained call from a beta check is also dropped while it
     * is set.
     */
    public AtomicBoolean experimentChecking = new AtomicBoolean(false);
    /**
     * Same guard for beta checks.
     */
    public AtomicBoolean betaChecking = new AtomicBoolean(false);

    /**
     * Signature of the last whitelist handed to the tracker; compared to skip unforced checks with
     * unchanged data.
     */
    public volatile String whitelistSign;
    /**
     * Signature of the last beta payload seen, written by filterGroupsForDevice and compared in
     * checkBetaExperiment.
     */
    public volatile String experimentSign;
    /**
     * Read under the instance lock in bind and unbind; true from a successful bind until unbind.
     */
    public boolean bound;

    public static ABOrangeService getInstance() {
        if (instance == null) {
            synchronized (ABOrangeService.class) {
                if (instance == null) {
                    instance = new ABOrangeService();
                }
            }
        }

        return instance;
    }

    /**
     * 检查测试设备配置的实验数据更新
     *
     * @param forceUpdate            是否强制更新
     * @param chainCheckAllExperment 是否链式检查全量的实验数据更新
     * @param allForceUpdate         是否强制更新全量实验数据
     */
    public void checkBetaExperiment(boolean forceUpdate, boolean chainCheckAllExperment, boolean allForceUpdate) {
        Logger2.debug("ABOrangeService", "checkBetaExperimentUpdate, forceUpdate=" + forceUpdate + ", checkExperimentUpdate=" + chainCheckAllExperment
                + ", experimentForceUpdate=" + allForceUpdate + ", isBetaExperimentChecking=" + betaChecking);
        // If another beta check holds the flag, compareAndSet returns false and this call returns
        // without work; the flag is released in the task's finally block.
        if (betaChecking != null && !betaChecking.compareAndSet(false, true)) {
            return;
        }

        // The config read, parsing and cache write all run off the caller's thread.
        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Map<String, String> map = OrangeConfig.getInstance().getConfigs("beta_abtest_config");
                    // No beta config yet: nothing to do, and finally still clears the guard.
                    if (map == null) {
                        return;
                    }

                    String content = map.get("abtest_config");
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }

                    // JSON解析
                    ExperimentResponseData data = JsonParser.parse(content, ExperimentResponseData.class);
                    // A payload without a signature counts as unparseable, since the signature
                    // drives change detection.
                    if (data == null || TextUtils.isEmpty(data.sign)) {
                        Logger2.info("ABOrangeService", "BETA实验数据解析错误。\n" + content);
                        return;
                    }

                    // With the signature unchanged and no force, cached groups stay as they are,
                    // but a requested chained full check still runs with the caller's
                    // allForceUpdate.
                    if (!forceUpdate && TextUtils.equals(data.sign, experimentSign)) {
                        Logger2.info("ABOrangeService", "接收到BETA实验数据，数据未发生变化。数据签名=" + data.sign);
                        if (chainCheckAllExperment) {
                            checkExperiment(allForceUpdate);
                        }
                        return;
                    }

                    // This call also records data.sign, and it returns null when the payload has
                    // no groups.
                    List<ExperimentGroupPO> groups = filterGroupsForDevice(data);
                    int newGroupSize = 0;
                    if (null != groups) {
                        newGroupSize = groups.size();
                    }
                    // Read before saveGroups so the old and new counts can be compared.
                    int oldGroupSize = ExperimentCache.getInstance().getGroupCount();

                    Logger2.info("ABOrangeService", "属于当前设备的BETA实验数据共有" + newGroupSize + "条。");

                    ExperimentCache.getInstance().saveGroups(groups);
                    // 当前设备有BETA实验数据或数据条数变化时，强制检查全量实验数据
                    boolean checkAll = false;
                    // Example: old 2 and new 0 triggers because the count changed; old 0 and new 0
                    // does not; any match for this device triggers even if the counts are equal.
                    if (newGroupSize > 0 || oldGroupSize != newGroupSize) {
                        checkAll = true;
                    }

                    if (chainCheckAllExperment || checkAll) {
                        // A check triggered by the beta data is always forced; otherwise the
                        // caller's allForceUpdate passes through.
                        checkExperiment(checkAll ? true : allForceUpdate);
                    }
                } catch (Exception e) {
                    Logger2.exception("ABOrangeService", e.getMessage(), e);
                } finally {
                    // Cleared in finally so early returns and exceptions all release the guard.
                    if (betaChecking != null) {
                        betaChecking.set(false);
                    }
                }
            }
        });
    }

    /**
     * 检查实验数据更新
     *
     * @param forceUpdate 是否强制更新实验数据
     */
    public void checkExperiment(boolean forceUpdate) {
        Logger2.debug("ABOrangeService", "checkExperimentUpdate, forceUpdate=" + forceUpdate + ", isExperimentChecking=" + experimentChecking);
        // Same guard pattern as the beta check, using experimentChecking.
        if (experimentChecking != null && !experimentChecking.compareAndSet(false, true)) {
            return;
        }

        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    Map<String, String> map = OrangeConfig.getInstance().getConfigs("v4_abtest_config");
                    // A missing main namespace is logged as an alarm, while the beta path returns
                    // silently.
                    if (map == null) {
                        Logger2.alarm("ABOrangeService", "实验数据配置文件内容为空！namespace=v4_abtest_config");
                        return;
                    }

                    String content = map.get("abtest_config");
                    if (TextUtils.isEmpty(content)) {
                        Logger2.alarm("ABOrangeService", "实验数据配置文件内容为空！namespace=v4_abtest_config");
                        return;
                    }

                    ABPushConfigData data = JsonParser.parse(content, ABPushConfigData.class);
                    if (data == null) {
                        Logger2.error("ABOrangeService", "实验数据配置文件内容不合法！content=" + content);
                        return;
                    }

                    // Unforced calls stop here when the pushed version equals the local data
                    // source version.
                    if (!forceUpdate && data.expVersion == ABContext.getInstance().getDataSource().getVersion()) {
                        Logger2.info("ABOrangeService", "实验数据文件未发现新版本。服务端版本=" + data.expVersion + ", 本地版本=" + ABContext.getInstance().getDataSource().getVersion());
                        return;
                    } else {
                        // Tracked only when the version really differs, so forced reloads of the
                        // same version are not counted.
                        if (data.expVersion != ABContext.getInstance().getDataSource().getVersion()) {
                            UsageTracker.track("ExperimentDataReachOrange", String.valueOf(data.expVersion)); // 实验数据版本号
                        }
                        Logger2.info("ABOrangeService", "实验数据文件发现新版本或强制更新数据。服务端版本=" + data.expVersion + ", 本地版本=" + ABContext.getInstance().getDataSource().getVersion());
                    }

                    // 下载实验数据文件 --- 延迟下载
                    try {
                        // Maximum delay in milliseconds from config, 60000 by default.
                        long delay = getDownloadDelay();
                        // A delay of 0 or a local version of 0 skips scheduling and falls through
                        // to the immediate download below.
                        if (delay != 0 && ABContext.getInstance().getDataSource().getVersion() != 0) {
                            // Task id 1002 marks a pending delayed download; while it waits, newer
                            // pushes are dropped and the pending task keeps the data it captured.
                            if (TaskExecutor.hasTask(1002)) {
                                Logger2.info("ABOrangeService", "已有实验数据文件下载任务等待，取消本次下载。");
                                return;
                            }
                            // 随机延迟
                            int delayTime = AppContextHolder.randomInt((int) delay);
                            Logger2.info("ABOrangeService", delayTime + "毫秒后开始下载实验数据文件。实验数据文件下载最大延迟时间配置：" + delay);
                            // Copied into a final local so the anonymous Runnable can capture it.
                            final ABPushConfigData finalData = data;
                            TaskExecutor.schedule(1002, new Runnable() {
                                @Override
                                public void run() {
                                    long taskId = ExperimentDownloader.getInstance().download2(finalData.expFile, finalData.expFileMd5, finalData.expVersion);
                                    // download2 signals failure with a non-positive task id.
                                    if (taskId <= 0) {
                                        Logger2.alarm("ABOrangeService", "添加实验数据文件下载任务失败。taskId=" + taskId);
                                    }
                                }
                            }, delayTime);
                            // Returning here leaves the direct download below to the no-delay and
                            // error cases only.
                            return;
                        }
                    } catch (Throwable e) {
                        // 延迟下载失败时立即下载
                    }

                    // Reached when the delay is 0, the local version is 0, or scheduling threw.
                    long taskId = ExperimentDownloader.getInstance().download2(data.expFile, data.expFileMd5, data.expVersion);
                    if (taskId <= 0) {
                        Logger2.alarm("ABOrangeService", "添加实验数据文件下载任务失败。taskId=" + taskId);
                    }
                } catch (Throwable e) {
                    Logger2.exception("ABOrangeService", e.getMessage(), e);
                } finally {
                    if (experimentChecking != null) {
                        experimentChecking.set(false);
                    }
                }
            }
        });
    }

    /**
     * 检查白名单更新
     *
     * @param forceUpdate 是否强制更新
     */
    public void checkWhitelist(boolean forceUpdate) {
        Logger2.debug("ABOrangeService", "checkWhitelistUpdate, forceUpdate=" + forceUpdate + ", isWhitelistChecking=" + whitelistChecking);
        if (whitelistChecking != null && !whitelistChecking.compareAndSet(false, true)) {
            return;
        }

        TaskExecutor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Stays null when the response has no items, so an empty whitelist reaches the
                    // tracker as null rather than an empty map.
                    Map<Long, Long> whitelistMap = null;
                    // Read as one custom string with a null default, unlike the map lookups of the
                    // other checks.
                    String whitelistJson = OrangeConfig.getInstance().getCustomConfig("v2_whitelist_abtest_config", null);
                    if (whitelistJson == null) {
                        Logger2.warn("ABOrangeService", "白名单数据为空。");
                        return;
                    }

                    WhitelistResponse whitelistResponse = JsonParser.parse(whitelistJson, WhitelistResponse.class);
                    if (whitelistResponse == null ) {
                        Logger2.warn("ABOrangeService", "白名单数据为空或格式错误。");
                        return;
                    }

                    // With the signature unchanged and no force, the tracker is not updated.
                    if (!forceUpdate && TextUtils.equals(whitelistSign, whitelistResponse.sign)) {
                        Logger2.debug("ABOrangeService", "白名单数据无变化，忽略本次处理");
                        return;
                    }

                    if (whitelistResponse.items != null && !whitelistResponse.items.isEmpty()) {
                        whitelistMap = buildWhitelistMap(whitelistResponse.items);
                    }

                    // Pushed before whitelistSign is stored, so if updateWhitelist throws the old
                    // signature stays and a later unforced check retries.
                    ABContext.getInstance().getUserTracker().updateWhitelist(whitelistMap);
                    whitelistSign = whitelistResponse.sign;
                } catch (Throwable e) {
                    Logger2.exception("ABOrangeService", e.getMessage(), e);
                } finally {
                    if (whitelistChecking != null) {
                        whitelistChecking.set(false);
                    }
                }
            }
        });
    }

    public void unbind() {
        Logger2.debug("ABOrangeService", "destory");
        // Only the bound test is inside the lock; unregistering and clearing the flag happen after
        // it.
        synchronized (this) {
            if (!bound) {
                Logger2.warn("ABOrangeService", "The ABOrangeService is not bind.");
                return;
            }
        }

        try {
            // Exceptions from unregistering are swallowed so bound is still cleared below.
            OrangeConfig.getInstance().unregisterListener(new String[]{"v4_abtest_config"}, this);
            OrangeConfig.getInstance().unregisterListener(new String[]{"beta_abtest_config", "v2_whitelist_abtest_config"}, this);
        } catch (Exception e) {
            // Ignore
        }

        bound = false;
    }

    /**
     * 根据设备类型或名称筛选对应的实验组
     */
    public final List<ExperimentGroupPO> filterGroupsForDevice(ExperimentResponseData data) {
        // Stored before the empty check, so a payload with no groups is still remembered as seen.
        experimentSign = data.sign;
        List<ExperimentGroupPO> resultGroups = null;
        // Returns null, not an empty list, when the payload has no groups; when groups exist but
        // none match, an empty list is returned.
        if (data.groups == null || data.groups.isEmpty()) {
            return null;
        }

        resultGroups = new ArrayList<ExperimentGroupPO>();
        for (ExperimentGroupPO group : data.groups) {
            // Groups without beta devices never match.
            if (group.betaDevices == null) {
                continue;
            }

            if (matchesDevice(group.betaDevices)) {
                resultGroups.add(group);
            }
        }

        return resultGroups;
    }

    /**
     * 根据内部设备ID, 登录用户UID、NICK分别匹配当前设备
     */
    public final boolean matchesDevice(List<ExperimentBetaDevice> betaDeviceList) {
        // Device ID, user nick and UID are each tried against every device entry; empty identities
        // are skipped so they cannot match.
        String[] identities = new String[]{EnvironmentInfo.getInstance().getDeviceId(), ABContext.getInstance().getUserNick(), ABContext.getInstance().getUid()};
        for (ExperimentBetaDevice device : betaDeviceList) {
            if (device.data == null || device.data.isEmpty()) {
                continue;
            }

            // Only entries with type 1 are considered.
            if (device.type != 1) {
                continue;
            }

            for (String identity : identities) {
                // The first hit on any identity returns true.
                if (!TextUtils.isEmpty(identity) && device.data.contains(identity)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Merges, for every type-1 item, the maps stored under this device's ID, nick and UID into one
     * experiment-ID-to-value map; later identities and items overwrite earlier ones for the same
     * ID. Example: the device ID maps "12" to 3 and the UID maps "12" to 5, giving 12=5.
     */
    public final Map<Long, Long> buildWhitelistMap(List<WhitelistItem> itemList) {
        String[] identities = new String[]{EnvironmentInfo.getInstance().getDeviceId(), ABContext.getInstance().getUserNick(), ABContext.getInstance().getUid()};
        Map<Long, Long> whitelistMap = new HashMap<Long, Long>();
        for (WhitelistItem item : itemList) {
            if (item.type != 1) {
                continue;
            }

            if (item.data == null) {
                continue;
            }

            for (String identity : identities) {
                if (TextUtils.isEmpty(identity)) {
                    continue;
                }

                Map<String, Long> whitelistData = item.data.get(identity);
                if (whitelistData == null) {
                    continue;
                }

                for (Map.Entry<String, Long> entry : whitelistData.entrySet()) {
                    // Keys that convert to zero or below are skipped, as are null values.
                    long experimentId = AppContextHolder.toLong(entry.getKey());
                    if (experimentId <= 0 || entry.getValue() == null) {
                        continue;
                    }

                    whitelistMap.put(experimentId, entry.getValue());
                }
            }
        }

        return whitelistMap;
    }

    /**
     * 实验数据下载开始时间的延迟时间配置，默认1分钟。
     */
    public long getDownloadDelay() {
        // 60000 ms is kept when the namespace, key or value is missing, when reading throws, or
        // when the result is negative.
        long delyTime = 60000L;
        try {
            Map<String, String> orangeConfigs = OrangeConfig.getInstance().getConfigs("yixiu_sdk_config");
            if (null != orangeConfigs && !orangeConfigs.isEmpty()) {
                String configValue = orangeConfigs.get("download_experiment_data_delay_time");
                if (!TextUtils.isEmpty(configValue)) {
                    // 60000 is passed as the fallback value for parseLong.
                    delyTime = AppContextHolder.parseLong(configValue, 60000L);
                }
            }
        } catch (Exception e) {
            Logger2.exception("ABOrangeService", e.getMessage(), e);
        }

        // Negative values reset to the default; 0 is kept and makes checkExperiment download at
        // once.
        delyTime = delyTime < 0 ? 60000L : delyTime;

        return delyTime;
    }

    @Override
    public void onConfigUpdate(String group, Map<String, String> map) {
        Logger2.debug("ABOrangeService", "onConfigUpdate. namespace=" + group + ", map=" + map);
        // Each namespace maps to one unforced check and other namespaces are ignored; a beta
        // update chains a full experiment check only when this device's beta groups change.
        if (TextUtils.equals(group, "v4_abtest_config")) {
            checkExperiment(false);
        } else if (TextUtils.equals(group, "beta_abtest_config")) {
            checkBetaExperiment(false, false, false);
        } else if (TextUtils.equals(group, "v2_whitelist_abtest_config")) {
            checkWhitelist(false);
        }
    }

    public void bind(InitConfig config) {
        Logger2.debug("ABOrangeService", "initialize");
        // The whole bind runs under the lock, so concurrent binds register the listener once.
        synchronized (this) {
            if (bound) {
                Logger2.warn("ABOrangeService", "The ABOrangeService has been initialized.");
                return;
            }

            OrangeConfig.getInstance().registerListener(new String[] {"v4_abtest_config", "beta_abtest_config"}, this, true);
            OrangeConfig.getInstance().registerListener(new String[]{"beta_abtest_config", "v2_whitelist_abtest_config"}, this, true);
            bound = true;

            // The forced beta check, when beta data is present, chains into a full experiment
            // check; the whitelist is loaded forced so it applies even if its signature matches.
            checkBetaExperiment(true, true, false);
            checkWhitelist(true);
        }
    }
}
