/*
 * Builds, in code, a vertical and horizontally centred pair of single-line texts: a large bold
 * value above a smaller name in the theme's tertiary text colour. Callers set both strings through
 * setValueAndName and can restyle either one through the exposed text views. Both children are
 * added in init, so the value is always child 0 and the name child 1.
 */
package com.bralelix.android.seller.home.widget

import android.content.Context
import android.graphics.Typeface
import android.graphics.text.LineBreaker
import android.os.Build
import android.text.Layout
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import com.alibaba.aliexpress.uikit.utils.resolveColorStateList
import com.google.android.material.textview.MaterialTextView
import resid.R.color as ResColor

class DetailItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val valueTextView: MaterialTextView
    private val nameTextView: MaterialTextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        valueTextView = MaterialTextView(context).also {
            it.maxLines = 1
            // With one line allowed, a long value is cut with a trailing ellipsis instead of
            // wrapping.
            it.ellipsize = TextUtils.TruncateAt.END
            it.setTextColor(AppCompatResources.getColorStateList(context, ResColor.dark_color))
            // The textSize setter takes sp, so this is 20sp.
            it.textSize = 20f
            // Passing the current typeface keeps its family and only adds bold.
            it.setTypeface(it.typeface, Typeface.BOLD)
            it.gravity = Gravity.CENTER_HORIZONTAL
        }
        addView(valueTextView, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT))

        nameTextView = MaterialTextView(context).also {
            it.maxLines = 1
            it.setTextColor(
                context.resolveColorStateList(android.R.attr.textColorTertiary)
            )
            it.textSize = 14f
            it.gravity = Gravity.CENTER_HORIZONTAL
            // breakStrategy exists only from API 23. API 29 and up use the LineBreaker constant,
            // API 23 to 28 use the Layout constant, and older versions keep the default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                it.breakStrategy = LineBreaker.BREAK_STRATEGY_SIMPLE
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                it.breakStrategy = Layout.BREAK_STRATEGY_SIMPLE
            }
        }
        val nameLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        // Converts 3dp to pixels and rounds. At density 2.0 this is 3×2+0.5 = 6.5, which truncates
        // to 6px.
        nameLayoutParams.topMargin = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            3f, context.resources.displayMetrics) + 0.5f).toInt()
        addView(nameTextView, nameLayoutParams)
    }

    /**
     * A null argument clears that text.
     */
    fun setValueAndName(value: String?, name: String?) {
        valueTextView.text = value
        nameTextView.text = name
    }

    fun getNameTextView(): MaterialTextView {
        return nameTextView
    }

    fun getValueTextView(): MaterialTextView {
        return valueTextView
    }
}
