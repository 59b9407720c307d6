package app.filepicker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.bralelix.android.seller.mine.bean.FileItem
import io.reactivex.functions.Function
import java.io.File

/**
 * Makes a picture small enough to upload: one over maxBytes is read down to fit maxWidth by
 * maxHeight and written as a JPEG of the given quality, kept as the item's compressed file. A
 * smaller one, or one that can't be read, is left as it is.
 */
class ImageCompressTask(
    context: Context,
    private val maxBytes: Long,
    private val maxWidth: Int,
    private val maxHeight: Int,
    private val quality: Int
) : Function<FileItem, FileItem> {
    private val context = context.applicationContext

    override fun apply(item: FileItem): FileItem {
        if (item.file.length() <= maxBytes) {
            return item
        }
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(item.file.absolutePath, bounds)
        var sample = 1
        while (bounds.outWidth / sample > maxWidth || bounds.outHeight / sample > maxHeight) {
            sample *= 2
        }
        val bitmap = BitmapFactory.decodeFile(item.file.absolutePath,
            BitmapFactory.Options().apply { inSampleSize = sample }) ?: return item
        val dir = File(context.cacheDir, "compressed")
        dir.mkdirs()
        val target = File(dir, "${item.id}.jpg")
        target.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        bitmap.recycle()
        item.compressedFile = target
        return item
    }
}
