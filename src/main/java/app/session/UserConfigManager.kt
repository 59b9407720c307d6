/*
 * Decides whether the member API upgrade is on, using a flag cached in private SharedPreferences
 * and refreshed from the Orange remote-config namespace user_config. The first read runs init
 * once, which loads the cached value and registers a listener. When the config version changes,
 * the listener rewrites the whole cache and the in-memory flag, and the next read returns the new
 * flag.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import app.preference.PreferenceManager2
import com.taobao.orange.OrangeConfig
import env.EnvProvider
import env.RuntimeManager
import appcontext.AppContextHolder
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import kotlin.text.toBooleanStrictOrNull

object UserConfigManager {
    private val initialized = AtomicBoolean(false)

    /**
     * Volatile, so a value set by the Orange listener is seen by threads that read it.
     */
    @Volatile
    private var memberApiUpgradeEnabled = false

    @JvmStatic
    fun isMemberApiUpgradeEnabled(): Boolean {
        val envProvider = RuntimeManager.getProvider(EnvProvider::class.java)
        if (envProvider != null && envProvider.isEnabled()) {
            // Debug override: 1 forces on, any other positive value forces off
            val userConfigApi =
                PreferenceManager2.getInstance("DebugSetting").getInt("key_user_config_api", 0)
            if (userConfigApi > 0) {
                // For example, 1 returns true, 2 returns false, and 0, the default, falls through
                // to the remote value.
                return userConfigApi == 1
            }
        }
        init()
        return memberApiUpgradeEnabled
    }

    fun init() {
        // compareAndSet lets only the first caller load the cache and register, so the listener is
        // added once.
        if (!initialized.compareAndSet(false, true)) {
            return
        }
        val context = AppContextHolder.getContext()
        val sp = context.getSharedPreferences("orange_sp_user_config", Context.MODE_PRIVATE)

        val initialValue = sp.getString("memberApiUpgrade", null)
        // toBooleanStrictOrNull accepts only exactly true or false, so a missing value or another
        // value such as TRUE gives false.
        memberApiUpgradeEnabled = initialValue?.toBooleanStrictOrNull() ?: false

        val orange = OrangeConfig.getInstance()
        orange.registerListener(arrayOf("user_config"), { namespace, configs ->
            onConfigChanged(sp, orange, namespace, configs)
        }, true)
    }

    private fun onConfigChanged(
        sp: SharedPreferences,
        orange: OrangeConfig,
        namespace: String?,
        configs: Map<String, String>?
    ) {
        if (namespace == "user_config") {
            val currentVersion = sp.getString("configVersion", null)
            val newVersion = configs?.get("configVersion")

            // The cached copy is replaced only when the remote config version changes
            if (currentVersion != newVersion) {
                val latestConfigs = orange.getConfigs("user_config")
                val editor = sp.edit()

                // Clearing first drops keys that are absent from the new config before the latest
                // values are written back.
                editor.clear()
                memberApiUpgradeEnabled =
                    latestConfigs?.get("memberApiUpgrade")?.toBooleanStrictOrNull() ?: false
                if (newVersion != null) {
                    editor.putString("configVersion", newVersion)
                }

                latestConfigs?.forEach { (key, value) ->
                    if (key != null && value != null) {
                        if (key == "memberApiUpgrade") {
                            memberApiUpgradeEnabled = value.toBooleanStrictOrNull() ?: false
                        }
                        editor.putString(key, value)
                    }
                }
                editor.apply()
            }
        }
    }
}
