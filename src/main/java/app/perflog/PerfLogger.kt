/*
 * Buffers selected log lines in memory and writes them in batches to PerfLog.txt under the app's
 * external "performance" files directory. Lines enter through log, which keeps only three tags, or
 * through warn and info, which route into log. appendLine timestamps each line and hands the
 * buffer off once it holds more than 200 lines. A process ON_STOP flushes whatever remains. Each
 * batch is submitted as a WriteLinesTask to the default priority pool. log, flushPending and the
 * ON_STOP handler do nothing unless isEnabled() is true.
 */
package app.perflog

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import app.threadpool.PriorityExecutor
import app.threadpool.PriorityThreadPools
import appcontext.AppContextHolder
import com.bralelix.component.monitor.PerformanceTestUtils
import com.bralelix.service.utils.Logger2
import com.taobao.monitor.impl.util.ProcessUtils
import com.taobao.monitor.impl.util.TimeUtils
import com.taobao.monitor.logger.IDataLogger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

object PerfLogger: IDataLogger, LifecycleObserver,  Logger2.LogDelegate {

    // Buffer
    var pendingLines = AtomicReference(
        Collections.synchronizedList(ArrayList<String>())
    )

    /**
     * The header line goes in first, so it is written ahead of every logged line. Observer
     * registration is decided once, at object initialization, and is posted so that it runs on the
     * main thread.
     */
    init {
        pendingLines.get()?.add("\n# Launch Session: ${PerfLogger.launchStartTime}\n")
        if (isEnabled()) {
            Handler(Looper.getMainLooper()).post(RegisterLifecycleTask)
        }
    }

    /**
     * Has no backing field, so it is recomputed on every read. From API 24 on, it is the process
     * start on the uptimeMillis clock.
     */
    val launchStartTime: Long get() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Process.getStartUptimeMillis()
        } else {
            val startTime = ProcessUtils.getProcessStartSystemTime()
            // -1 means the start time could not be read, and elapsed CPU time is subtracted
            // instead. Otherwise, with a start of 1000 and a current time of 5000, the result is
            // TimeUtils.currentTimeMillis() minus 4000.
            if (startTime != -1L) {
                TimeUtils.currentTimeMillis() - (System.currentTimeMillis() - startTime)
            } else {
                TimeUtils.currentTimeMillis() - Process.getElapsedCpuTime()
            }
        }

    fun isEnabled(): Boolean {
        return PerformanceTestUtils.isEnabled()
    }

    /**
     * A null file throws from !!. An existing directory or an unwritable file throws IOException.
     * Missing parent directories are created before the stream is opened.
     */
    @Throws(IOException::class)
    fun openOutputStream(file: File?, append: Boolean): FileOutputStream {
        if (file!!.exists()) {
            if (file.isDirectory) {
                throw IOException("File '$file' exists but is a directory")
            }
            if (!file.canWrite()) {
                throw IOException("File '$file' cannot be written to")
            }
        } else {
            val parent = file.parentFile
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw IOException("File '$file' could not be created")
            }
        }
        return FileOutputStream(file, append)
    }

    /**
     * obj is the whole vararg array passed to appendLine, so each non-null element becomes one
     * "->" segment of a single line.
     */
    override fun log(tag: String?, vararg obj: Any?) {
        if (!isEnabled()) return
        when(tag) {
            "TBRestSender",
            "Route.TimeTracer",
            "AbstractDataCollector"-> {
                appendLine(obj)
            }
        }
    }


    /**
     * The message and tag are folded into one string, so extra objs are dropped, and the line is
     * kept only under one of the three tags above.
     */
    override fun warn(tag: String?, message: String?, vararg obj: Any?) {
        log(tag, "$tag: $message")
    }

    override fun info(tag: String?, message: String?, vararg objs: Any?) {
        log(tag, "$tag: $message")
    }

    /**
     * Throwable, debug, error and verbose calls are discarded.
     */
    override fun warnWithThrowable(tag: String?, message: String?, throwable: Throwable?, vararg objs: Any?) {
    }

    override fun errorWithThrowable(tag: String?, message: String?, throwable: Throwable?, vararg objs: Any?) {
    }

    override fun logThrowable(tag: String?, throwable: Throwable?, vararg obj: Any?) {
    }

    override fun debug(tag: String?, message: String?, vararg obj: Any?) {
    }

    override fun error(tag: String?, message: String?, vararg obj: Any?) {
    }

    override fun verbose(tag: String?, message: String?, vararg obj: Any?) {
    }

    /**
     * Adds PerfLogger as a process lifecycle observer so that onMoveToBackground runs on ON_STOP.
     */
    object RegisterLifecycleTask : Runnable {
        override fun run() {
            val owner = ProcessLifecycleOwner.get()
            owner.lifecycle.addObserver(PerfLogger)
        }
    }

    class WriteLinesTask(private val lines: List<String>) : PriorityExecutor.Task2<Unit>{
        override fun call(taskContext: PriorityExecutor.TaskContext2): Unit? {
            // Returns null when there is no context. Otherwise it returns Unit, even when the
            // write failed.
            AppContextHolder.getContext()?.apply {
                var file: File
                try {
                    val externPath = getExternalFilesDir("performance")
                    file = File(externPath, "PerfLog.txt")
                    // Above 1 MiB (1,048,576 bytes) the file is deleted so that it restarts empty.
                    // If the delete fails, this batch is discarded. A missing file has length 0.
                    if (file.length() > 1024 * 1024) {
                        if (!file.delete()) return Unit
                    }
                    StringBuilder()
                        .append("Write to file ")
                        .append(file.absolutePath)
                        .append(", ")
                        .append(file.length())
                        .append(" bytes now")

                    // Opens in append mode, and each line already ends with "\n" from formatLine.
                    openOutputStream(file, true).use { outputStream->
                        lines.forEach {
                            outputStream.write(it.toByteArray())
                        }
                    }
                } catch (e: Exception) {
                    StringBuilder()
                        .append("onSaveToFile")
                        .append(e.toString())
                }
            } ?: return null
            return Unit
        }
    }

    /**
     * Shares the object lock with flushPending, so the buffer cannot be swapped between this
     * method's add and its size check. With the session header counted, the first batch holds the
     * header plus 200 lines.
     */
    @Synchronized
    fun appendLine(args: Array<out Any?>?) {
        args ?: return
        val line = formatLine(args)
        pendingLines.get()?.add(line)
        if (pendingLines.get()?.size ?: 0 > 200) {
            val newPendingLines = Collections.synchronizedList(ArrayList<String>())
            val oldPendingLines = pendingLines.getAndSet(newPendingLines)
            oldPendingLines?.apply {
                submitLines(oldPendingLines)
            }
        }
    }

    /**
     * Starts with the current millisecond time. For example, ["a", null, 5] at time 1000 gives
     * "1000->a->5\n". A null array gives an empty string.
     */
    fun formatLine(objs: Array<out Any?>?):String {
        objs ?: return ""
        val textLine = StringBuilder(System.currentTimeMillis().toString())
        objs.forEach {
            if (it != null) {
                textLine.append("->").append(it.toString())
            }
        }
        textLine.append("\n")
        return "$textLine"
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        if (isEnabled()) {
            flushPending()
        }
    }

    /**
     * Swaps in a fresh list first, so later appendLine calls fill the new buffer while the old one
     * is written.
     */
    @Synchronized
    fun flushPending() {
        if (!isEnabled()) return
        val newPendingLines = Collections.synchronizedList(ArrayList<String>())
        val oldPendingLines = pendingLines.getAndSet(newPendingLines)
        oldPendingLines?.apply {
            submitLines(oldPendingLines)
        }
    }

    /**
     * Null or empty batches create no write task.
     */
    fun submitLines(lines: List<String>?) {
        lines ?: return
        if (lines.isEmpty()) return
        PriorityThreadPools.getDefaultPool()
            .submit(WriteLinesTask(lines))
    }

}
