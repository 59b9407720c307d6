/*
 * Maps an image file to the file to use: files of at most maxSize bytes come back unchanged, and
 * larger ones are compressed by ImageCompressor into a compress-files folder under the app cache.
 * The output name is the current time in milliseconds, prefixed by image.pathMd5() and an
 * underscore when optOutputName is set, and it keeps the source extension. When compress() reports
 * false, the original file is returned instead.
 */
package app.media.compress

import android.app.Application
import com.bralelix.seller.common.rxjava.ApiLocalException
import app.function.Mapper
import app.resources.ids.ResourceIdsE
import app.util2.pathMd5
import app.imagecompress.ImageCompressor
import java.io.File
import java.security.NoSuchAlgorithmException

class ImageFileCompressor @JvmOverloads constructor(
    private val application: Application,
    private val maxSize: Long,
    private val maxWidth: Int = Int.MAX_VALUE,
    private val maxHeight: Int = Int.MAX_VALUE,
    private val maxQuality: Int = 100,
    private val optOutputName: Boolean = false
) : Mapper<File, File> {

    @Throws(NoSuchAlgorithmException::class)
    override fun apply(image: File): File {
        //compare the origin file size with the max size
        if (image.length() <= maxSize) return image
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
        try {
            val compressFilePath = ImageCompressor.of(application)
                .originFilePath(image.absolutePath)
                .outputFilePath(compress.absolutePath)
                .maxWidth(maxWidth)
                .maxHeight(maxHeight)
                .quality(maxQuality)
                .compress()
            return if (compressFilePath) compress else image
        } catch (exception: Exception) {
            throw ApiLocalException(null, "compress file failed", ResourceIdsE.errorCode, exception)
        }
    }
}
