package app.filepicker

import android.content.Context
import com.bralelix.android.seller.mine.ErrorCodes
import com.bralelix.android.seller.mine.bean.FileItem
import com.bralelix.seller.common.rxjava.ApiLocalException
import io.reactivex.functions.Function

/**
 * Checks a video before its upload: one of at most maxBytes goes as it is; a bigger one is refused
 * (no video encoder is at hand to make it smaller, so the target size is not used).
 */
class VideoCompressTask(
    context: Context,
    private val maxBytes: Long,
    private val width: Int,
    private val height: Int
) : Function<FileItem, FileItem> {

    override fun apply(item: FileItem): FileItem {
        if (item.file.length() > maxBytes) {
            throw ApiLocalException("video too large: ${item.file.length()} bytes", ErrorCodes.feedbackVideoTooLarge)
        }
        return item
    }
}
