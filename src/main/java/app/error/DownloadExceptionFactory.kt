package app.error

import java.io.File
import java.io.IOException
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Factory for creating download exception objects.
 */
interface DownloadExceptionFactory {
    /**
     * Creates an HTTP error exception based on the response details
     * @param response The HTTP response
     * @param body The response body, if available
     */
    fun createHttpError(response: Response, body: ResponseBody?): Exception
    
    /**
     * Creates an exception for unknown errors during download
     */
    fun createUnknownError(): Exception
    
    /**
     * Creates an exception for file system errors
     * @param file The file concerned
     */
    fun createFileError(file: File): IOException
    
    /**
     * Creates an exception for md5 mismatch errors
     * @param file The file with the mismatching MD5
     * @param fileMd5 The MD5 of the file
     * @param md5 The MD5 it is compared with
     */
    fun createMd5MismatchError(file: File, fileMd5: String, md5: String): IOException

    /**
     * Creates an exception for a failed rename of the temporary file
     * @param tempFile The temporary file
     * @param file The target file
     */
    fun createRenameError(tempFile: File, file: File): IOException

    /**
     * Creates an exception for a missing file
     */
    fun createMissingFileError(file: File): IOException

    /**
     * Creates an exception for an empty or corrupt file
     */
    fun createCorruptFileError(file: File): IOException

    /**
     * Creates an exception for insufficient free space.
     *
     * @param freeSpaceBytes available free bytes
     * @param requiredSpaceBytes required bytes
     * @param breakpointBytes bytes already downloaded
     */
    fun createInsufficientSpaceError(
        freeSpaceBytes: Long,
        requiredSpaceBytes: Long,
        breakpointBytes: Long
    ): IOException
}
