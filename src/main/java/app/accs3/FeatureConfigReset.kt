package app.accs3

import app.config2.ConfigCache

/**
 * global_feature 配置命名空间的工具类。
 */
object FeatureConfigReset {

    /**
     * 对 global_feature 命名空间调用 ConfigCache.registerNamespace。
     */
    @JvmStatic
    fun clearFeatureConfig() {
        // Only registers the namespace. AiFeatureToggle's cached aiEnabled is left unchanged.
        ConfigCache.registerNamespace("global_feature")
    }
}
