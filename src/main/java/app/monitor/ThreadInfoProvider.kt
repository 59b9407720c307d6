/*
 * Lists this process's threads from the entries of /proc/<pid>/task, which are thread ids, and
 * reads each thread's name from its comm file via Process.readProcFile, found by reflection. The
 * lookup runs once at initialization; if it fails, names come back empty. collectInfo serializes a
 * fresh snapshot to JSON under ThreadInfo.
 */
package app.monitor

import android.os.Process
import com.alibaba.fastjson.JSON
import java.io.File
import java.lang.reflect.Method

internal object ThreadInfoProvider : InfoProvider {
    // PROC_SPACE_TERM | PROC_OUT_STRING
    private val procFormat = intArrayOf(4128)
    private val myPid = Process.myPid()
    private val taskDir = File("/proc/$myPid/task/")
    /**
     * Stays null when the reflective lookup fails; readThreadName then skips the read.
     */
    private var readProcFileMethod: Method? = null

    init {
        try {
            readProcFileMethod = Process::class.java.getMethod(
                "readProcFile",
                String::class.java,
                IntArray::class.java,
                Array<String>::class.java,
                LongArray::class.java,
                FloatArray::class.java
            ).apply {
                isAccessible = true
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            readProcFileMethod = null
        }
    }

    override fun collectInfo(): Map<String, String> = HashMap<String, String>().apply {
        this["ThreadInfo"] = JSON.toJSONString(threadInfos)
    }


    /**
     * Returns -1 for null or non-numeric entries instead of throwing.
     */
    private fun parseTid(tidString: String?): Int {
        if (tidString == null) return -1
        var subStr: String = tidString
        val i = subStr.lastIndexOf("\\.")
        if (i != -1) {
            subStr = subStr.substring(i + 1)
        }
        return runCatching {
            subStr.toInt()
        }.getOrDefault(-1)
    }

    private fun readThreadName(tid: Int): String {
        val result = arrayOfNulls<String>(1)
        try {
            // The method is static, so the receiver is null; the parsed name lands in result.
            readProcFileMethod?.invoke(
                null,
                "/proc/$myPid/task/$tid/comm",
                procFormat,
                result,
                null,
                null
            )
        } catch (e: Throwable) {
            // a failed read leaves the name empty
        }
        var name = result[0]
        if (name != null) {
            // A trailing newline from the file is dropped, e.g. "main\n" becomes "main".
            if (name[name.length - 1] == '\n') {
                name = name.substring(0, name.length - 1)
            }
        }
        return name ?: ""
    }

    private val threadInfos: List<ThreadInfo>
        get() {
            val list: MutableList<ThreadInfo> = ArrayList()
            try {
                if (!taskDir.isDirectory) return list
                val subFileNames = taskDir.list()
                if (subFileNames != null) {
                    list.addAll(subFileNames.map {
                        val tid = parseTid(it)
                        ThreadInfo(tid, if (tid == -1) "" else readThreadName(tid))
                    })
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            return list
        }

    /**
     * Value holder compared by both tid and name; hashCode combines the same two fields, so equal
     * instances hash alike.
     */
    internal class ThreadInfo {
        val tid: Int
        val name: String

        constructor(tid: Int, name: String) {
            this.tid = tid
            this.name = name
        }

        override fun toString(): String {
            return "$name : $tid"
        }

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is ThreadInfo) return false
            val that = o
            return if (tid != that.tid) false else name == that.name
        }

        override fun hashCode(): Int {
            var result = tid
            result = 31 * result + name.hashCode()
            return result
        }
    }
}
