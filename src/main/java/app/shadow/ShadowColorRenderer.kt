/*
 * Swaps the ShadowRenderer inside a MaterialShapeDrawable for a subclass. The subclass derives its
 * shadow gradient colors from the given color's alpha and writes them into the superclass's
 * private fields by reflection. Any exception is printed and swallowed.
 */
package app.shadow

import android.annotation.SuppressLint
import android.graphics.Color
import com.google.android.material.shadow.ShadowRenderer
import com.google.android.material.shape.MaterialShapeDrawable
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

/**
 * 阴影自定义渲染器
 * 通过反射改写阴影的起始、中间和结束颜色
 */
@SuppressLint("RestrictedApi")
internal class ShadowColorRenderer : ShadowRenderer() {

    /**
     * 设置阴影颜色
     * 按 [color] 的透明度派生起始、中间和结束颜色
     */
    override fun setShadowColor(color: Int) {
        val alpha = Color.alpha(color).toFloat()
        // For alpha 255, start is round(20.4)=20 and middle is round(10.2)=10; the end alpha is
        // always 0.
        val startAlphaColor = ColorUtils.setAlphaComponent(color, (0.08f * alpha).roundToInt())
        val middleAlphaColor = ColorUtils.setAlphaComponent(color, (0.04f * alpha).roundToInt())
        val endAlphaColor = ColorUtils.setAlphaComponent(color, (0f * alpha).roundToInt())

        try {
            ShadowRenderer::class.java.getDeclaredField("shadowStartColor").apply {
                isAccessible = true
                set(this@ShadowColorRenderer, startAlphaColor)
            }
            ShadowRenderer::class.java.getDeclaredField("shadowMiddleColor").apply {
                isAccessible = true
                set(this@ShadowColorRenderer, middleAlphaColor)
            }
            ShadowRenderer::class.java.getDeclaredField("shadowEndColor").apply {
                isAccessible = true
                set(this@ShadowColorRenderer, endAlphaColor)
            }
            // The paint gets the start color only after all three fields are set. If one field
            // lookup fails, the earlier fields stay changed and the paint does not.
            shadowPaint.color = startAlphaColor
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * 将自定义阴影渲染器安装到 MaterialShapeDrawable
         */
        @JvmStatic
        fun installShadowRenderer(drawable: MaterialShapeDrawable) {
            try {
                // Picks the first declared field whose type is exactly ShadowRenderer. If there is
                // none, the result is null and the drawable is left untouched.
                val shadowRendererField = MaterialShapeDrawable::class.java.declaredFields
                    .firstOrNull { it.type == ShadowRenderer::class.java }

                shadowRendererField?.apply {
                    setAccessible(true)
                    set(drawable, ShadowColorRenderer())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
