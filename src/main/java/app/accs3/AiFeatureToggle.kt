/*
 * Reads the aiEnabled value from the global_feature config namespace on the first call only,
 * stores it in the volatile field, and returns that stored value on every later call.
 */
package app.accs3

import android.text.TextUtils
import app.config2.ConfigCache
import java.util.concurrent.atomic.AtomicBoolean

/**
 * AI 功能开关，通过 global_feature 的 aiEnabled 配置项读取。
 */
object AiFeatureToggle {

    private val initialized = AtomicBoolean()

    @Volatile
    @JvmField
    var aiEnabled: Boolean = false

    /**
     * 从配置中心读取 AI 开关（首次调用时初始化缓存）。
     * 配置项：namespace=global_feature，key=aiEnabled，value=true/false
     * 未配置或解析失败时默认为 false。
     */
    @JvmStatic
    fun isAiEnabled(): Boolean {
        if (initialized.compareAndSet(false, true)) {
            var enabled = false
            // A missing or empty value leaves enabled false. parseBoolean returns true only for
            // "true" in any letter case, so "1" or "yes" give false.
            val value = ConfigCache.getString("global_feature", "aiEnabled", null)
            if (!TextUtils.isEmpty(value)) {
                try {
                    enabled = java.lang.Boolean.parseBoolean(value)
                } catch (e: Exception) {
                    // 解析失败时保持 false
                }
            }
            aiEnabled = enabled
        }
        return aiEnabled
    }
}
