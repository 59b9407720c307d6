package com.bralelix.seller.upgrade.data.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * @param CHANNEL_MTL 基于 MTL 自身下载更新新版本
 * @param CHANNEL_GOOGLE 通过 Google Play 更新新版本
 */
@Retention(AnnotationRetention.SOURCE)
annotation class UpgradeChannel {
    companion object {
        const val CHANNEL_MTL = 0
        const val CHANNEL_GOOGLE = 1
    }
}
