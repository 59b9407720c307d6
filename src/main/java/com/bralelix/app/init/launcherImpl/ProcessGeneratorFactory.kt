/*
 * Picks the launcher task generator for the process the app is running in, keyed by the process
 * name from ProcessHelper. The main process and the :channel, :leakcanary and :gpu_process
 * processes have exact matches, sandboxed privilege and :wml processes match by prefix, and any
 * other name gets OthersGenerator after a log line. Before choosing, it applies the WebView data
 * directory suffix fix for named processes on Android P and later.
 */
package com.bralelix.app.init.launcherImpl

import android.content.Context
import android.os.Build
import com.bralelix.service.utils.ProcessHelper
import com.taobao.android.launcher.config.Generator
import launcher.log.LauncherLog
import app.launcher.tasks.AEMainTaskGenerator
import app.webview.fix.WebViewFixer

object ProcessGeneratorFactory {

    fun createGenerator(context: Context): Generator<String> {
        val processName = ProcessHelper.getProcessName(context)
        val generator: Generator<String>
        // A null process name falls back to the main-process generator and skips the WebView fix.
        if (processName == null) {
            generator = AEMainTaskGenerator()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebViewFixer.fixDataDirectorySuffix(context, processName)
            }
            generator = when (processName) {
                "com.alibaba.icbu.app.aliexpress.seller" -> AEMainTaskGenerator()
                "com.alibaba.icbu.app.aliexpress.seller:channel" -> ChannelTaskGenerator()
                "com.alibaba.icbu.app.aliexpress.seller:leakcanary" -> LauncherTaskGenerator()
                "com.alibaba.icbu.app.aliexpress.seller:gpu_process" -> UCGenerator()
                else -> {
                    // The exact names in the when are tested first, so these prefix checks only
                    // see names none of them matched; every name starting with this prefix gets
                    // the same generator.
                    if (processName.startsWith("com.alibaba.icbu.app.aliexpress.seller:sandboxed_privilege_process")) {
                        UCGenerator()
                    } else if (processName == "com.alibaba.icbu.app.aliexpress.seller:pushservice") {
                        OthersGenerator()
                    } else if (processName.startsWith("com.alibaba.icbu.app.aliexpress.seller:wml")) {
                        EmptyTaskGenerator()
                    } else {
                        LauncherLog.info(
                            "GeneratorFactory",
                            "get Generator for Invalid Process: ${ProcessHelper.getProcessName(context)}"
                        )
                        OthersGenerator()
                    }
                }
            }
        }
        return generator
    }
}
