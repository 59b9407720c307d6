/*
 * Pads its bottom by the keyboard height while fitsSystemWindows is set, so children stay above
 * the on-screen keyboard. Changing fitsSystemWindows installs or removes a window insets listener.
 * Each new, unconsumed inset value replaces the bottom padding with the IME inset and is then
 * passed on unconsumed.
 */
package com.alibaba.aliexpress.uikit.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.core.util.ObjectsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class FitImeLinearLayout @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Last inset value seen; equal repeats skip the padding update and the layout request.
     */
    private var lastInsets: WindowInsetsCompat? = null
    private var insetsListener: androidx.core.view.OnApplyWindowInsetsListener? = null

    override fun setFitsSystemWindows(fitSystemWindows: Boolean) {
        super.setFitsSystemWindows(fitSystemWindows)
        updateInsetsListener()
    }

    private fun applyImePadding(insets: WindowInsetsCompat): WindowInsetsCompat {
        if (insets.isConsumed) {
            return insets
        }

        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

        // Replaces any bottom padding set in XML while keeping start, top and end; with an 800px
        // keyboard the bottom becomes 800, and 0 once the keyboard hides.
        setPaddingRelative(
            paddingStart,
            paddingTop,
            paddingEnd,
            imeInsets.bottom
        )

        // Returned unconsumed, so children still receive the same insets.
        return insets
    }

    private fun onInsetsChanged(insets: WindowInsetsCompat): WindowInsetsCompat {
        if (!ObjectsCompat.equals(lastInsets, insets)) {
            lastInsets = insets
            val resultInsets = applyImePadding(insets)
            requestLayout()
            return resultInsets
        }
        return insets
    }

    private fun updateInsetsListener() {
        // Turning the flag off removes the listener but leaves the last applied padding in place.
        if (ViewCompat.getFitsSystemWindows(this)) {
            if (insetsListener == null) {
                insetsListener =
                    androidx.core.view.OnApplyWindowInsetsListener { v: View, insets: WindowInsetsCompat ->
                        FitImeLinearLayout.onApplyInsets(
                            this@FitImeLinearLayout,
                            v,
                            insets
                        )
                    }
            }
            ViewCompat.setOnApplyWindowInsetsListener(this, insetsListener)
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(this, null)
        }
    }

    init {
        // Covers a layout whose fits flag is already set when construction finishes.
        updateInsetsListener()
    }

    companion object {
        private fun onApplyInsets(
            layout: FitImeLinearLayout,
            v: View,
            insets: WindowInsetsCompat
        ): WindowInsetsCompat {
            return layout.onInsetsChanged(insets)
        }
    }
}
