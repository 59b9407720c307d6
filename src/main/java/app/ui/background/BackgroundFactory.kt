/*
 * Stacks a GradientDrawable under the resource drawable app_bg_main_new_foreground in a
 * LayeredDrawable and returns it. The gradient uses three colors with the last two equal and its
 * center set to (0, 0.62); the foreground at index 1 gets a layer offset of 55 and autoScale is
 * enabled. JvmName lets Java call it as BackgroundFactory.createGradientBackground(context).
 */
@file:JvmName("BackgroundFactory")

package app.ui.background

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.content.res.AppCompatResources
import app.drawable.LayeredDrawable
import com.alibaba.icbu.app.aliexpress.seller.R

fun Context.createGradientBackground(): Drawable {

    val gradientDrawable = GradientDrawable()
    gradientDrawable.setGradientCenter(0f, 0.62f)
    val colors = intArrayOf(0xFFE8F3FD.toInt(), 0xFFF1F5F8.toInt(), 0xFFF1F5F8.toInt())
    gradientDrawable.setColors(colors)

    val drawables = arrayOfNulls<Drawable>(2)
    drawables[0] = gradientDrawable
    drawables[1] = AppCompatResources.getDrawable(this, R.drawable.app_bg_main_new_foreground)

    val layerDrawable = LayeredDrawable(drawables)
    layerDrawable.setLayerOffset(1, 55)
    layerDrawable.autoScale = true

    return layerDrawable
}
