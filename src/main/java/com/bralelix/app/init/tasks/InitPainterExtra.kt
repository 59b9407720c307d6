/*
 * Hooks image-loader statistics into tracking and then runs the network utility setup, as a task
 * flagged to run immediately. The callback forwards events and error points to the tracking and
 * error reporters, and it names the current page for a context.
 */
package com.bralelix.app.init.tasks

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import app.image.track.ImageLoader
import app.monitor4.PageHost
import app.monitor4.TrackUtil
import app.fenlavan.TrackAdapter
import com.bralelix.module.launcher.task.AeTaggedTask
import com.taobao.accs.AccsException
import monitor.ErrorReporter

class InitPainterExtra : AeTaggedTask(TAG) {
    init {
        shouldRunImmediately(true)
    }

    @Throws(AccsException::class)
    override fun onExcute(app: Application?, param: HashMap<String?, Any?>?) {
        // requireInstance depends on the loader that InitPainter's task has already built.
        ImageLoader.requireInstance().setStatListener(TrackerCallback())
        InitNetWorkUtil().run(app, param)
    }

    companion object {
        const val TAG = "InitPainterExtra"
    }

    class TrackerCallback : TrackAdapter {
        override fun sendEvent(eventId: String?, params: Map<String, String>?) {
            TrackUtil.trackPropertiesEvent(eventId, params)
        }

        override fun getDeviceId(context: Context): String? {
            var host: Any? = context
            // Walks the ContextWrapper chain to the first PageHost; a context that is neither a
            // PageHost nor a ContextWrapper ends the loop with null.
            while (host != null && host !is PageHost) {
                host = if (host is ContextWrapper) {
                    host.baseContext
                } else {
                    null
                }
            }
            val pageName = (host as PageHost?)?.pageUrl
            // Falls back to the context's class name when no PageHost is found or its pageUrl is
            // null or empty.
            return if (pageName.isNullOrEmpty()) context.javaClass.simpleName else pageName
        }

        override fun commitEvent(
            module: String,
            monitorPoint: String,
            dimensionValueSetMap: Map<String, String>,
            measureValueSetMap: Map<String, String>
        ) {
            ErrorReporter.report(module, monitorPoint, dimensionValueSetMap, measureValueSetMap)
        }
    }
}
