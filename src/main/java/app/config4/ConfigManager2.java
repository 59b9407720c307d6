/*
 * Reads OrangeConfig values by group and returns the value current at call time: a whole key-value
 * map, one key from that map, or the group's custom config string. The listener variants also
 * register an OConfigListener for the group. When an update's group name equals the requested one,
 * the listener re-reads the group from OrangeConfig and passes the fresh value to the caller's
 * callback. Each call registers a new listener, and unregisterListeners removes them by group.
 * Every method first checks an ISurgeon hook and returns through it when it is supported.
 */
package app.config4;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.utils.Logger2;
import com.bralelix.service.utils.StringUtils;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * 远程参数管理
 */
public class ConfigManager2 {
    /**
     * Static hook checked at the top of each method. When InstrumentAPI.support accepts it for
     * that method's id, the arguments go to surgeon$dispatch and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Created when the class loads and returned by getInstance. Only unregisterListeners needs an
     * instance; the read methods are static.
     */
    public static ConfigManager2 instance = new ConfigManager2();

    public static String getConfigWithListener(final String group, final String key, final ConfigValueListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1372116502")) {
            return (String) surgeon.surgeon$dispatch("1372116502", new Object[]{group, key, listener});
        }
        // Read before the listener exists, so the return value is the config at call time. Later
        // changes arrive only through the callback.
        Map<String, String> configs = OrangeConfig.getInstance()
                .getConfigs(group);

        OConfigListener configListener = new OConfigListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "-1479789594")) {
                    surgeon1.surgeon$dispatch("-1479789594", new Object[]{this, s, map});
                    return;
                }
                // Updates for other group names are ignored. For a match, the group is read again
                // from OrangeConfig instead of using the map argument, so the callback gets the
                // key's current value, or null if the key is absent.
                if (StringUtils.isEqual(group, s)) {
                    String config = OrangeConfig.getInstance()
                            .getConfigs(group)
                            .get(key);
                    listener.onConfigUpdate(config);
                }
            }
        };
        // Registration happens whether or not the group lookup above returned null.
        OrangeConfig.getInstance().registerListener(new String[]{group}, configListener, false);

        // A group with no configs in OrangeConfig yields null instead of failing on the map
        // lookup.
        if (configs != null)
            return configs.get(key);
        else
            return null;
    }

    /**
     * Plain lookup with no listener, so later changes to the group are not observed.
     */
    public static Map<String, String> getConfigs2(String group) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1474937070")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("-1474937070", new Object[]{group});
        }
        return OrangeConfig.getInstance()
                .getConfigs(group);
    }

    public static Map<String, String> getConfigsWithListener(final String group, final ConfigMapListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1906129259")) {
            return (Map<String, String>) surgeon.surgeon$dispatch("1906129259", new Object[]{group, listener});
        }
        Map<String, String> configs = OrangeConfig.getInstance()
                .getConfigs(group);

        OConfigListener configListener = new OConfigListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "-1035888920")) {
                    surgeon1.surgeon$dispatch("-1035888920", new Object[]{this, s, map});
                    return;
                }
                Logger2.info("Config.ConfigManagerHelper", "onConfigUpdate " + s + " args " + map);
                if (StringUtils.isEqual(group, s)) {
                    Map<String, String> configs = OrangeConfig.getInstance()
                            .getConfigs(group);
                    // Passes a freshly read group map, not the map delivered with the update.
                    listener.onConfigUpdate(s, configs);
                }
            }
        };
        // Logs the map as read at call time, before the listener is registered.
        Logger2.info("Config.ConfigManagerHelper", "getConfigValue " + group + " args " + configs);
        OrangeConfig.getInstance().registerListener(new String[]{group}, configListener, false);
        return configs;
    }

    public static String getCustomConfigWithListener(final String group, final ConfigValueListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1794519313")) {
            return (String) surgeon.surgeon$dispatch("-1794519313", new Object[]{group, listener});
        }
        // The default is null, so an absent custom config gives null both here and in the callback
        // below.
        String customConfig = OrangeConfig.getInstance()
                .getCustomConfig(group, null);
        OConfigListener configListener = new OConfigListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                ISurgeon surgeon1 = $surgeonFlag;
                if (InstrumentAPI.support(surgeon1, "-591988246")) {
                    surgeon1.surgeon$dispatch("-591988246", new Object[]{this, s, map});
                    return;
                }
                Logger2.info("Config.ConfigManagerHelper", "onConfigUpdate " + s + " args " + map);
                if (StringUtils.isEqual(group, s)) {
                    String model = OrangeConfig.getInstance()
                            .getCustomConfig(group, null);
                    listener.onConfigUpdate(model);
                }
            }
        };
        Logger2.info("Config.ConfigManagerHelper", "getConfigValue " + group + " args " + customConfig);
        OrangeConfig.getInstance().registerListener(new String[]{group}, configListener, false);
        return customConfig;
    }



    public static ConfigManager2 getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1088439892")) {
            return (ConfigManager2) surgeon.surgeon$dispatch("-1088439892", new Object[0]);
        }
        return instance;
    }

    /**
     * 取消监听
     */
    public void unregisterListeners(String[] groups) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1260799235")) {
            surgeon.surgeon$dispatch("1260799235", new Object[]{this, groups});
            return;
        }
        // Group names go straight to OrangeConfig. This is the only method here that removes
        // listeners registered by the static methods.
        OrangeConfig.getInstance().unregisterListener(groups);
    }

}
