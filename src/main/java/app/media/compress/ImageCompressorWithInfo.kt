/*
 * Turns an image file into a pair of the file to use and its ImageInfo, compressing only when the
 * file is larger than maxSize bytes. Small files come back as they are, with just their bounds
 * decoded for width and height. Larger ones go to ImageCompressor with the width, height and
 * quality limits, and the output is written into a compress-files folder in the app cache. The
 * pair holds the new file only when the compressor's info reports compressed; otherwise it holds
 * the original.
 */
package app.media.compress

import android.app.Application
import android.graphics.BitmapFactory
import com.bralelix.seller.common.rxjava.ApiLocalException
import app.function.Mapper
import app.resources.ids.ResourceIdsE
import app.util2.pathMd5
import app.imagecompress.ImageCompressor
import app.media2.ImageInfo
import java.io.File
import java.security.NoSuchAlgorithmException

class ImageCompressorWithInfo @JvmOverloads constructor(
    private val application: Application,
    private val maxSize: Long,
    private val maxWidth: Int = Int.MAX_VALUE,
    private val maxHeight: Int = Int.MAX_VALUE,
    private val maxQuality: Int = 100,
    private val optOutputName: Boolean = false
) : Mapper<File, Pair<File, ImageInfo>> {

    @Throws(NoSuchAlgorithmException::class)
    override fun apply(image: File): Pair<File, ImageInfo> {
        //compare the origin file size with the max size
        if (image.length() <= maxSize) {
            //unnecessary handle, but info of size is required
            val options = BitmapFactory.Options().apply {
                // Decodes only the header, filling outWidth and outHeight without allocating
                // pixels; if decoding fails, both stay at -1.
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(image.absolutePath, options)
            return Pair(image, ImageInfo(false, options.outWidth, options.outHeight))
        }
        //Determine the folder where the output file resides
        val rootFolder = application.externalCacheDir
            ?: application.cacheDir
        val folder = File(rootFolder, "compress-files")
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                throw ApiLocalException("compress file failed", ResourceIdsE.errorCode)
            }
        }
        //Customize the compressed filename
        val extension = image.extension
        val outputFileName = if (optOutputName) {
            "${image.pathMd5()}_${System.currentTimeMillis()}"
        } else {
            "${System.currentTimeMillis()}"
        }
        //Append the original extension, if any
        val mixName = if (extension.isEmpty()) outputFileName else "$outputFileName.$extension"
        val compress = File(folder, mixName)
        // Any failure of the compressor, whatever its type, is rethrown as ApiLocalException with
        // the cause attached.
        val imageInfo = try {
            ImageCompressor.of(application)
                .originFilePath(image.absolutePath)
                .outputFilePath(compress.absolutePath)
                .maxWidth(maxWidth)
                .maxHeight(maxHeight)
                .quality(maxQuality)
                .compressWithInfo()
        } catch (exception: Exception) {
            throw ApiLocalException(null, "compress file failed", ResourceIdsE.errorCode, exception)
        }
        return if (imageInfo.compressed) Pair(compress, imageInfo)
        else Pair(image, imageInfo)

    }
}
