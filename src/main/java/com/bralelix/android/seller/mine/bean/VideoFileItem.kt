/*
 * Extends FileItem with a duration, so two video items are equal only when the base fields and the
 * duration both match.
 */
package com.bralelix.android.seller.mine.bean

import java.io.File

class VideoFileItem(id: Long, file: File, size: Long, @JvmField val duration: Long) :
    FileItem(id, file, size) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as VideoFileItem

        if (duration != other.duration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Mixing in the class hash moves the value away from the plain base hash, while equal
        // video items still hash alike.
        result = 31 * result + VideoFileItem::class.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }
}
