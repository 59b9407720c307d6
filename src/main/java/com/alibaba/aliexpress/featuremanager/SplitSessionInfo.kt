/*
 * Holds the progress and outcome of one split-install session, with timing fields and the current
 * stage. Setting totalBytes files the size into a bucket through findBucket, and reset returns
 * every mutable field to its starting value so the object can be reused.
 */
package com.alibaba.aliexpress.featuremanager

/**
 * 保存SplitSession中的信息。
 */
class SplitSessionInfo(
    val splits: String,  // 模块名
    val deferred: Boolean, // 是否延迟安装
    val scene: String?  // 场景，如果有的话
) {
    var installResult = 0      // 安装结果
    var requestResult = 0      // 请求结果
    var errorCode = 0          // 错误码
    var sizeBucket = -1
        /**
         * Only the totalBytes setter and reset change this, so it always matches the last
         * totalBytes that was set.
         */
        private set                // 包大小桶位，与sizeLimits配合使用。
    var bytesDownloaded = -1L  // 已下载字节数
    var totalBytes = -1L       // 总下载字节数，设置时进行分桶
        set(value) {
            // The bucket is recomputed only when the size actually changes, so setting the same
            // total again costs nothing.
            if (field != value) {
                field = value
                sizeBucket = findBucket(value)
            }
        }
    var startTime = -1L        // 启动时间
    var endTime = -1L          // 结束时间
    var queueTime = -1L        // 入队列时间
    var lastUpdateTime = -1L   // 上一次更新的时间

    var stage = "unknown"      // 当前阶段
    var detail = "unknown"

    fun reset() {

        installResult = 0
        requestResult = 0
        errorCode = 0
        sizeBucket = -1

        bytesDownloaded = -1L
        // Even without the explicit reset of sizeBucket above, this assignment would give bucket
        // -1, because findBucket(-1) returns -1.
        totalBytes = -1L

        startTime = -1L
        endTime = -1L
        queueTime = -1L
        lastUpdateTime = -1L

        stage = "unknown"
        detail = "unknown"
    }

    companion object {
        // 每个桶位的下限（KB）
        private val sizeLimits = listOf(
            0,         //0_to_200K
            200,       //200K_to_500K
            500,       //500K_to_1M
            1024,      //1M_to_3M
            3072,      //3M_to_5M
            5120,      //5M_to_7M
            7168,      //7M_to_10M
            10240,     //10M_to_50M
            51200      //50M_to_MAX
        )

        /**
         * For example, 300000 bytes is 292 KB; binarySearch misses and returns -3, the insertion
         * point is 2, and the bucket is 1 ("200K_to_500K"). An exact 1024 KB hits index 3, and
         * anything from 51200 KB upward lands in bucket 8.
         */
        fun findBucket(size: Long): Int {
            return if (size > 0) {
                // 将字节转换为KB
                val sizeInKB = (size ushr 10).toInt()
                val order = sizeLimits.binarySearch(sizeInKB)
                // 未命中时，取插入点前一个桶位，即下限不大于sizeInKB的最大桶位
                if (order < 0) maxOf(-(order + 1) - 1, 0) else order
            } else {
                -1
            }
        }
    }
}
