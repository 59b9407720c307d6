package app.filepicker

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.bralelix.android.seller.mine.bean.FileItem
import com.bralelix.android.seller.mine.bean.VideoFileItem
import io.reactivex.functions.Function

/**
 * A picked video (the media of the given id) as a file item of the feedback page, with its
 * duration in milliseconds (0 when the file doesn't tell it).
 */
class VideoFileQuery(context: Context, private val id: Long) : Function<Uri, FileItem> {
    private val context = context.applicationContext

    override fun apply(uri: Uri): FileItem {
        val file = MediaCopy.copy(context, uri, id)
        val retriever = MediaMetadataRetriever()
        val duration = try {
            retriever.setDataSource(file.absolutePath)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } catch (e: RuntimeException) {
            0L
        } finally {
            retriever.release()
        }
        return VideoFileItem(id, file, file.length(), duration)
    }
}
