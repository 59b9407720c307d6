/*
 * Supplies the exceptions that DownloadExceptionFactory asks for, from one lazily created shared
 * instance. Most failures become plain IOException values whose messages carry absolute file paths
 * and, for checksum mismatches, both digests. HTTP failures become HttpException with the response
 * and a body that may be null. Lack of space becomes FileDownloadOutOfSpaceException carrying the
 * free, required and breakpoint byte counts. Each method only builds and returns an exception and
 * none throws it.
 */
package com.bralelix.seller.common.rxjava

import app.error.DownloadExceptionFactory
import java.io.File
import java.io.IOException
import okhttp3.Response
import okhttp3.ResponseBody

open class DefaultFileExceptionFactory : DownloadExceptionFactory {

    companion object {
        @JvmStatic
        fun getInstance() = instanceLazy.value

        private val instanceLazy = lazy { DefaultFileExceptionFactory() }
    }

    override fun createFileError(file: File): IOException {
        // The message also reports whether the path is a directory, read from the file system at
        // the moment the message is built.
        return IOException("found invalid internal destination path[${file.absolutePath}] is directory[${file.isDirectory}]")
    }

    override fun createUnknownError(): Exception {
        return IOException("Response body is null")
    }

    override fun createHttpError(response: Response, body: ResponseBody?): Exception {
        return HttpException(response, body)
    }

    override fun createMd5MismatchError(file: File, fileMd5: String, md5: String): IOException {
        return IOException("file (${file.absolutePath}) md5 not match, file md5: ${fileMd5}, expect md5: ${md5}")
    }

    override fun createRenameError(tempFile: File, file: File): IOException {
        return IOException("rename file (${tempFile.absolutePath}) to " + "(${file.absolutePath}) failed")
    }

    override fun createInsufficientSpaceError(
            freeSpaceBytes: Long,
            requiredSpaceBytes: Long,
            breakpointBytes: Long
    ): IOException {
        return FileDownloadOutOfSpaceException(freeSpaceBytes, requiredSpaceBytes, breakpointBytes)
    }

    override fun createMissingFileError(file: File): IOException {
        return IOException("file (${file.absolutePath}) delete failed");
    }

    override fun createCorruptFileError(file: File): IOException {
        return IOException("file (${file.absolutePath}) create nee file failed");
    }

}
