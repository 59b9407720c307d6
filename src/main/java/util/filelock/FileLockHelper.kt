/*
 * Provides a named lock that serializes threads in this process and, optionally, other processes
 * through an exclusive lock on a "<name>.lck" file in a given directory. All helpers with the same
 * name share one ReentrantLock from a static map. lock() takes the thread lock first and then the
 * file lock. unlock() closes the channel, releasing the file lock, before freeing the thread lock,
 * so each lock() must be paired with unlock() on the same helper.
 */
package util.filelock

import androidx.annotation.RestrictTo
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.HashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class FileLockHelper(name: String, lockDir: File?, processLock: Boolean) {
    private val lockFile: File?
    private val threadLock: Lock
    private val processLock: Boolean
    private var fileChannel: FileChannel? = null

    /**
     * Passing false skips the file lock for this call, even when the helper was built with process
     * locking.
     */
    fun lock(processLock: Boolean = this.processLock) {
        threadLock.lock()
        if (processLock) {
            try {
                if (lockFile == null) {
                    throw IOException("No lock directory was provided.")
                }
                val parent = lockFile.parentFile
                parent?.mkdirs()
                fileChannel = FileOutputStream(lockFile).channel
                // FileChannel.lock blocks until no other process holds a lock on the file. Any
                // IOException here is swallowed, so the call returns holding only the thread lock.
                fileChannel!!.lock()
            } catch (e: IOException) {
                fileChannel = null
            }
        }
    }

    /**
     * Closing the channel releases the file lock. Close errors are ignored, so the thread lock is
     * still released.
     */
    fun unlock() {
        try {
            if (fileChannel != null) {
                fileChannel!!.close()
            }
        } catch (ignored: IOException) {
        }
        threadLock.unlock()
    }

    companion object {
        /**
         * Entries are never removed, so one lock per distinct name stays for the life of the
         * process.
         */
        private val LOCKS: MutableMap<String, Lock> = HashMap()
        private fun lockFor(key: String): Lock {
            // Synchronizing on the map ensures that helpers created at the same time for a new
            // name get the same lock.
            synchronized(LOCKS) {
                var rlock = LOCKS[key]
                if (rlock == null) {
                    rlock = ReentrantLock()
                    LOCKS[key] = rlock
                }
                return rlock
            }
        }
    }

    init {
        lockFile = if (lockDir != null) File(lockDir, "$name.lck") else null
        threadLock = lockFor(name)
        this.processLock = processLock
    }
}
