/*
 * Holds one process-wide StartupContext, set by the first initialize call that passes a non-null
 * value. Its getters return an empty string when no context or intent is present.
 */
package app.startup

import com.bralelix.android.aeflash.safemode.startup.StartupContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 启动上下文管理类
 *
 * 用于在不同组件间共享启动上下文信息
 */
object AppStartup {
    @JvmField
    val initialized = AtomicBoolean(false)
    @JvmField
    var startupContext: StartupContext? = null
    
    /**
     * 初始化启动上下文，仅首次传入非空值时生效
     */
    fun initialize(startupCtx: StartupContext?) {
        // compareAndSet lets only one caller store a context, even when calls race. A null
        // argument leaves the flag unset, so a later call can still succeed.
        if (startupCtx != null && initialized.compareAndSet(false, true)) {
            startupContext = startupCtx
        }
    }
    
    /**
     * 获取启动ID
     */
    fun getStartupId(): String {
        return startupContext?.startupId ?: ""
    }
    
    /**
     * 获取启动上下文
     */
    fun getStartupContext(): StartupContext? {
        return startupContext
    }
    
    /**
     * 获取意图数据
     */
    fun getIntentData(): String {
        return startupContext?.intent?.dataString ?: ""
    }
}
