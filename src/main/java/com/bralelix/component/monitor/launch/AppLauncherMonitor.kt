/*
 * Sets up launch monitoring. install may record the process start time and the monitor init time,
 * then registers an AppLauncherLifeCycle activity callback and initializes
 * PerformanceMonitorManager. Both times are read through getters and stay -1 until recorded.
 * dispatchLaunchNode turns an integer launch node into the matching AppLauncherDispatcher call,
 * which forwards it to that dispatcher's listeners.
 */
package com.bralelix.component.monitor.launch

import android.app.Application
import android.os.Build
import android.os.Process
import android.os.SystemClock
import com.bralelix.component.monitor.fps.PerformanceMonitorManager
import com.bralelix.service.utils.SwitchState
import com.taobao.monitor.impl.util.ProcessUtils
import com.taobao.monitor.impl.util.TimeUtils

object AppLauncherMonitor {
    var currentPageName: String? = null

    private var appStartTime: Long = -1 //APP真实启动的时间
    private var monitorInitTime: Long = -1 //监控器初始化时间

    private var notificationActivityName = "com.alibaba.aliexpresshd.NotificationDispatcherActivity"
    @Retention(AnnotationRetention.SOURCE)
    annotation class LaunchNode

    fun install(application: Application){
        // Times are captured only when SwitchState.isOn() is false; otherwise both stay -1 unless
        // the record methods are called directly.
        if(!SwitchState.isOn()){
            this.recordAppStartTime()// 记录App真实启动的时间
            this.recordMonitorInitTime()
        }
        application.registerActivityLifecycleCallbacks(AppLauncherLifeCycle())
        PerformanceMonitorManager.init(application)
    }

    fun recordMonitorInitTime(){
        // The same clock as appStartTime, so the two subtract to the time between them.
        monitorInitTime = TimeUtils.currentTimeMillis()
    }

    /**
     * 记录App真实启动的时间
     */
    fun recordAppStartTime(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Moves back from now by the uptime that has passed since the process started. For
            // example, clock 10,000, start uptime 4,000 and current uptime 5,500 give 8,500.
            appStartTime = TimeUtils.currentTimeMillis() + Process.getStartUptimeMillis() - SystemClock.uptimeMillis()
        } else {
            val time = ProcessUtils.getProcessStartSystemTime()
            if (time != -1L) {
                appStartTime = TimeUtils.currentTimeMillis() - (System.currentTimeMillis() - time)
            } else {
                // Last resort: the CPU time used by the process stands in for the time since it
                // started.
                appStartTime = TimeUtils.currentTimeMillis() - Process.getElapsedCpuTime()
            }
        }
    }


    fun getAppStartTime() = appStartTime
    fun getMonitorInitTime() = monitorInitTime
    fun getNotificationActivityName() = notificationActivityName

    /**
     * 分发在App启动分析中上报数据的各个节点
     */
    fun dispatchLaunchNode(@LaunchNode node: Int, pageName: String = "", state: Int = 0) {
        // Node 6 is forwarded only when state is 3, and any node not listed does nothing.
        when (node) {
            1 -> {
                AppLauncherDispatcher.onApplicationCreate()
            }
            2 -> {
                AppLauncherDispatcher.onSplashStart()
            }
            4 -> {
                AppLauncherDispatcher.onFullScreenAdStart()
            }
            3 -> {
                AppLauncherDispatcher.onSplashEnd()
            }
            6 -> {
                if (3 == state) {
                    AppLauncherDispatcher.onApmPageLoaded(pageName, state)
                }
            }
            5 -> {
                AppLauncherDispatcher.onFullScreenAdEnd()
            }
        }
    }
}
