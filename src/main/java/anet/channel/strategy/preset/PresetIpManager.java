/*
 * Turns a PresetIpSource into per-host lists of preset connection strategies chosen by the user's
 * country. initialize is a one-shot call that parses the source on SessionScheduler into
 * presetHosts, country2RegionMap and region2IpMap and then sets loaded; until both flags are set,
 * containsHost answers false and getPresetStrategies an empty list. getPresetStrategies resolves
 * country to region to IP through fillHostStrategies, which replaces the host's entry via
 * addPresetStrategies. strategyMap caches each host's list until the country reported by
 * GlobalContext changes.
 */
package anet.channel.strategy.preset;

import android.text.TextUtils;

import anet.channel.GlobalContext;
import anet.channel.strategy.ConnProtocol;
import anet.channel.strategy.IPConnStrategy;
import anet.channel.util.ALog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import scheduler.SessionScheduler;

/**
 * 指定线路预置IP与对应的域名适配;
 */
public class PresetIpManager {
    //预置strategy
    public final ConcurrentHashMap<String, List<IPConnStrategy>> strategyMap = new ConcurrentHashMap<>();
    /**
     * Set synchronously on the first initialize call with a non-null source, so later calls return
     * at once even if parsing is still running or has failed.
     */
    public volatile boolean initialized = false;
    /**
     * Set only as the last step of parsePresetData; a parse exception leaves it false, and because
     * initialized is already true nothing parses again.
     */
    public volatile boolean loaded = false;
    // 预置的host
    public Set<String> presetHosts = new HashSet<String>();
    // 国家对应的区域
    public Map<String, String> country2RegionMap = new HashMap<String, String>();
    // 区域对应的IP
    public Map<String, String> region2IpMap = new HashMap<String, String>();

    /**
     * Country the cached strategyMap entries were built for; compared with
     * GlobalContext.getCountry() on every lookup to decide whether to rebuild them.
     */
    public static String currentCountry;// 当前国家

    public static class InstanceHolder {
        public static PresetIpManager INSTANCE = new PresetIpManager();
    }

    public static PresetIpManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void initialize(final PresetIpSource source) {
        if (initialized || source == null) {
            return;
        }
        initialized = true;
        // Parsing runs off the caller's thread; any exception is caught and logged, leaving loaded
        // false.
        SessionScheduler.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ALog.i(
                            "awcn.PresetIpInstance",
                            "initPresetIpMap initialize started.",
                            null);
                    parsePresetData(source);
                    ALog.i(
                            "awcn.PresetIpInstance",
                            "initPresetIpMap initialize finished.",
                            null);
                } catch (Exception e) {
                    ALog.e("awcn.PresetIpInstance", "initPresetIpMap initialize failed.", null, e);
                }
            }
        });
    }

    /**
     * 判断host预置ip
     */
    public boolean containsHost(String host) {
        if (initialized && loaded) {
            return presetHosts.contains(host);
        }
        return false;
    }

    /**
     * 解析预置ip
     */
    public final void parsePresetData(PresetIpSource source) {
        //添加host
        presetHosts.addAll(source.getHosts());
        //添加国家对应区域
        JSONArray localCountryRegion =
                (JSONArray) JSON.parse(source.getCountryRegionConfig());
        for (int i = 0; i < localCountryRegion.size(); i++) {
            JSONObject singleRegion = localCountryRegion.getJSONObject(i);
            String regionDomain = singleRegion.getString("regionDomain");
            JSONArray coutryList = singleRegion.getJSONArray("coutryList");
            // String.valueOf turns a JSON null into the text "null", which is not empty and so
            // would be stored as a key.
            for (Object obj : coutryList) {
                String coutry = String.valueOf(obj);
                if (!TextUtils.isEmpty(coutry)) {
                    country2RegionMap.put(coutry, regionDomain);
                }
            }
        }
        //添加区域对应ip
        JSONArray localRegionIp =
                (JSONArray) JSON.parse(source.getRegionIpConfig());
        for (int i = 0; i < localRegionIp.size(); i++) {
            JSONObject regionIp = localRegionIp.getJSONObject(i);
            String regionDomain = regionIp.getString("regionDomain");
            JSONArray ips = regionIp.getJSONArray("ips");
            // One IP per region is picked with a fresh Random, so every host and country in that
            // region shares it until the process restarts; an empty ips array makes nextInt throw,
            // ending the parse before loaded is set.
            Object randomObj = ips.get(new Random().nextInt(ips.size()));
            String ip = String.valueOf(randomObj);
            region2IpMap.put(regionDomain, ip);
        }

        loaded = true;
    }

    public synchronized List<IPConnStrategy> getPresetStrategies(String host) {
        if (!initialized || !loaded) {
            return Collections.emptyList();
        }
        // 若国家信息未更改
        if (currentCountry != null && currentCountry.equals(GlobalContext.getCountry())) {
            if (!strategyMap.containsKey(host)) {
                fillHostStrategies(host, currentCountry);
            }
        } else { // 若国家信息已更改
            // This host and every host already in strategyMap are rebuilt for the new country.
            currentCountry = GlobalContext.getCountry();
            // Iterates over a copy of the keys because fillHostStrategies removes and re-puts
            // entries; a cached host whose new country has no region or IP keeps its old list,
            // since removal happens only after both lookups succeed.
            for (String cachedHost : new HashSet<String>(strategyMap.keySet())) {
                fillHostStrategies(cachedHost, currentCountry);
            }
            // 填充该国家预置ip数据到 host预置strategy
            if (!strategyMap.containsKey(host)) {
                fillHostStrategies(host, currentCountry);
            }
        }
        // Null when fillHostStrategies could not resolve the country, for example a code absent
        // from country2RegionMap.
        return strategyMap.get(host);
    }

    /**
     * host 预置ip预制strategy
     */
    public final synchronized void fillHostStrategies(String host, String country) {
        // Example: country "JP" maps to "sg-gateway.example", then to the IP drawn for that region
        // at parse time, which yields three strategies for the host.
        String region = country2RegionMap.get(country);
        if (region != null) {
            String ip = region2IpMap.get(region);
            if (ip != null) {
                // Removing first makes addPresetStrategies start a fresh list instead of appending
                // three more strategies to the host's existing one.
                strategyMap.remove(host);
                addPresetStrategies(host, ip);
            } else {
                ALog.w(
                        "awcn.PresetIpInstance",
                        "fillMap get country ip empty",
                        null,
                        "country",
                        country,
                        "regionDomain",
                        region,
                        "host",
                        host);
            }
        } else {
            ALog.w(
                    "awcn.PresetIpInstance",
                    "fillMap coutry2RegionMap get country empty",
                    null,
                    "country",
                    country,
                    "host",
                    host);
        }
    }

    /**
     * 添加host对应预置strategy
     */
    public final void addPresetStrategies(String host, String ip) {
        // A non-empty existing list is appended to; along the fillHostStrategies path the entry
        // was just removed, so the list always starts empty.
        List<IPConnStrategy> list = strategyMap.get(host);
        if (list == null || list.isEmpty()) {
            list = new LinkedList<IPConnStrategy>();
        }
        // ip source 3: 预置ip
        IPConnStrategy http3 =
                IPConnStrategy.create(
                        ip, 443, ConnProtocol.valueOf("http3", "", ""), 10000, 10000, 1, 45000);
        http3.setIpSource(3);
        list.add(http3);
        IPConnStrategy https =
                IPConnStrategy.create(ip, 443, ConnProtocol.HTTPS, 10000, 10000, 1, 0);
        https.setIpSource(3);
        list.add(https);
        IPConnStrategy http = IPConnStrategy.create(ip, 80, ConnProtocol.HTTP, 10000, 10000, 1, 0);
        http.setIpSource(3);
        list.add(http);
        strategyMap.put(host, list);
        ALog.i(
                "awcn.PresetIpInstance",
                "addToPresetStrategyMap ",
                null,
                "currUserCountry",
                currentCountry,
                "host",
                host,
                "list",
                list);
    }
}
