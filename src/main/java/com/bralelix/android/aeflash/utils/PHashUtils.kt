package com.bralelix.android.aeflash.utils

import android.graphics.Bitmap
import android.graphics.Color

/**
 * A perceptual hash of an image: the image scaled to 7 x 7, each cell a "1" when it is at least as
 * bright as the average and a "0" otherwise. Two hashes differ by the number of cells that differ.
 */
object PHashUtils {
    private const val SIZE = 7

    fun hash(bitmap: Bitmap): String {
        val small = Bitmap.createScaledBitmap(bitmap, SIZE, SIZE, true)
        val grey = IntArray(SIZE * SIZE)
        for (y in 0 until SIZE) {
            for (x in 0 until SIZE) {
                val c = small.getPixel(x, y)
                grey[y * SIZE + x] = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000
            }
        }
        val average = grey.average()
        return grey.joinToString("") { if (it >= average) "1" else "0" }
    }

    fun distance(a: String, b: String): Int {
        var count = Math.abs(a.length - b.length)
        for (i in 0 until minOf(a.length, b.length)) {
            if (a[i] != b[i]) count++
        }
        return count
    }
}
