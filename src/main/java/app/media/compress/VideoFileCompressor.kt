/*
 * Maps a video file to the file to use, leaving any file of at most maxSize bytes as it is and
 * otherwise re-encoding it with VideoCompressor under width, height and bitrate limits. Output
 * goes to a compress-files folder in the external cache, or in the internal cache when that is
 * null. It is named from the current milliseconds, optionally prefixed by video.pathMd5(), and
 * keeps the source extension. A false result from compress() returns the original video, and any
 * exception from the compressor becomes an ApiLocalException carrying the cause.
 */
package app.media.compress

import android.app.Application
import com.bralelix.seller.common.rxjava.ApiLocalException
import app.function.Mapper
import app.resources.ids.ResourceIdsE
import app.util2.pathMd5
import app.videocompress.VideoCompressor
import java.io.File
import java.security.NoSuchAlgorithmException

class VideoFileCompressor @JvmOverloads constructor(
    private val application: Application,
    private val maxSize: Long,
    private val maxWidth: Int = Int.MAX_VALUE,
    private val maxHeight: Int = Int.MAX_VALUE,
    private val maxBitrate: Int = 1000000,
    private val optOutputName: Boolean = false
) : Mapper<File, File> {

    @Throws(NoSuchAlgorithmException::class)
    override fun apply(video: File): File {
        //compare the origin file size with the max size
        if (video.length() <= maxSize) return video
        //Determine the folder where the output file resides
        val rootFolder = application.externalCacheDir
            ?: application.cacheDir
        val folder = File(rootFolder, "compress-files")
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                // A failure to create the folder is thrown directly, before any compression is
                // tried.
                throw ApiLocalException("compress file failed", ResourceIdsE.errorCode)
            }
        }
        //Customize the compressed filename
        val extension = video.extension
        val outputFileName = if (optOutputName) {
            "${video.pathMd5()}_${System.currentTimeMillis()}"
        } else {
            "${System.currentTimeMillis()}"
        }
        //Append the original extension, if any
        val mixName = if (extension.isEmpty()) outputFileName else "$outputFileName.$extension"
        val compress = File(folder, mixName)
        try {
            val compressFilePath = VideoCompressor.of(application)
                .originVideoPath(video.absolutePath)
                .outputFilePath(compress.absolutePath)
                .packageCheck(true)
                .maxWidth(maxWidth)
                .maxHeight(maxHeight)
                .maxBitrate(maxBitrate)
                .compress()
            return if (compressFilePath) compress else video
        } catch (exception: Exception) {
            throw ApiLocalException(null, "compress file failed", ResourceIdsE.errorCode, exception)
        }
    }

    companion object
}
