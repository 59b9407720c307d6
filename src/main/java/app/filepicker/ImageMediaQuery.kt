package app.filepicker

import android.content.Context
import android.net.Uri
import com.bralelix.android.seller.mine.bean.FileItem
import com.bralelix.android.seller.mine.bean.ImageFileItem
import io.reactivex.functions.Function

/**
 * A picked picture (the media of the given id) as a file item of the feedback page.
 */
class ImageMediaQuery(context: Context, private val id: Long) : Function<Uri, FileItem> {
    private val context = context.applicationContext

    override fun apply(uri: Uri): FileItem {
        val file = MediaCopy.copy(context, uri, id)
        return ImageFileItem(id, file, file.length())
    }
}
