/*
 * Caches string settings, each backed by a SharedPreferences key, a default value, and an
 * OrangeConfig namespace and key. On the first request for a key, resolve creates an entry under a
 * class-level lock and seeds it from SharedPreferences, or from the default. It also registers an
 * OrangeConfig listener that writes later non-empty values for that namespace back to
 * SharedPreferences. Later resolve calls for the same key return the cached entry value without
 * reading storage again. A holder class creates the shared instance on first use.
 */
package app.chat;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * ConfigCache - Configuration cache management class
 *
 * 配置缓存管理类，用于存储和管理应用中的配置项缓存。
 * 该类采用单例模式，通过线程安全的机制提供配置的读取和监听功能。
 * 主要功能包括：
 * 1. 缓存配置项及其初始值
 * 2. 从持久化存储中读取配置值
 * 3. 监听配置变化并更新持久化存储
 * 4. 提供线程安全的配置访问接口
 */
public class ConfigCache {

    /**
     * While this is set and InstrumentAPI.support accepts a method's id, the call is forwarded to
     * surgeon$dispatch and that result is used instead of the method body.
     */
    private static transient ISurgeon $surgeonFlag;

    // 存储配置项的容器，使用并发安全的HashMap
    public Map<String, Entry> entries = new ConcurrentHashMap<>(4);

    /**
     * 获取单例实例
     *
     * @return ConfigCache的单例实例
     */
    public static ConfigCache getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-803303213")) {
            return (ConfigCache) iSurgeon.surgeon$dispatch("-803303213", new Object[0]);
        } else {
            return SingletonHolder.getInstance();
        }
    }

    /**
     * 解析配置值，如果缓存中不存在则创建新的配置项
     *
     * @param spKey     SharedPreferences中的key值
     * @param defValue  默认值
     * @param orangeNs  Orange配置的命名空间
     * @param orangeKey Orange配置的key值
     * @return 配置项对应的值
     */
    @NonNull
    public String resolve(@NonNull String spKey, @NonNull String defValue, @NonNull String orangeNs, @NonNull String orangeKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "917946074")) {
            return (String) iSurgeon.surgeon$dispatch("917946074", new Object[]{this, spKey, defValue, orangeNs, orangeKey});
        }
        // 构造缓存key
        String cacheKey = buildCacheKey(spKey, orangeNs, orangeKey);

        // 先尝试从缓存中获取条目
        Entry entry = entries.get(cacheKey);
        // Double-checked lookup. The unlocked get serves the common hit, and the second get inside
        // the lock stops two threads that both missed from each creating an entry and registering
        // a listener.
        if (entry == null) {
            // 使用同步锁确保线程安全
            synchronized (ConfigCache.class) {
                entry = entries.get(cacheKey);
                if (entry == null) {
                    // 创建新的配置项条目
                    entry = new Entry(spKey, defValue, orangeNs, orangeKey);
                    // 从SharedPreferences中获取已保存的值
                    String savedValue = SharedPreferencesUtil.getStringSharedPreference(spKey);
                    // An empty saved string counts as absent, so a stored "" falls back to
                    // defValue rather than being returned.
                    if (TextUtils.isEmpty(savedValue)) {
                        // 如果SharedPreferences中没有值，使用默认值
                        entry.setValue(defValue);
                    } else {
                        // 如果SharedPreferences中有值，使用保存的值
                        entry.setValue(savedValue);
                    }
                    // 将新条目放入缓存
                    entries.put(cacheKey, entry);
                    // 注册配置监听器
                    registerListener(entry);
                }
            }
        }
        // This is the value captured when the entry was created; listener updates go only to
        // SharedPreferences and do not change it.
        return entry.getValue();
    }

    /**
     * 注册Orange配置监听器，监听指定配置项的变化
     *
     * @param entry 配置项条目
     */
    public final void registerListener(Entry entry) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2067590506")) {
            iSurgeon.surgeon$dispatch("-2067590506", new Object[]{this, entry});
            return;
        }
        // 创建配置监听器
        OConfigListener orangeConfigListener = new OConfigListener() {
            private static transient ISurgeon $surgeonFlag;

            /**
             * 配置更新回调方法
             *
             * @param configName 配置名称
             * @param map        配置内容映射
             */
            @Override
            public void onConfigUpdate(String configName, Map<String, String> map) {
                ISurgeon listenerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(listenerSurgeon, "239596313")) {
                    listenerSurgeon.surgeon$dispatch("239596313", new Object[]{this, configName, map});
                    return;
                }
                // 只处理与当前条目相关的配置更新
                if (TextUtils.equals(configName, entry.getOrangeNs())) {
                    // 从Orange获取最新配置值
                    String newValue = OrangeConfig.getInstance().getConfigs(entry.getOrangeNs()).get(entry.orangeKey);
                    // Missing or empty values are skipped, so the last stored value is kept. The
                    // Entry's value field is not changed here, so resolve reads a newly stored
                    // value only for an entry created after this write.
                    if (!TextUtils.isEmpty(newValue)) {
                        // 将新值保存到SharedPreferences
                        SharedPreferencesUtil.addStringSharedPreference(entry.spKey, newValue);
                    }
                }
            }
        };
        // 注册监听器到Orange配置中心
        OrangeConfig.getInstance().registerListener(new String[]{entry.getOrangeNs()}, orangeConfigListener, true);
        // 立即获取一次配置
        OrangeConfig.getInstance().getConfigs(entry.getOrangeNs());
    }

    /**
     * 构建缓存key
     *
     * @param spKey     SharedPreferences中的key值
     * @param orangeNs  Orange配置的命名空间
     * @param orangeKey Orange配置的key值
     * @return 构建好的缓存key
     */
    @NonNull
    public final String buildCacheKey(@NonNull String spKey, String orangeNs, String orangeKey) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "954583610")) {
            return (String) iSurgeon.surgeon$dispatch("954583610", new Object[]{this, spKey, orangeNs, orangeKey});
        }
        // 直接使用spKey作为缓存key
        return spKey;
    }


    /**
     * 单例模式的内部静态类，实现线程安全的懒加载
     */
    public static class SingletonHolder {
        // 懒加载的单例实例
        public static final ConfigCache instance;

        // 静态初始化代码块，确保线程安全地初始化单例
        static {
            // The holder class is initialized once under the JVM class-initialization lock, on its
            // first access, so every thread gets the same instance.
            instance = new ConfigCache();
        }

        /**
         * 获取单例实例
         *
         * @return ConfigCache的单例实例
         */
        public static ConfigCache getInstance() {
            return SingletonHolder.instance;
        }
    }

    /**
     *
     * Entry - 配置项条目类
     *
     * 表示一个配置项的完整信息，包括SharedPreferences里的key、默认值、Orange配置的命名空间、
     * Orange配置的key以及当前缓存的值。
     */
    public static class Entry {
        public String defaultValue;
        public String orangeKey;
        public String orangeNs;
        public String spKey;
        /**
         * Stays null after construction until resolve calls setValue with the saved value or the
         * default, before the entry is published in the map.
         */
        public String value;

        /**
         * 构造函数，初始化配置项条目
         *
         * @param spKey 在SharedPreferences中存储的key名称
         * @param value 默认值
         * @param orangeNs Orange配置中心的命名空间
         * @param orangeKey Orange配置中心的key名称
         */
        public Entry(String spKey, String value, String orangeNs, String orangeKey) {
            this.spKey = spKey;
            // The constructor's value parameter is the default value: it fills defaultValue and
            // leaves the current value unset.
            defaultValue = value;
            this.orangeNs = orangeNs;
            this.orangeKey = orangeKey;
        }

        /**
         * 获取当前配置值。
         *
         * @return 当前配置值的字符串表示。
         */
        public String getValue() {
            return value;
        }

        /**
         * 设置当前配置值。
         *
         * @param value 要设置的值。
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * 获取Orange配置的名称空间。
         *
         * @return Orange配置的名称空间。
         */
        public String getOrangeNs() {
            return orangeNs;
        }

        /**
         * 获取Orange配置的键值。
         *
         * @return Orange配置的键值。
         */
        public String getOrangeKey() {
            return orangeKey;
        }

        /**
         * 获取Shared Preferences的键值。
         *
         * @return Shared Preferences的键值。
         */
        public String getSpKey() {
            return spKey;
        }
    }


}
