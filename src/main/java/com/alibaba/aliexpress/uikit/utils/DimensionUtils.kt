/*
 * Converts dp values to pixels with the context's display metrics, and rescales an integer from
 * one density to another.
 */
@file:JvmName("DimensionUtils")

package com.alibaba.aliexpress.uikit.utils

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import kotlin.math.roundToInt

@JvmOverloads
fun Int.dpToPx(context: Context): Int {
    val dpAsFloat = this.toFloat()
    val metrics: DisplayMetrics = context.resources.displayMetrics
    // Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 3 dp at
    // density 1.5 is 4.5, plus 0.5 gives 5.
    return (0.5f + TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dpAsFloat, metrics
    )).toInt()
}
@JvmOverloads
fun Int.dpToPxFloat(context: Context): Float {
    val dpAsFloat = this.toFloat()
    val metrics: DisplayMetrics = context.resources.displayMetrics
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dpAsFloat, metrics
    )
}

fun Int.scaleDensity(sourceDensity:Int, targetDensity:Int, isSize:Boolean): Int{
    if (this == 0 || sourceDensity == targetDensity) return this
    val f = (targetDensity * this).toFloat() / sourceDensity
    // Values that are not sizes are truncated toward zero.
    if (!isSize) return f.toInt()
    // Sizes round to nearest but never collapse to zero: 1 scaled from 480 to 160 is 0.33, which
    // rounds to 0 and is returned as 1, or as -1 for negative input.
    return f.roundToInt().let {
        when{
            it != 0 -> it
            this > 0 -> 1
            else -> -1
        }
    }
}
