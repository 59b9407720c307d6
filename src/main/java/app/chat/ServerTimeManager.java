/*
 * Hands out one lazily created instance and reports server time by asking the registered
 * PushService through BaseService. The instance also records the boot-elapsed and wall-clock times
 * at its creation, but getServerTime depends only on the service lookup.
 */
package app.chat;

import android.os.SystemClock;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.seller.android.push.service.PushService;

import java.util.Date;

import launch.BaseService;

/**
 *
 * Server time manager class
 *
 * 服务器时间管理类，通过推送服务获取服务器时间。
 */
public class ServerTimeManager {

    private static transient ISurgeon $surgeonFlag;

    // 单例实例
    public static ServerTimeManager instance;
    // 日志标签
    public String tag = "AppTimeStampManager";

    // 创建时的开机经过时长（毫秒）
    public long bootElapsedMillis = SystemClock.elapsedRealtime();
    // 创建时的本地时间戳（毫秒）
    public long createdAtMillis = new Date().getTime();

    // 是否已初始化
    public volatile boolean initialized = false;
    // 是否启用
    public volatile boolean enabled = false;

    public static ServerTimeManager getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-15044379")) {
            return (ServerTimeManager) iSurgeon.surgeon$dispatch("-15044379", new Object[0]);
        }
        // Created on the first call, then the same object is returned on every later call.
        if (instance == null) {
            // 如果实例为空，则创建新的实例
            instance = new ServerTimeManager();
        }
        // 返回实例
        return instance;
    }

    /**
     * @return 获取服务器时间戳（毫秒）
     */
    public long getServerTime() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-828835211")) {
            return ((Long) iSurgeon.surgeon$dispatch("-828835211", new Object[]{this})).longValue();
        }
        PushService pushService = BaseService.getServiceInstance(PushService.class);
        // With no PushService available, 0 is returned in place of a time, so a 0 result does not
        // mean the epoch.
        if (pushService == null) {
            return 0;
        }
        return pushService.getServerTime();
    }
}
