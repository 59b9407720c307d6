package com.alibaba.aliexpress.featuremanager

/** Told of the modules that an install has just added. */
fun interface AllFeaturesInstalledListener {
    fun onAllFeaturesInstalled(splits: List<String>)
}
