/*
 * Carries one download state event for an upgrade context: a status code from the companion
 * constants, plus progress and either the result file or an error text. As a Consumable it keeps a
 * one-way consumed flag, so a receiver can mark it handled and later readers can skip it.
 */
package com.bralelix.seller.upgrade.mtl.data.model

import androidx.annotation.IntDef
import androidx.annotation.IntRange
import app.event.consume.Consumable
import app.upgrade.UpgradeContext
import java.io.File

class DownloadStatus(@JvmField val updateInfoResult: UpgradeContext, @JvmField val status: Int) : Consumable {

    @IntRange
    @JvmField
    var progress: Int = 0

    @JvmField
    var file: File? = null

    @JvmField
    var error: String? = null

    /**
     * Starts false; setConsumed only sets it to true and nothing resets it.
     */
    private var mConsumed: Boolean = false

    override fun isConsumed(): Boolean {
        return mConsumed
    }

    override fun setConsumed() {
        mConsumed = true
    }

    companion object {
        const val STATUS_INIT = 0
        const val STATUS_DOWNLOADING = 1
        const val STATUS_COMPLETE = 2
        const val STATUS_ERROR = 3
    }

    override fun toString(): String {
        return "DownloadStatus(status=$status, progress=$progress, file=$file, error=$error"
    }

    /**
     * The IntDef is source-only, so it lets lint limit annotated ints to the four status
     * constants; the constructor's status parameter is not annotated with it.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        DownloadStatus.STATUS_INIT, DownloadStatus.STATUS_DOWNLOADING,
        DownloadStatus.STATUS_COMPLETE, DownloadStatus.STATUS_ERROR
    )
    annotation class Status
}
