/*
 * Keeps a running record of consecutive crashes in safeMode/safeMode.json, a sibling folder of the
 * data file, and on a later start in the main process reports that record and removes it.
 * markCrash and markSafeExit switch AESreFlash on or off and append one entry to the record, while
 * checkLastSafeMode reads, reports and deletes it. The directory and file references are shared
 * state, resolved lazily on first use. Most file access runs inside SREExecutor.executeSafe tasks.
 */
package com.bralelix.android.aeflash.monitor

import com.alibaba.fastjson.JSON
import com.bralelix.android.aeflash.AESreFlash
import com.bralelix.android.aeflash.ability.wrapper.UT
import com.bralelix.android.aeflash.error.SreErrorType
import com.bralelix.android.aeflash.utils.DisplayHelper
import com.bralelix.android.aeflash.utils.FileUtils
import com.bralelix.android.aeflash.utils.GlobalContext
import com.bralelix.android.aeflash.utils.Logger2
import com.bralelix.android.aeflash.utils.SREExecutor
import com.bralelix.android.aeflash.utils.TaskRunner
import errortracking.ErrorInfo
import java.io.File

/**
 * 安全模式监控
 *
 * 在 safeMode/safeMode.json 中记录crash的次数和信息，下次启动时在主进程上报并清理
 */
object SafeModeMonitor {
    
    /**
     * Written to and parsed from safeMode.json with fastjson; crashInfo collects each crash round
     * passed in, joined by " | ".
     */
    class SafeModeRecord {
        var crashCount: Int? = 0  //连续Crash的次数
        var buildInfo: String? = ""
        var crashInfo: String? = ""
        var extraInfo: String? = ""
        var packageName: String? = ""
    }
    
    /**
     * Stays null when FileUtils.getDataFile(null) or its parent is null, and every later write is
     * then skipped.
     */
    private var safeModeDir: File? = null
    private var safeModeFile: File? = null
    private var fakeSafeModeFile: File? = null
    
    /**
     * The directory is first created on the executor; createSafeModeDir returns early once
     * safeModeDir is set, so repeated calls are harmless.
     */
    init {
        SREExecutor.executeSafe {
            createSafeModeDir()
        }
    }
    
    private fun createSafeModeDir() {
        if (safeModeDir == null) {
            FileUtils.getDataFile(null)?.parentFile?.let {
                safeModeDir = File(it, "safeMode")
                if (!safeModeDir!!.exists()) {
                    safeModeDir!!.mkdirs()
                }
            }
        }
    }
    
    /**
     * Last round given to markCrash, reused when markSafeExit has to write a record.
     */
    private var crashCount = 0  //crash轮数
    
    fun markCrash(curCrashCount: Int) {
        AESreFlash.instance.enable()
        crashCount = curCrashCount
        createSafeModeFile(curCrashCount)
    }
    
    fun markSafeExit() {
        AESreFlash.instance.disable()
        // safeModeFile is assigned inside the executor task, so this write is skipped only once an
        // earlier markCrash task has already run.
        if (safeModeFile == null) {
            createSafeModeFile(crashCount)
        }
    }
    
    private fun createSafeModeFile(curCrashCount: Int) {
        SREExecutor.executeSafe {
            createSafeModeDir()
            if (safeModeDir == null) {
                return@executeSafe
            }
            if (safeModeFile == null) {
                safeModeFile = File(safeModeDir, "safeMode.json")
            }
            if (safeModeFile == null) return@executeSafe
            
            //从文件中读取crash信息
            val record = readSafeModeRecord() ?: SafeModeRecord()
            
            // A stored count of 2 becomes 3, and a missing or empty file gives 0 + 1 = 1.
            val savedCount = SafeModeRecord()
            savedCount.crashCount = record.crashCount
            savedCount.crashCount = (savedCount.crashCount ?: 0) + 1
            savedCount.buildInfo = record.buildInfo + " | " + GlobalContext.buildInfo()
            savedCount.crashInfo = record.crashInfo + " | " + curCrashCount
            // The package name from the first record is kept, so only an empty one is replaced.
            savedCount.packageName = if (record.packageName.isNullOrEmpty()) AESreFlash.instance.app?.packageName
                    ?: ""
            else record.packageName
            // Rewrites the whole file each time.
            safeModeFile!!.writeText(JSON.toJSONString(savedCount))
        }
    }
    
    fun checkLastSafeMode() {
        
        // Other processes only log, so just one process reads and deletes the file.
        if (!DisplayHelper.isMainProcess(AESreFlash.instance.app)) {
            //只在主进程里读写文件，其他进程只打日志
            TaskRunner.runTask {
                Logger2.info("SafeModeMonitor", "nothingHappen is running and not mainProcess")
            }
            return
        }
        
        //检查上次进入安全模式的情况，读一下safemode文件，写一个report
        createSafeModeDir()
        if (safeModeFile == null) {
            safeModeFile = File(safeModeDir, "safeMode.json")
        }
        if (safeModeFile == null) return
        
        // This existence check runs on the calling thread, before the report task is queued.
        if (!safeModeFile!!.exists()) return
        
        SREExecutor.executeSafe {
            val content = safeModeFile!!.readText()
            val errorInfo = ErrorInfo(SreErrorType.SAFE_MODE, 0)
            val map = HashMap<String, String>()
            map["safeModeContent"] = content
            //上报ut，上报完了后删除本地文件
            UT.reportError(
                errorInfo,
                map,
                false
            )
            
            TaskRunner.runTask{
                Logger2.info("SafeModeMonitor", "deleteSelf ut files")
            }
            
            FileUtils.deleteFile(safeModeFile, null)
            
            //删除失败的话，清空文件内容并重命名为safeMode_fake.json
            if (safeModeFile!!.exists()) {
                safeModeFile!!.writeText("")
                if (fakeSafeModeFile == null) {
                    createSafeModeDir()
                    fakeSafeModeFile = File(safeModeDir, "safeMode_fake.json")
                }
                if (fakeSafeModeFile != null) {
                    safeModeFile!!.renameTo(fakeSafeModeFile!!)
                }
            }
        }
    }
    
    /**
     * Returns null when the file is unset, missing, empty or unparsable; createSafeModeFile then
     * starts from a fresh record.
     */
    fun readSafeModeRecord(): SafeModeRecord? {
        if (safeModeFile == null) return null
        if (!safeModeFile!!.exists()) return null
        val content = safeModeFile!!.readText()
        if (content.isEmpty()) return null
        return runCatching{ JSON.parseObject(content, SafeModeRecord::class.java) }.getOrNull()
    }
}
