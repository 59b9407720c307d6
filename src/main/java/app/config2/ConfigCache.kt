/*
 * Mirrors Orange config namespaces into per-namespace SharedPreferences files named
 * "orange_sp_<namespace>", so values can be read synchronously. registerNamespace attaches one
 * ConfigSyncListener per namespace. On an update with a new configVersion, the listener wipes that
 * file and rewrites every non-null entry from OrangeConfig. getString reads whatever the last sync
 * stored, or defaultValue.
 */
package app.config2

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import appcontext.AppContextHolder
import com.taobao.orange.OConfigListener
import com.taobao.orange.OrangeConfig
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

/**
 * 持续更新的SP文件
 **/

object ConfigCache {

    /**
     * Holds the namespaces that already have a listener; the value is always true. It is
     * concurrent so that registerNamespace can run on several threads.
     */
    @JvmField
    val registeredNamespaces = ConcurrentHashMap<String, Boolean>()

    @JvmStatic
    fun getString(namespace: String, key: String, defaultValue: String?): String? =
            AppContextHolder.getContext().getSharedPreferences("orange_sp_$namespace", Context.MODE_PRIVATE).getString(key, defaultValue)

    @JvmStatic
    fun registerNamespace(namespace: String) {
        // putIfAbsent returns null only for the first caller per namespace, so even racing calls
        // register at most one listener.
        if (registeredNamespaces.putIfAbsent(namespace, true) == null) {
            val sharedPreferences = AppContextHolder.getContext().getSharedPreferences("orange_sp_$namespace", Context.MODE_PRIVATE)
            OrangeConfig.getInstance().registerListener(arrayOf(namespace), ConfigSyncListener(namespace, sharedPreferences), true)
            registeredNamespaces[namespace] = true
        }
    }

    class ConfigSyncListener(@JvmField val namespace: String, @JvmField val prefs: SharedPreferences) : OConfigListener {
        /**
         * Updates for any other namespace are ignored.
         */
        override fun onConfigUpdate(mNamespace: String?, configs: Map<String, String>?) {
            if (TextUtils.equals(mNamespace, namespace)) {
                val mConfigVersion = configs?.get("configVersion")
                // If the version matches the stored one, the rewrite is skipped; this also holds
                // when both are null.
                if (prefs.getString("configVersion", null) == mConfigVersion) {
                    return
                }

                val allConfigs = OrangeConfig.getInstance().getConfigs(namespace)
                val editor = prefs.edit()
                // Clearing drops keys removed from the namespace since the last sync;
                // configVersion is written back right after.
                editor.clear()
                if (mConfigVersion != null) {
                    editor.putString("configVersion", mConfigVersion)
                }
                if (allConfigs != null) {
                    for ((key, value) in allConfigs) {
                        if (key != null && value != null) {
                            editor.putString(key, value)
                        }
                    }
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply()
            }
        }
    }
}
