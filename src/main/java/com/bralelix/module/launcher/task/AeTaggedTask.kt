/*
 * Times a launcher task's work. run reads elapsed realtime and the current thread's CPU time
 * before and after the subclass's onExcute. Only when PerfLogger is enabled does it log a start
 * line and an end line with the thread name and both durations. Subclasses supply only onExcute;
 * calling run is what adds the timing.
 */
package com.bralelix.module.launcher.task

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.alibaba.fastjson.JSON
import com.taobao.accs.AccsException
import com.taobao.android.launcher.biz.task.TaggedTask
import perflog.PerfLogger
import java.util.LinkedHashMap

abstract class AeTaggedTask(private val tag: String) : TaggedTask(tag) {
	private val TAG = "AeTaggedTask"

	data class TaskInfo(
		val thread: String,
		val name: String,
		val app_start: Long,
		val thread_start: Long,
		val cost: Long,
	)

	companion object {
		private val handler: Handler by lazy {
			Handler(Looper.getMainLooper())
		}
		val taskMap: Map<String, List<TaskInfo>> by lazy {
			LinkedHashMap()
		}

		private fun logTaskMap(task: AeTaggedTask) {
			Log.e(task.TAG, JSON.toJSONString(taskMap))
		}
	}

	@Throws(AccsException::class)
	override fun run(context: Application?, params: HashMap<String?, Any?>?) {
		if (PerfLogger.isEnabled()) {
			PerfLogger.warn(TAG, "start: %s", tag)
		}

		System.currentTimeMillis()
		val appStartTime = SystemClock.elapsedRealtime()
		// Thread time excludes time the thread is blocked, so 40 ms wall and 5 ms thread time
		// means about 35 ms spent waiting.
		val threadStartTime = SystemClock.currentThreadTimeMillis()
		// If onExcute throws, the end timing and log are skipped.
		onExcute(context, params)

		val threadEndTime = SystemClock.currentThreadTimeMillis()
		val appEndTime = SystemClock.elapsedRealtime()

		if (PerfLogger.isEnabled()) {
			PerfLogger.warn(
				TAG,
				"      end:   %s, %s, currentThreadTime: %d, wallTime: %d",
				tag,
				Thread.currentThread().name,
				threadEndTime - threadStartTime,
				appEndTime - appStartTime,
			)
		}
	}

	@Throws(AccsException::class)
	abstract fun onExcute(context: Application?, params: HashMap<String?, Any?>?)
}
