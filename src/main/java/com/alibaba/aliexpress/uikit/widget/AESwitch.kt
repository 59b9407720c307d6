/*
 * A Material switch that can replace its track tint with a four-state color list built from theme
 * attributes. The useThemeColors attribute gates this. The list is built on first use and cached
 * per view. It is applied on attach if no track tint was set before, and again whenever
 * setUseMaterialThemeColors runs.
 */
package com.alibaba.aliexpress.uikit.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.switchmaterial.SwitchMaterial
import app.resources.AttrIds
import app.resources.ResourceIds2
import com.google.android.material.color.MaterialColors

class AESwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AttrIds.aeSwitchStyle
) :
    SwitchMaterial(context, attrs, defStyleAttr) {
    private var useThemeColors = false
    private var themeTrackTintList: ColorStateList? = null

    init {
        context.obtainStyledAttributes(attrs, ResourceIds2.AESwitch, defStyleAttr, 0)
            .apply {
                useThemeColors = getBoolean(ResourceIds2.AESwitch_useThemeColors, false)
            }.recycle()
    }

    /**
     * Entries follow TRACK_STATES order. Enabled checked uses the thumb color, and enabled
     * unchecked layers the accent over the track at 0.32. Disabled checked layers the thumb over
     * the track at 0.12, and disabled unchecked layers the accent at 0.12. Theme changes after the
     * first call are not picked up, because the result is cached.
     */
    private fun getAEThemeColorsTrackTintList(): ColorStateList? {
        var themeTrackTintList = themeTrackTintList
        if (themeTrackTintList == null) {
            val trackColors = IntArray(TRACK_STATES.size)
            val trackColor = MaterialColors.getColor(this, AttrIds.switchTrackColor)
            val thumbColor = MaterialColors.getColor(this, AttrIds.switchThumbColor)
            val trackAccentColor = MaterialColors.getColor(this, AttrIds.switchTrackAccentColor)
            trackColors[0] = thumbColor
            trackColors[1] = MaterialColors.layer(trackColor, trackAccentColor, 0.32f)
            trackColors[2] = MaterialColors.layer(trackColor, thumbColor, 0.12f)
            trackColors[3] =
                MaterialColors.layer(trackColor, trackAccentColor, 0.12f)
            themeTrackTintList = ColorStateList(TRACK_STATES, trackColors)
            this.themeTrackTintList = themeTrackTintList
        }
        return themeTrackTintList
    }

    override fun onAttachedToWindow() {
        // Read before the super call, so only a tint list present beforehand counts as set by the
        // caller.
        val shouldSetColor = trackTintList == null
        super.onAttachedToWindow()
        if (useThemeColors && shouldSetColor) {
            trackTintList = getAEThemeColorsTrackTintList()
        }
    }

    override fun setUseMaterialThemeColors(useMaterialThemeColors: Boolean) {
        super.setUseMaterialThemeColors(useMaterialThemeColors)
        // This happens whatever flag is passed in, and it replaces any existing track tint.
        if (useThemeColors) {
            trackTintList = getAEThemeColorsTrackTintList()
        }
    }

    companion object {
        private val TRACK_STATES = arrayOf(
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked)
        )
    }
}
