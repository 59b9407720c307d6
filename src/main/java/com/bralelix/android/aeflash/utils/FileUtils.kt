package com.bralelix.android.aeflash.utils

import appcontext.AppContextHolder
import java.io.File

/**
 * Files of the stability module, under the app's files directory.
 */
object FileUtils {
    /** The named file in the app's files directory; the directory itself for a null name. */
    fun getDataFile(name: String?): File? {
        val context = AppContextHolder.getContext() ?: return null
        return if (name == null) context.filesDir else File(context.filesDir, name)
    }

    /**
     * Deletes the named files of the directory; with no names, the directory and all it holds.
     */
    fun delete(dir: File?, names: List<String>?) {
        if (dir == null || !dir.exists()) return
        if (names == null) {
            dir.deleteRecursively()
        } else {
            names.forEach { File(dir, it).delete() }
        }
    }

    /** Deletes the file, telling the callback whether it is gone. */
    fun deleteFile(file: File?, onDeleted: ((Boolean) -> Unit)?) {
        val gone = file == null || !file.exists() || file.delete()
        onDeleted?.invoke(gone)
    }
}
