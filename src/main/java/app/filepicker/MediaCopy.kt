package app.filepicker

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import com.bralelix.seller.common.rxjava.ApiLocalException
import com.bralelix.android.seller.mine.ErrorCodes
import java.io.File

/**
 * Copies a picked document into the app's cache (a content uri can't be read as a file later),
 * under its display name in a folder of its media id.
 */
internal object MediaCopy {

    fun copy(context: Context, uri: Uri, id: Long): File {
        var name = "media"
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) {
                name = File(it.getString(0)).name
            }
        }
        val dir = File(context.cacheDir, "picked/$id")
        dir.mkdirs()
        val target = File(dir, name)
        val input = context.contentResolver.openInputStream(uri)
            ?: throw ApiLocalException("can't read $uri", ErrorCodes.feedbackFileUnreadable)
        input.use { source -> target.outputStream().use { source.copyTo(it) } }
        return target
    }
}
