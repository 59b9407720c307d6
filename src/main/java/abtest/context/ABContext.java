/*
 * Keeps process-wide client state in one lazily created singleton. That state covers the Android
 * context, the user's id and nick, two flags, the environment, the current fetch method and a set
 * of collaborators. Each collaborator getter returns its public field if it is already set.
 * Otherwise it builds a default implementation once, under a lock on this object. init stores the
 * context and reloads the id and nick that setUid and setUserNick persist in LocalStorage.
 * setCurrentApiMethod moves between push and pull, and falls back to pull when the push manager
 * fails to initialize.
 */
package abtest.context;

import network.DefaultNetworkAdapter;
import network.NetworkAdapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;

import app.event.EventService;
import app.event.EventServiceImpl;

import app.abtest3.ABTestController;
import app.abtest3.DefaultEventSender;

import app.experiment.DefaultUserTracker;
import app.experiment.ExperimentListener;

import feature.CrowdFeatureChecker;
import feature.FeatureChecker;

import util.AppContextHolder;
import util.LocalStorage;
import util.Logger2;
import util.UidEncoder;

import store.DefaultExperimentStore;
import store.ExperimentStore;

import variation.DefaultVariationHelper;
import variation.VariationHelper;

import abtest.orange.ABSyncController;
import abtest.orange.DefaultPushManager;
import abtest.orange.InitConfig;

import uri.DefaultSampleProvider;
import uri.SampleProvider;

import data.DataSource2;
import data.DefaultDataSource;

/**
 * 上下文
 */
public final class ABContext {

    /**
     * Created by getInstance on first call. It is public and assignable, so code that sets it
     * directly bypasses that check.
     */
    public static ABContext instance;
    /**
     * Null until init runs; getContext substitutes the AppContextHolder value in the meantime.
     */
    public Context context;
    /**
     * Collaborator fields are public and start null. A value assigned before the matching getter
     * first runs is returned as is, and no default is built.
     */
    public ABTestController eventSender;
    public NetworkAdapter networkAdapter;
    public ExperimentStore experimentStore;
    public ExperimentListener userTracker;
    public DataSource2 dataSource;
    public EventService configStore;
    public VariationHelper variationHelper;
    public FeatureChecker cacheStore;
    public ABSyncController pushManager;
    public SampleProvider sampleProvider;
    public boolean enabled;
    public boolean prefetchEnabled;
    /**
     * Holds the UidEncoder output from setUid, or whatever init reads back from the "uid" key.
     */
    public String uid;
    public String userNick;
    public UTABEnvironment environment;
    /**
     * Volatile, so a change made by setCurrentApiMethod is visible to other threads. It stays null
     * until that method first runs.
     */
    public volatile UTABMethod apiMethod;

    /**
     * 上下文对象句柄
     */
    public synchronized static ABContext getInstance() {
        // Synchronized on the class, so concurrent first calls still create a single instance.
        if (instance == null) {
            instance = new ABContext();
        }
        return instance;
    }

    public ABTestController getEventSender() {
        // The unlocked test keeps later calls lock-free. The second test inside the lock stops two
        // threads that both saw null from each building a sender. The other collaborator getters
        // below repeat this pattern.
        if (eventSender == null) {
            synchronized (this) {
                if (eventSender == null) {
                    eventSender = new DefaultEventSender();
                }
            }
        }
        return eventSender;
    }

    /**
     * Applicatio上下文
     */
    public Context getContext() {
        // Passing null to init sends this back to the AppContextHolder fallback.
        return this.context == null
                ? AppContextHolder.getContext()
                : this.context;
    }

    public ExperimentListener getUserTracker() {
        if (userTracker == null) {
            synchronized (this) {
                if (userTracker == null) {
                    userTracker = new DefaultUserTracker();
                }
            }
        }
        return userTracker;
    }

    public DataSource2 getDataSource() {
        if (dataSource == null) {
            synchronized (this) {
                if (dataSource == null) {
                    dataSource = new DefaultDataSource();
                }
            }
        }
        return dataSource;
    }

    public EventService getConfigStore() {
        if (configStore == null) {
            synchronized (this) {
                if (configStore == null) {
                    configStore = new EventServiceImpl();
                }
            }
        }
        return configStore;
    }

    public NetworkAdapter getNetworkAdapter() {
        if (networkAdapter == null) {
            synchronized (this) {
                if (networkAdapter == null) {
                    networkAdapter = new DefaultNetworkAdapter();
                }
            }
        }
        return networkAdapter;
    }

    public FeatureChecker getCacheStore() {
        if (cacheStore == null) {
            synchronized (this) {
                if (cacheStore == null) {
                    cacheStore = new CrowdFeatureChecker();
                }
            }
        }
        return cacheStore;
    }

    public ExperimentStore getExperimentStore() {
        if (experimentStore == null) {
            synchronized (this) {
                if (experimentStore == null) {
                    experimentStore = new DefaultExperimentStore();
                }
            }
        }
        return experimentStore;
    }

    public VariationHelper getVariationHelper() {
        if (variationHelper == null) {
            synchronized (this) {
                if (variationHelper == null) {
                    variationHelper = new DefaultVariationHelper();
                }
            }
        }
        return variationHelper;
    }

    public ABSyncController getPushManager() {
        if (pushManager == null) {
            synchronized (this) {
                if (pushManager == null) {
                    pushManager = new DefaultPushManager();
                }
            }
        }
        return pushManager;
    }

    public SampleProvider getSampleProvider() {
        if (sampleProvider == null) {
            synchronized (this) {
                if (sampleProvider == null) {
                    sampleProvider = new DefaultSampleProvider();
                }
            }
        }
        return sampleProvider;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * 设置初始化参数
     */
    public void init(Context context) {
        this.context = context;
        // Reads back what setUid and setUserNick wrote, or null if the key was never saved. The
        // stored uid is already encoded, so it is not passed through UidEncoder again.
        uid = LocalStorage.getInstance().getString("uid", null);
        userNick = LocalStorage.getInstance().getString("un", null);
    }

    /**
     * 设置API-method
     */
    public void setCurrentApiMethod(UTABMethod method) {
        Logger2.log("ABContext", "setCurrentApiMethod, apiMethod=" + method + ", currentApiMethod=" + apiMethod);
        // Repeating the current method returns early, so push is not initialized twice. A null
        // argument with nothing set yet skips this check and lands in the pull branch.
        if (this.apiMethod != null && this.apiMethod == method) {
            return;
        }
        // Push is recorded before initialize runs and rolled back to Pull if initialize returns
        // false. Example: current Pull, request Push, initialize fails; apiMethod ends as Pull and
        // the push manager is torn down below.
        if (method == UTABMethod.Push) {
            this.apiMethod = UTABMethod.Push;
            InitConfig config = new InitConfig.Holder().getInstance();
            if (!getPushManager().initialize(config)) {
                this.apiMethod = UTABMethod.Pull;
            }
        } else {
            this.apiMethod = UTABMethod.Pull;
        }
        // Runs for an explicit pull and for a failed push alike. It calls destory even when push
        // was never set up.
        if (this.apiMethod == UTABMethod.Pull) {
            getPushManager().destory();
        }
    }

    /**
     * 设置用户id
     */
    public void setUid(String uid) {
        this.uid = UidEncoder.encode(uid);
        LocalStorage.getInstance().putString("uid", this.uid);
        // Tests the raw argument, so clearing the id with null or "" overwrites "uid" but keeps
        // the last non-empty encoded id under "luid". Example: setUid("a") then setUid("") leaves
        // "luid" holding the encoding of "a".
        if (!TextUtils.isEmpty(uid)) {
            LocalStorage.getInstance().putString("luid", this.uid);
        }
    }

    /**
     * 设置用户名
     */
    public void setUserNick(String userNick) {
        this.userNick = userNick;
        LocalStorage.getInstance().putString("un", this.userNick);
        // Same rule as setUid but without encoding, so "lun" keeps the last non-empty nick.
        if (!TextUtils.isEmpty(userNick)) {
            LocalStorage.getInstance().putString("lun", this.userNick);
        }
    }

    /**
     * 获取当前使用API
     */
    public UTABMethod getApiMethod() {
        return this.apiMethod;
    }

    /**
     * 获取运行环境
     */
    public UTABEnvironment getEnvironment() {
        return this.environment;
    }

    /**
     * 获取用户id
     */
    public String getUid() {
        return this.uid;
    }

    /**
     * 获取用户昵称
     */
    public String getUserNick() {
        return this.userNick;
    }

    /**
     * 是否开启预加载获取
     */
    public boolean isPrefetchEnabled() {
        return this.prefetchEnabled;
    }

    /**
     * 设置是否开启预加载获取
     */
    public void setPrefetchEnabled(boolean prefetchEnabled) {
        this.prefetchEnabled = prefetchEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置运行环境
     */
    public void setEnvironment(UTABEnvironment environment) {
        this.environment = environment;
    }

}
