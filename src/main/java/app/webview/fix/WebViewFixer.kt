/*
 * Gives WebView in each non-main process its own data directory, then, unless a stored switch
 * disables it, probes that directory's webview_data.lock. If taking the lock fails, the file is
 * deleted and recreated empty. fixDataDirectorySuffix wraps all its work in a Throwable catch.
 */
package app.webview.fix

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.Log
import android.webkit.WebView
import java.io.File
import java.io.RandomAccessFile

/**
 * 通过 webview_data.lock 文件锁检查 WebView 数据目录，必要时重建锁文件，
 * 并为非主进程设置 WebView 数据目录后缀。
 */
object WebViewFixer {

    fun recreateLockFile(file: File, deleted: Boolean) {
        try {
            if (deleted && !file.exists()) {
                file.createNewFile()
            }
        } catch (e: Throwable) {
            Log.e("WebViewFixer", e.toString())
        }
    }

    fun fixDataDirectorySuffix(context: Context, processName: String) {
        // API < 28 直接返回
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return

        try {
            val myPkg = "com.alibaba.icbu.app.aliexpress.seller"

            // Any process other than the main one or a :wml one, for example one ending :remote,
            // uses its full name as the suffix.
            if (processName != myPkg && !processName.startsWith("com.alibaba.icbu.app.aliexpress.seller:wml")) {
                // 非主进程、非 WML 进程：设置 WebView 数据目录后缀
                try {
                    WebView.setDataDirectorySuffix(processName)
                } catch (t: Throwable) {
                    // 忽略异常
                }
            }

            // 检查开关配置
            if (isFixEnabled(context)) {
                "try to lock $processName"
                // The main process checks app_webview; any other checks app_webview_ plus its
                // process name, matching the suffix set above.
                val suffix = if (processName == myPkg) "" else "_$processName"
                tryLockOrRecreateFile(context, suffix)
            }
        } catch (e: Throwable) {
            e.toString()
        }
    }

    fun isFixEnabled(context: Context): Boolean {
        var fixEnabled = true
        try {
            val prefs = context.getSharedPreferences("launcher_config_sp", Context.MODE_PRIVATE)
            // A missing key defaults to "true". Any other stored value disables the fix, and a
            // read failure leaves it enabled.
            fixEnabled = prefs?.getString("fixWebview", "true") == "true"
        } catch (e: Throwable) {
            Log.e("WebViewFixer", e.toString())
        }
        return fixEnabled
    }

    @TargetApi(Build.VERSION_CODES.P)
    fun tryLockOrRecreateFile(context: Context, suffix: String) {
        val lockPath = context.dataDir.absolutePath + "/app_webview" + suffix + "/webview_data.lock"
        val lockFile = File(lockPath)
        if (lockFile.exists()) {
            try {
                RandomAccessFile(lockFile, "rw").use { dat ->
                    val lock = dat.channel.tryLock()
                    lock.close()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                // deleted is true only if the file existed and was removed, and only then is an
                // empty file created.
                val deleted = if (lockFile.exists()) lockFile.delete() else false
                recreateLockFile(lockFile, deleted)
                Log.e("WebViewFixer", "tryLockOrRecreateFile")
            }
        }
    }
}
