/*
 * A horizontal LinearLayout that pairs an optional currency label with an AppCompatEditText for
 * entering a price. The init block reads styled attributes, configures the input, adds it, and
 * then inserts the label in front of it through setCurrency. setSupportFloatingPoint switches
 * between whole-number and two-decimal modes. In decimal mode it attaches a PriceInputWatcher,
 * which is given this view, and a focus listener that reformats the text when the input loses
 * focus. Programmatic writes raise updatingText around setText, and setError recolors the layout's
 * own background using backgroundTint.
 */
package com.bralelix.seller.product.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.DrawableUtils

import com.google.android.material.textview.MaterialTextView

import drawable.DrawableTintHelper

import res.ResStyleable

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Arrays
import java.util.Locale

import seller.product.watcher.PriceInputWatcher

class PriceEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The inner input, exposed so callers can reach it directly; it is created before the
     * attributes are read so they can be applied to it.
     */
    val editText: AppCompatEditText

    /**
     * Created lazily by the first setCurrency call with a non-empty value, and kept for reuse
     * after it is removed from the layout.
     */
    private var currencyView: MaterialTextView? = null
    /**
     * These three label styles are only set in init and are applied once, when the label is first
     * created or added.
     */
    private var currencyTextColor: ColorStateList? = null
    private var currencyTextSize: Int? = null
    private var currencyMarginEnd: Int? = null

    private var backgroundTint: ColorStateList? = null
    private var supportFloatingPoint = false
    /**
     * Starts as the whole-number pattern because setSupportFloatingPoint returns early when the
     * attribute is false, so this value then stays in use.
     */
    private var format = DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US))
    /**
     * Attached only while decimal mode is on.
     */
    private var textWatcher: TextWatcher = PriceInputWatcher(this)
    /**
     * Last focus state seen by handleFocusChange, so it can detect the focused-to-unfocused
     * transition.
     */
    private var focused = false
    /**
     * True while the text is written by code, so a watcher can tell that change apart from typing.
     */
    var updatingText = false
    private var error = false
    /**
     * Assigned in init before setSupportFloatingPoint runs, because that call may attach it.
     */
    private val focusChangeListener: View.OnFocusChangeListener

    init {
        gravity = Gravity.CENTER_VERTICAL
        // Lets the layout's drawable state include the child's states, such as focused, so the
        // layout's background reacts to the input.
        setAddStatesFromChildren(true)
        editText = AppCompatEditText(context).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            maxLines = 1
            // With no background of its own, the layout's background is the only frame shown.
            background = null
        }
        val ta = context.obtainStyledAttributes(attrs, ResStyleable.PriceEditText, defStyleAttr, defStyleRes)
        val currency: String? = ta.getString(ResStyleable.PriceEditText_currency)
        // Kept null when absent, so no attribute means empty text rather than a price of 0.
        val price: Double? = if (ta.hasValue(ResStyleable.PriceEditText_price)) ta.getFloat(ResStyleable.PriceEditText_price, 0F).toDouble() else null
        if (ta.hasValue(ResStyleable.PriceEditText_currencyTextColor)) {
            currencyTextColor = ta.getColorStateList(ResStyleable.PriceEditText_currencyTextColor)
        }
        if (ta.hasValue(ResStyleable.PriceEditText_currencyTextSize)) {
            currencyTextSize = ta.getDimensionPixelSize(ResStyleable.PriceEditText_currencyTextSize, 0)
        }
        if (ta.hasValue(ResStyleable.PriceEditText_currencyMarginEnd)) {
            currencyMarginEnd = ta.getDimensionPixelSize(ResStyleable.PriceEditText_currencyMarginEnd, 0)
        }
        if (ta.hasValue(ResStyleable.PriceEditText_backgroundTint)) {
            backgroundTint = ta.getColorStateList(ResStyleable.PriceEditText_backgroundTint)
        }
        if (ta.hasValue(ResStyleable.PriceEditText_textColor)) {
            editText.setTextColor(ta.getColorStateList(ResStyleable.PriceEditText_textColor))
        }
        if (ta.hasValue(ResStyleable.PriceEditText_textSize)) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(ResStyleable.PriceEditText_textSize, 0).toFloat())
        }
        if (ta.hasValue(ResStyleable.PriceEditText_hint)) {
            editText.hint = ta.getString(ResStyleable.PriceEditText_hint)
        }
        if (ta.hasValue(ResStyleable.PriceEditText_hintTextColor)) {
            editText.setHintTextColor(ta.getColorStateList(ResStyleable.PriceEditText_hintTextColor))
        }
        val supportFloatingPoint: Boolean = ta.getBoolean(ResStyleable.PriceEditText_supportFloatingPoint, false)
        val editTextPaddingStart = ta.getDimensionPixelSize(ResStyleable.PriceEditText_editTextPaddingStart, 0)
        val editTextPaddingTop = ta.getDimensionPixelSize(ResStyleable.PriceEditText_editTextPaddingTop, 0)
        val editTextPaddingEnd = ta.getDimensionPixelSize(ResStyleable.PriceEditText_editTextPaddingEnd, 0)
        val editTextPaddingBottom = ta.getDimensionPixelSize(ResStyleable.PriceEditText_editTextPaddingBottom, 0)
        val dividerSize = ta.getDimensionPixelSize(ResStyleable.PriceEditText_dividerSize, 0)
        // The -1 default means no length filter is added.
        val maxLength = ta.getInt(ResStyleable.PriceEditText_maxLength, -1)
        // getLayoutDimension accepts match_parent, wrap_content or a dimension.
        val editTextWidth = ta.getLayoutDimension(ResStyleable.PriceEditText_editTextWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        ta.recycle()

        if (maxLength >= 0) {
            val editTextFilters = editText.filters
            if (editTextFilters.isNullOrEmpty()) {
                editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
            } else {
                // Appends the length filter so any filters the input already has stay in place.
                val newFilters = Arrays.copyOf(editTextFilters, editTextFilters.size + 1)
                newFilters[editTextFilters.size] = InputFilter.LengthFilter(maxLength)
                editText.filters = newFilters
            }
        }
        focusChangeListener = View.OnFocusChangeListener { v, hasFocus -> handleFocusChange(v, hasFocus) }
        editText.setPaddingRelative(
            editTextPaddingStart,
            editTextPaddingTop,
            editTextPaddingEnd,
            editTextPaddingBottom
        )
        val editTextParams = LayoutParams(editTextWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(editText, editTextParams)
        // Runs after the input is added, so the label inserted at index 0 sits before it.
        setCurrency(currency)
        setSupportFloatingPoint(supportFloatingPoint)
        // Resize the divider so it works as a fixed gap between the currency label and the input
        dividerDrawable?.let { oldDivider ->
            if (oldDivider is GradientDrawable) {
                // Copies through constantState so a drawable shared from the theme is not resized
                // for other views.
                val newDivider = oldDivider.constantState?.newDrawable() as? GradientDrawable
                newDivider?.setSize(dividerSize, dividerSize)
                dividerDrawable = newDivider
            } else if (oldDivider is ColorDrawable) {
                val newDivider = GradientDrawable().apply {
                    setColor(oldDivider.color)
                    setSize(dividerSize, dividerSize)
                }
                dividerDrawable = newDivider
            }
        }
        // Set last, so the format chosen by setSupportFloatingPoint applies: in decimal mode 3.0
        // shows as "3.00".
        price?.let {
            setPrice(it)
        }
    }

    /**
     * Parses the raw text, so empty or unparsable text gives null, and "12.50" gives 12.5.
     */
    fun getPrice(): Double? {
        return editText.text?.toString()?.toDoubleOrNull()
    }

    /**
     * Watchers added here stay attached in both modes, unlike the internal one.
     */
    fun addTextWatcher(textWatcher: TextWatcher) {
        editText.addTextChangedListener(textWatcher)
    }

    private fun isDirectChild(child: View): Boolean {
        return child.parent === this
    }

    /**
     * A null or empty value detaches the label but keeps the instance. The label's margin is
     * applied only when it is added back.
     */
    fun setCurrency(currency: String?) {
        val view = currencyView
        if (currency.isNullOrEmpty()) {
            if (view != null && isDirectChild(view)) {
                removeView(view)
            }
        } else {
            val currencyView: MaterialTextView
            if (view == null) {
                currencyView = MaterialTextView(context)
                if (currencyTextColor != null) {
                    currencyView.setTextColor(currencyTextColor)
                }
                if (currencyTextSize != null) {
                    currencyView.setTextSize(TypedValue.COMPLEX_UNIT_PX, currencyTextSize!!.toFloat())
                }
                this.currencyView = currencyView
            } else {
                currencyView = view
            }
            if (!isDirectChild(currencyView)) {
                val lp = LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                lp.marginEnd = currencyMarginEnd ?: 0
                addView(currencyView, 0, lp)
            }
        }
        // Runs in both branches, so a detached label also has its text cleared.
        currencyView?.text = currency
    }

    fun setSupportFloatingPoint(supportFloatingPoint: Boolean) {
        // The no-op on an unchanged value keeps the watcher from being added twice. Text that is
        // already entered is not reformatted here.
        if (this.supportFloatingPoint != supportFloatingPoint) {
            this.supportFloatingPoint = supportFloatingPoint
            if (supportFloatingPoint) {
                editText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                editText.addTextChangedListener(textWatcher)
                editText.onFocusChangeListener = focusChangeListener
                // Always two decimals, for example 12.5 becomes "12.50".
                format = DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
            } else {
                editText.removeTextChangedListener(textWatcher)
                editText.onFocusChangeListener = null
                editText.inputType = InputType.TYPE_CLASS_NUMBER
                format = DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US))
            }
        }
    }

    fun setHint(hint: String?) {
        editText.hint = hint
    }

    /**
     * Does nothing unless both a tint and a background exist.
     */
    @SuppressLint("RestrictedApi")
    private fun refreshBackgroundTint() {
        val tint = backgroundTint ?: return
        val mutateBackground = DrawableUtils.canSafelyMutateDrawable(background ?: return)
        // The drawable is mutated when possible so the color filter does not reach other views
        // that share its state.
        val background = if (mutateBackground) {
            this.background.mutate()
        } else {
            this.background
        }
        if (error) {
            // SRC_IN paints the whole background in the tint's default color while the error is
            // shown.
            background.colorFilter = AppCompatDrawableManager
                .getPorterDuffColorFilter(tint.defaultColor, PorterDuff.Mode.SRC_IN)
        } else {
            DrawableTintHelper.clearColorFilter(background)
            // Reapplies the drawable state after the filter is cleared, so state-based colors show
            // again.
            this.refreshDrawableState()
        }
    }

    fun setError(error: Boolean) {
        // Skips the refresh when the error state is unchanged.
        if (this.error == error) {
            return
        }
        this.error = error
        refreshBackgroundTint()
    }

    fun setPrice(price: Double?) {
        updatingText = true
        // A null price clears the field. In whole-number mode DecimalFormat rounds half-even, so
        // 7.6 shows as "8".
        editText.setText(price?.let(format::format) ?: "")
        updatingText = false
    }

    fun setPriceWithoutFormat(price: String?) {
        updatingText = true
        // Writes the string as given, with no parsing or rounding.
        editText.setText(price)
        updatingText = false
    }

    companion object {
        // Reformats the entered price once the input loses focus
        private fun PriceEditText.handleFocusChange(v: View, hasFocus: Boolean) {
            // Acts only on the transition from focused to unfocused. Non-empty text that does not
            // parse becomes an empty field.
            if (focused && !hasFocus) {
                val text = editText.text?.toString()

                if (!text.isNullOrEmpty()) {
                    val price = text.toDoubleOrNull()
                    updatingText = true
                    editText.setText(price?.let(format::format) ?: "")
                    updatingText = false
                }
            }
            // Updated on every call, including gains of focus, so the next loss can be detected.
            focused = hasFocus
        }
    }
}
