/*
 * Hashes a file's contents or its absolute path with MD5 into lowercase hex through toHex. Also
 * builds a Uri that can be shared for a file.
 */
package app.util2

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.security.MessageDigest

fun File.fileMd5(): String {
    var inputStream: FileInputStream? = null
    try {
        inputStream = FileInputStream(this)
        val digest = MessageDigest.getInstance("MD5")
        val buffer = ByteArray(1024)
        var len: Int
        // Reads 1024-byte chunks until read reports end of stream; the also block stores the count
        // before the comparison.
        while (inputStream.read(buffer).also { len = it } > 0) {
            digest.update(buffer, 0, len)
        }
        val bytes = digest.digest()
        return bytes.toHex()
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            inputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
    // Reached only after a failure such as a missing file, so callers get an empty string instead
    // of an exception.
    return ""
}

fun File.pathMd5(): String {
    val  inputString = absolutePath
    if (inputString.isNullOrEmpty()) {
        return ""
    }
    val messageDigest: MessageDigest = MessageDigest.getInstance("MD5")
    // Hashes the path's UTF-8 bytes, not the file data, so two paths to identical contents give
    // different digests.
    val digest = messageDigest.digest(inputString.toByteArray())
    return digest.toHex()

}

fun ByteArray.toHex(): String {
    val hexDigits = HEX_DIGITS
    val result = CharArray(size * 2)
    var idx = 0
    for (i in indices) {
        val byteValue = this[i].toInt()
        // The mask drops sign bits from negative bytes: byte -1 becomes 0xFFFFFFFF, and ushr 4
        // then and 0x0F gives 15, so the output is "ff".
        result[idx++] = hexDigits[(byteValue ushr 4) and 0x0F]
        result[idx++] = hexDigits[byteValue and 0x0F]
    }
    return String(result)
}

fun File.getFileUri(context: Context): Uri {
    val uri: Uri
    // From API 24 the authority packageName plus ".fileprovider" must match a FileProvider
    // declared by the app, or getUriForFile throws.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        //检查版本是否不低于N，是则使用FileProvider生成公开可访问的Uri
        uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", this)
    } else {
        // 否则使用Uri.fromFile将File转化为Uri
        uri = Uri.fromFile(this)
    }
    return uri
}

@JvmField
val HEX_DIGITS =
    charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
