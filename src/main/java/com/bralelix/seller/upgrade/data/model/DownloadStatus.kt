/*
 * Carries one download state for an upgrade: the update result it belongs to and a status code
 * from the constants below. Progress, file and error are mutable fields filled in later. It can be
 * marked consumed, so a handler can tell whether it was already dealt with.
 */
package com.bralelix.seller.upgrade.data.model

import androidx.annotation.IntDef
import androidx.annotation.IntRange
import java.io.File
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmField
import lj.Consumable
import xk.UpdateResultWrapper

/**
 * 代表下载状态的实体类
 */
class DownloadStatus(
        @JvmField val updateInfoResult: UpdateResultWrapper, @JvmField val status: Int) : Consumable {

    /**
     * Lets lint check int parameters against the four status values; the annotation is not kept at
     * runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(flag = false, value = [STATUS_INIT, STATUS_DOWNLOADING, STATUS_COMPLETE, STATUS_ERROR])
    annotation class Status

    companion object {
        /**
         * 待提示用户
         */
        const val STATUS_INIT = 0

        /**
         * 下载中
         */
        const val STATUS_DOWNLOADING = 1

        /**
         * 下载完成
         */
        const val STATUS_COMPLETE = 2

        /**
         * 下载失败
         */
        const val STATUS_ERROR = 3
    }

    /**
     * 当前进度
     */
    @JvmField
    @IntRange(from = 0)
    var progress: Int = 0

    /**
     * 下载文件
     */
    @JvmField
    var file: File? = null

    @JvmField
    var error: String? = null

    /**
     * Only ever goes from false to true, since nothing here resets it.
     */
    private var mConsumed = false

    override fun isConsumed(): Boolean {
        return mConsumed
    }

    override fun setConsumed() {
        mConsumed = true
    }

    override fun toString(): String {
        return "DownloadStatus(status=$status, progress=$progress, file=$file, error=$error"
    }
}
