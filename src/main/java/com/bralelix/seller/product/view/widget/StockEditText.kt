/*
 * A horizontal stock-quantity editor with a "+" button, a "-" button and a numeric text field,
 * added in that order. The stored number is signed: a positive value means an increase and a
 * negative value means a decrease, while the field shows only the magnitude. Button clicks, typing
 * through StockInputWatcher and setNumber all pass through storeNumber. storeNumber keeps the raw
 * value and rechecks it against the min and max limits, and the field background is tinted
 * whenever the overflow state flips. notifyNumberChanged also reports old and new overflow to
 * OnCountChangeListener. The mode decides which buttons are enabled and checked.
 */
package com.bralelix.seller.product.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.annotation.IntDef
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatDrawableManager
import androidx.appcompat.widget.AppCompatEditText
import com.alibaba.aliexpress.uikit.utils.setTextAndMoveCursor
import com.alibaba.aliexpress.uikit.widget.CheckableTextView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import drawable.DrawableTintHelper
import java.util.Arrays
import kotlin.annotation.AnnotationRetention
import sellerproduct.R
import seller.product.watcher.StockInputWatcher

/**
 * 一个商品数量修改组件
 */

class StockEditText : LinearLayout {
    companion object {
        const val MODE_NONE = -1
        const val MODE_BOTH = 0
        const val MODE_INCREASE = 1
        const val MODE_DECREASE = 2

        private var surgeonFlag: ISurgeon? = null
    }
    /**
     * This listener is called only from notifyNumberChanged, and only when storeNumber reports
     * that the value changed.
     */
    var countListener: OnCountChangeListener? = null
    /**
     * The value is null until the first store. Clicking a button re-signs it to match that
     * button's direction.
     */
    var number: Long? = null
    /**
     * This flag is true only while setNumber rewrites the text field.
     */
    var settingNumber = false
    /**
     * Holds the result of the last updateOverflow call and decides whether the background is
     * tinted.
     */
    var overflowed = false
    // 初始为无效值，保证首次 setMode 一定生效
    private var mode = -2
    /**
     * Long.MIN_VALUE and Long.MAX_VALUE mean no limit, and updateOverflow skips a bound that still
     * holds its sentinel.
     */
    private var minNumber = Long.MIN_VALUE
    private var maxNumber = Long.MAX_VALUE
    private var overflowColor = Color.RED
    /**
     * The property initializer runs before the constructor body, so this watcher already exists
     * when it is attached to editText. Assigning a new watcher later does not attach it to the
     * field.
     */
    var textWatcher: TextWatcher = StockInputWatcher(this)

    private val increaseButton: CheckableTextView
    private val decreaseButton: CheckableTextView
    private val editText: AppCompatEditText

    /**
     * When true, setNumber(0) shows "0"; otherwise a zero shows as empty text.
     */
    var showZero = false

    /**
     * 数字改变的监听器
     */
    interface OnCountChangeListener {
        /**
         * 数值变化
         *
         * @param count               个数
         * @param wasNumberOverflowed 改变之前是否超出了上下限
         * @param numberOverflowed    改变之后是否超出了上下限
         */
        fun onNumberOverflowChanged(count: Long, wasNumberOverflowed: Boolean, numberOverflowed: Boolean)
    }

    constructor(context: Context, attrs: AttributeSet?)
            : this(context, attrs, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : this(context, attrs, defStyleAttr, 0) {
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        // 只能放在横向横排
        gravity = Gravity.CENTER_VERTICAL
        increaseButton = CheckableTextView(context).apply {
            // 直接+号写死
            text = "+"
            gravity = Gravity.CENTER
            setTextColor(
                    AppCompatResources.getColorStateList(context,
                            R.color.selector_text_color_oxygen_green))
            setBackgroundResource(
                    R.drawable.selector_back_square_blue_and_gray_with_rounded_corner_selector)
        }
        decreaseButton = CheckableTextView(context).apply {
            text = "-"
            gravity = Gravity.CENTER
            // 同上，文案写死
            setTextColor(
                    AppCompatResources.getColorStateList(context,
                            R.color.selector_text_color_oxygen_green))
            setBackgroundResource(
                    R.drawable.selector_back_square_red_and_gray_with_rounded_corner_selector)
        }
        increaseButton.setOnClickListener { onIncreaseClick(it) }
        decreaseButton.setOnClickListener { onDecreaseClick(it) }
        editText = AppCompatEditText(context).apply {
            inputType = EditorInfo.TYPE_CLASS_NUMBER
            maxLines = 1
            gravity = Gravity.CENTER_VERTICAL
            addTextChangedListener(textWatcher)
            setBackgroundResource(R.drawable.background_ed_default_color_sm_universal)
        }
        // Integer attributes are read as Int and widened to Long, so limits set in XML cannot go
        // beyond the Int range. A missing ses_maxNumber leaves maxNumber unlimited.
        val a = context.obtainStyledAttributes(attrs, R.styleable.StockEditText, defStyleAttr,
                defStyleRes)
        // This local value shadows the property and is applied only at the end, after the mode is
        // set.
        var number: Long? = null
        if (a.hasValue(R.styleable.StockEditText_ses_number)) {
            number = a.getInt(R.styleable.StockEditText_ses_number, 0).toLong()
        }
        if (a.hasValue(R.styleable.StockEditText_ses_minNumber)) {
            minNumber = a.getInt(R.styleable.StockEditText_ses_minNumber, 0).toLong()
        }
        if (a.hasValue(R.styleable.StockEditText_ses_maxNumber)) {
            maxNumber = a.getInt(R.styleable.StockEditText_ses_maxNumber, 0).toLong()
        }
        overflowColor = a.getColor(R.styleable.StockEditText_ses_overflowColor, Color.RED)
        showZero = a.getBoolean(R.styleable.StockEditText_ses_show_zero, false)
        // This local value shadows the mode field, and it defaults to MODE_BOTH when the attribute
        // is absent.
        val mode = a.getInt(R.styleable.StockEditText_ses_mode, MODE_BOTH)
        // 零散项
        val leftCheckMarginStart = a.getDimensionPixelSize(
                R.styleable.StockEditText_ses_leftCheckMarginStart, 0)
        val leftCheckPadding = a.getDimensionPixelSize(R.styleable.StockEditText_ses_leftCheckPadding,
                0)
        val actionHeight = a.getDimensionPixelSize(R.styleable.StockEditText_ses_actionHeight, 0)
        val et = editText
        if (a.hasValue(R.styleable.StockEditText_ses_textColor)) {
            et.setTextColor(a.getColorStateList(R.styleable.StockEditText_ses_textColor))
        }
        if (a.hasValue(R.styleable.StockEditText_ses_textSize)) {
            et.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    a.getDimensionPixelSize(R.styleable.StockEditText_ses_textSize, 0).toFloat())
        }
        et.hint = a.getString(R.styleable.StockEditText_ses_hint)
        if (a.hasValue(R.styleable.StockEditText_ses_hintColor)) {
            et.setHintTextColor(a.getColorStateList(R.styleable.StockEditText_ses_hintColor))
        }
        // The default of -1 means no length filter is added.
        val maxLength = a.getInt(R.styleable.StockEditText_ses_maxLength, -1)
        val editPaddingStart = a.getDimensionPixelSize(
                R.styleable.StockEditText_ses_editPaddingStart, 0)
        val editPaddingTop = a.getDimensionPixelSize(R.styleable.StockEditText_ses_editPaddingTop, 0)
        val editPaddingEnd = a.getDimensionPixelSize(R.styleable.StockEditText_ses_editPaddingEnd, 0)
        val editPaddingBottom = a.getDimensionPixelSize(
                R.styleable.StockEditText_ses_editPaddingBottom, 0)
        val editWidth = a.getLayoutDimension(R.styleable.StockEditText_ses_editWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        val editHeight = a.getLayoutDimension(R.styleable.StockEditText_ses_editHeight,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        // All attribute reads happen above this point, so the array can be recycled here.
        a.recycle()
        increaseButton.apply {
            // Each button gets half the padding as its minimum width. For example, a padding of
            // 40px gives each button a minimum width of 20px.
            minWidth = leftCheckPadding / 2
            minHeight = actionHeight
            // The order of addView calls sets the left-to-right layout: "+", then "-", then the
            // text field.
            this@StockEditText.addView(this,
                    LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        decreaseButton.apply {
            minWidth = leftCheckPadding / 2
            minHeight = actionHeight
            this@StockEditText.addView(this,
                    LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        if (maxLength >= 0) {
            val filters = et.filters
            // The length filter is appended to any existing filters instead of replacing them. For
            // example, one existing filter becomes an array of two.
            if (filters?.isNotEmpty() == true) {
                val newFilters = Arrays.copyOf(filters, filters.size + 1)
                newFilters[filters.size] = InputFilter.LengthFilter(maxLength)
                et.filters = newFilters
            } else {
                et.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
            }
        }
        et.setPaddingRelative(editPaddingStart, editPaddingTop, editPaddingEnd, editPaddingBottom)
        // The field's size comes from ses_editWidth and ses_editHeight, which default to wrap
        // content. Its start margin sets the gap after the buttons.
        var linearLayoutParams = LayoutParams(editWidth, editHeight)
        linearLayoutParams.marginStart = leftCheckMarginStart
        addView(et, linearLayoutParams)

        // setMode must run before setNumber because setOp checks the mode. For example, under
        // MODE_INCREASE, a negative ses_number then leaves "+" checked.
        setMode(mode)
        // Without ses_number, number stays null and the field stays empty.
        if (number != null) {
            setNumber(number)
        }
    }

    private fun onIncreaseClick(v: View) {
        var surgeonFlag = surgeonFlag
        // When InstrumentAPI.support accepts this key for the companion's ISurgeon, the call and
        // its arguments go to that object's dispatch and the body below is skipped. Every method
        // below starts with the same guard.
        if (InstrumentAPI.support(surgeonFlag, "-2103422104")) {
            surgeonFlag?.`surgeon$dispatch`("-2103422104", arrayOf(this, v))
            return
        }
        // Clicking an already-checked button does nothing. Otherwise the stored value is re-signed
        // as a positive magnitude: -5 notifies 5, and null notifies 0.
        if (!increaseButton.isChecked) {
            increaseButton.isChecked = true
            decreaseButton.isChecked = false
            notifyNumberChanged(number?.let { Math.abs(it) } ?: 0)
        }
    }

    private fun onDecreaseClick(v: View) {
        var surgeonFlag = surgeonFlag
        if (InstrumentAPI.support(surgeonFlag, "1620293959")) {
            surgeonFlag?.`surgeon$dispatch`("1620293959", arrayOf(this, v))
            return
        }
        // This mirrors the increase case: 5 becomes -5, and null becomes 0 because there is no
        // negative zero.
        if (!decreaseButton.isChecked) {
            decreaseButton.isChecked = true
            increaseButton.isChecked = false
            notifyNumberChanged(number?.let { -Math.abs(it) } ?: 0)
        }
    }

    fun getNumberOrNull(): Long? {
        var surgeonFlag = surgeonFlag
        return if (InstrumentAPI.support(surgeonFlag, "-1357843765")) {
            (surgeonFlag?.`surgeon$dispatch`("-1357843765", arrayOf(this)) as Long?)
        } else {
            // An empty field is kept distinct from an explicit zero. A stored null or 0 with empty
            // text returns null, the same value with text such as "0" returns 0, and any other
            // value is returned signed.
            if (number == null || number == 0L) {
                if (editText.text.isNullOrEmpty()) null else 0
            } else number
        }
    }

    private fun updateOverflow(number: Long) {
        var surgeonFlag = surgeonFlag
        if (InstrumentAPI.support(surgeonFlag, "-873842406")) {
            surgeonFlag?.`surgeon$dispatch`("-873842406", arrayOf(this, number))
            return
        }
        // The previous flag is kept here so that the background is refreshed only when the state
        // flips.
        val overflowed = overflowed
        // Negative values are compared only with the minimum and positive values only with the
        // maximum. For example, with min -10 and max 20, -12 and 25 overflow, while 0 never does.
        this.overflowed = minNumber != Long.MIN_VALUE && number < 0 && number < minNumber
                || maxNumber != Long.MAX_VALUE && number > 0 && number > maxNumber
        if (overflowed != this.overflowed) {
            refreshEditTextBackground()
        }
    }

    fun notifyNumberChanged(number: Long) {
        var surgeonFlag = surgeonFlag
        if (InstrumentAPI.support(surgeonFlag, "2012142400")) {
            surgeonFlag?.`surgeon$dispatch`("2012142400", arrayOf(this, number))
            return
        }
        // The old flag is captured before storeNumber overwrites it, so the listener receives the
        // before and after states. Nothing is reported when the value is unchanged.
        val overflowed = overflowed
        if (storeNumber(number)) {
            countListener?.onNumberOverflowChanged(number, overflowed, this.overflowed)
        }
    }

    fun isIncrease(): Boolean {
        var surgeonFlag = surgeonFlag
        return if (InstrumentAPI.support(surgeonFlag, "1623017551")) {
            (surgeonFlag?.`surgeon$dispatch`("1623017551", arrayOf(this)) as Boolean)
        } else {
            // This reports the checked state of the button, not the sign of the stored number.
            increaseButton.isChecked
        }
    }

    @SuppressLint("RestrictedApi")
    fun refreshEditTextBackground() {
        var surgeonFlag = surgeonFlag
        if (InstrumentAPI.support(surgeonFlag, "610134921")) {
            surgeonFlag?.`surgeon$dispatch`("610134921", arrayOf(this))
            return
        }
        // Without a background there is nothing to tint. mutate keeps the color filter from
        // reaching other drawables that share the same state.
        val background = editText.background ?: return
        val wrappedBackground = background.mutate()
        // When overflowed, the background gets an SRC_IN tint in overflowColor. Otherwise the
        // filter is cleared and the drawable state is refreshed to restore the normal look.
        if (overflowed) {
            wrappedBackground.colorFilter = AppCompatDrawableManager
                    .getPorterDuffColorFilter(overflowColor, PorterDuff.Mode.SRC_IN)
        } else {
            DrawableTintHelper.clearColorFilter(wrappedBackground)
            editText.refreshDrawableState()
        }
    }

    /**
     * 校验并尝试存储新的数字，当返回false说明新number和已有number相等，无需通知变化。
     * 这里存储的是number的原始值，负数才代表减货
     *
     * @param number 要存储的新的number
     */
    fun storeNumber(number: Long): Boolean {
        var surgeonFlag = surgeonFlag
        return if (InstrumentAPI.support(surgeonFlag, "-637659837")) {
            (surgeonFlag?.`surgeon$dispatch`("-637659837", arrayOf(this, number)) as Boolean)
        } else {
            // The first store always counts as a change, even when the value is 0.
            if (this.number == null || this.number != number) {
                this.number = number
                updateOverflow(number)
                true
            } else {
                false
            }
        }
    }

    fun setMaxNumber(maxNumber: Long) {
        var surgeonFlag = surgeonFlag
        if (InstrumentAPI.support(surgeonFlag, "819388120")) {
            surgeonFlag?.`surgeon$dispatch`("819388120", arrayOf(this, maxNumber))
            return
        }
        // An unchanged limit returns early. A new limit rechecks the current value, treating null
        // as 0, which never overflows. Only the background can change, and the listener is not
        // called.
        if (this.maxNumber == maxNumber) {
            return
        }
        this.maxNumber = maxNumber
        updateOverflow(number ?: 0)
    }

    fun setMinNumber(minNumber: Long) {
        var surgeonFlag = surgeonFlag
        if (InstrumentAPI.support(surgeonFlag, "-1653273018")) {
            surgeonFlag?.`surgeon$dispatch`("-1653273018", arrayOf(this, minNumber))
            return
        }
        // This follows the same rules as setMaxNumber, applied to the lower bound.
        if (this.minNumber == minNumber) {
            return
        }
        this.minNumber = minNumber
        updateOverflow(number ?: 0)
    }

    fun setMode(@Mode mode: Int) {
        var surgeonFlag = surgeonFlag
        if (InstrumentAPI.support(surgeonFlag, "-1480789195")) {
            surgeonFlag?.`surgeon$dispatch`("-1480789195", arrayOf(this, mode))
            return
        }
        // Repeating the current mode is ignored, so calling setMode(MODE_BOTH) again does not
        // re-check "+".
        if (mode == this.mode) {
            return
        }
        this.mode = mode

        // A value outside the four constants is stored but leaves the buttons untouched.
        when (mode) {
            MODE_NONE -> {
                increaseButton.isEnabled = false
                decreaseButton.isEnabled = false
                increaseButton.isChecked = false
                decreaseButton.isChecked = false
            }
            MODE_BOTH -> {
                increaseButton.isEnabled = true
                decreaseButton.isEnabled = true
                //都没选中时才自动选中+
                if (!increaseButton.isChecked && !decreaseButton.isChecked) {
                    increaseButton.isChecked = true
                }
            }
            MODE_INCREASE -> {
                increaseButton.isEnabled = true
                decreaseButton.isEnabled = false
                increaseButton.isChecked = true
                decreaseButton.isChecked = false
            }
            MODE_DECREASE -> {
                increaseButton.isEnabled = false
                decreaseButton.isEnabled = true
                increaseButton.isChecked = false
                decreaseButton.isChecked = true
            }
        }
    }

    fun setNumber(number: Long) {
        var surgeonFlag = surgeonFlag
        if (InstrumentAPI.support(surgeonFlag, "-1933464420")) {
            surgeonFlag?.`surgeon$dispatch`("-1933464420", arrayOf(this, number))
            return
        }
        settingNumber = true
        storeNumber(number)
        // The raw signed value is stored, and the field shows only its magnitude. The sign picks
        // the button through setOp: -7 checks "-" and shows "7", while 0 leaves the buttons
        // unchanged. The listener is not called, and the text is rewritten even if storeNumber
        // finds no change.
        val text = if (number < 0) {
            setOp(false)
            (-number).toString()
        } else if (number > 0) {
            setOp(true)
            number.toString()
        } else {
            if (showZero) "0" else ""
        }

        editText.setTextAndMoveCursor(text)
        settingNumber = false
    }

    fun setOnCountChangeListener(listener: OnCountChangeListener?) {
        var surgeonFlag = surgeonFlag
        if (InstrumentAPI.support(surgeonFlag, "-335534207")) {
            surgeonFlag?.`surgeon$dispatch`("-335534207", arrayOf(this, listener))
            return
        }
        countListener = listener
    }

    fun setOp(increase: Boolean) {
        var surgeonFlag = surgeonFlag
        if (InstrumentAPI.support(surgeonFlag, "-1983143612")) {
            surgeonFlag?.`surgeon$dispatch`("-1983143612", arrayOf(this, increase))
            return
        }
        // A button that a single-direction mode has disabled is never checked. For example, under
        // MODE_INCREASE, setOp(false) leaves "+" checked.
        if (increase && mode == MODE_DECREASE || !increase && mode == MODE_INCREASE) {
            return
        }

        if (increase) {
            increaseButton.isChecked = true
            decreaseButton.isChecked = false
        } else {
            increaseButton.isChecked = false
            decreaseButton.isChecked = true
        }
    }

    /**
     * Lint checks restrict setMode's argument to these four constants, and the annotation is not
     * kept after compilation.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(MODE_NONE, MODE_INCREASE, MODE_DECREASE, MODE_BOTH)
    annotation class Mode

}
