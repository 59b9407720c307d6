package app.config6

import android.util.Log

/**
 * The floor container's log: each level writes the tag and message to the platform log.
 * [logger] is the same log, for callers that reach it through the field.
 */
object FloorLogger {
    @JvmField val logger: FloorLogger = this

    @JvmStatic fun verbose(tag: String, msg: String) { Log.v(tag, msg) }

    @JvmStatic fun d(tag: String, msg: String) { Log.d(tag, msg) }

    @JvmStatic fun log(tag: String, msg: String) { Log.d(tag, msg) }

    @JvmStatic fun i(tag: String, msg: String) { Log.i(tag, msg) }

    @JvmStatic fun info(tag: String, msg: String) { Log.i(tag, msg) }

    @JvmStatic fun warn(tag: String, msg: String) { Log.w(tag, msg) }

    @JvmStatic fun warning(tag: String, msg: String) { Log.w(tag, msg) }

    @JvmStatic fun error(tag: String, msg: String) { Log.e(tag, msg) }
}
