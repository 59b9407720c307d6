package com.bralelix.android.seller.mine.bean

import java.io.File

/**
 * A picked file: its media id, the local copy and its size in bytes. Before the upload the
 * compressed copy (if any) is kept, after it the file's url on the file server.
 */
open class FileItem(@JvmField val id: Long, @JvmField val file: File, @JvmField val size: Long) : Item {

    @JvmField
    var compressedFile: File? = null

    @JvmField
    var uploadUrl: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FileItem
        return id == other.id && file == other.file && size == other.size
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + file.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }
}
