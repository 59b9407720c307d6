package com.alibaba.aliexpress.featuremanager

/**
 * The app's on-demand modules, and the requests for those of a set that are not installed; a null
 * set stands for all of the app's modules.
 */
object ModuleSets {
    val DEFAULT_MODULES = listOf("ucSo")

    fun containsAll(installed: Set<String>, modules: List<String>?): Boolean =
        installed.containsAll(modules ?: DEFAULT_MODULES)

    fun buildRequests(installed: Set<String>, features: List<String>?): List<FeatureRequest> =
        (features ?: DEFAULT_MODULES).distinct()
            .filter { !installed.contains(it) }
            .map { FeatureRequest(listOf(it)) }
}
