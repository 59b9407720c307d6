package com.alibaba.aliexpress.featuremanager

/**
 * A request to the feature manager: the modules (splits) or languages to install or uninstall, how,
 * its listener, and what became of it (state 0 installed, 1 failed, 2 canceled; -1 while running).
 */
class FeatureRequest(
    val splits: List<String>,
    val languages: List<String> = emptyList(),
    val isUninstall: Boolean = false,
    val isLanguage: Boolean = false,
    val isBlockDownload: Boolean = false,
    val listener: FeatureListener? = null,
    scene: String? = null
) {
    val info = SplitSessionInfo(splits.joinToString(","), isLanguage, scene)
    var state = -1
    var error: Exception? = null

    /** Whether it goes through the deferred APIs (an uninstall, or a language-flagged request). */
    fun isDeferred() = isUninstall || info.deferred

    /** Whether it ended installed with nothing downloaded (its modules were there already). */
    fun isAlreadyInstalled() = state == 0 && info.bytesDownloaded < 0

    fun moduleCount() = splits.size

    class Builder private constructor() {
        private val features = mutableListOf<String>()
        private var listener: FeatureListener? = null

        fun feature(name: String) = apply { features.add(name) }

        fun listener(listener: FeatureListener) = apply { this.listener = listener }

        fun build() = FeatureRequest(features.toList(), listener = listener)

        companion object {
            @JvmStatic
            fun builder() = Builder()
        }
    }
}
