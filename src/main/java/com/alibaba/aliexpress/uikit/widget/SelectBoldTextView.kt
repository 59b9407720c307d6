/*
 * Text view that shows its base typeface in bold while it is selected. The base typeface is the
 * one callers last passed to setTypeface. Bold is applied or removed when the selection changes
 * and when boldEnabled is toggled, and the applyingTypeface guard keeps the class's own typeface
 * calls from replacing the stored base.
 */
package com.alibaba.aliexpress.uikit.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import com.google.android.material.textview.MaterialTextView

class SelectBoldTextView : MaterialTextView {
    /**
     * Base typeface, never the bold variant applied here; while it is null the bold switch does
     * nothing.
     */
    private var typeface: Typeface? = getTypeface()
    private var applyingTypeface = false

    var boldEnabled = true
        set(value) {
            if (field != value) {
                field = value
                val typeface = typeface
                if (typeface != null) {
                    // Set because setTypeface(tf, style) ends in the one-argument setTypeface,
                    // which would otherwise store the bold variant as the base.
                    applyingTypeface = true
                    // Turning bold on applies it only to a selected view; turning it off always
                    // restores the base.
                    if (value && isSelected) {
                        setTypeface(typeface, Typeface.BOLD)
                    } else {
                        super<MaterialTextView>.setTypeface(typeface)
                    }
                    applyingTypeface = false
                }
            }
        }

    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(tf)
        if (applyingTypeface) return
        typeface = tf
    }

    override fun setSelected(selected: Boolean) {
        val oldSelected = isSelected
        super.setSelected(selected)
        // An unchanged selection, or bold being disabled, leaves the typeface as it is.
        if (selected == oldSelected || !boldEnabled) return
        val typeface = typeface
        if (typeface != null) {
            applyingTypeface = true
            if (selected) {
                setTypeface(typeface, Typeface.BOLD)
            } else {
                super<MaterialTextView>.setTypeface(typeface)
            }
            applyingTypeface = false
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(
        context,
        attrs
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )
}
