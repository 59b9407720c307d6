package com.bralelix.android.aeflash.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * The stability module's light work off the main thread (its log lines, its bookkeeping), run in
 * order on one background thread; and the few things that must happen on the main thread.
 */
object TaskRunner {
    private val worker = Executors.newSingleThreadExecutor { r -> Thread(r, "SRE-TaskRunner").apply { isDaemon = true } }
    private val main = Handler(Looper.getMainLooper())

    fun execute(task: () -> Unit) {
        worker.execute { runCatching(task) }
    }

    fun runInBackground(task: () -> Unit) = execute(task)

    fun runTask(task: () -> Unit) = execute(task)

    fun post(task: () -> Unit) = execute(task)

    fun runOnMain(task: () -> Unit) {
        main.post { task() }
    }

    /** The drawable drawn into a bitmap of its own size, or null when it has no size. */
    fun drawableToBitmap(drawable: Drawable?): Bitmap? {
        if (drawable == null) return null
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val width = drawable.intrinsicWidth
        val height = drawable.intrinsicHeight
        if (width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }
}
