/*
 * Logs launcher task messages through Logger2, prefixing each tag with "Launcher:" so all such
 * entries share one tag prefix.
 */
package launcher.log

import com.bralelix.service.utils.Logger2

/**
 *
 * 专门用来打印启动任务执行日志的工具类
 */
object LauncherLog {
    fun info(tag: String, message: String) {
        Logger2.debug("Launcher:" + tag, message)
    }

    fun error(tag: String, message: String, tr: Throwable, vararg obj: Any) {
        Logger2.errorWithThrowable("Launcher:" + tag, message, tr, obj)
    }
}
