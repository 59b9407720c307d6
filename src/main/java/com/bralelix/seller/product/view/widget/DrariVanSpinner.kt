/*
 * A filter spinner built on LinearLayout: it shows one checkable text label, and a click opens a
 * DrariVanPopup that lists the filters. The label's text and selected state come from
 * selectedPosition and filters, where position 0 stands for the 'All' entry and shows allText.
 * Styling is read once in init from the DrariVanSpinner styleable attributes. showPopup creates
 * the popup lazily, caches it in popup and clears it on dismiss, while SavedState keeps the index
 * and whether the popup was open so it can reopen after the next layout pass.
 */
package com.bralelix.seller.product.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.DrawableUtils
import androidx.appcompat.widget.TintTypedArray
import androidx.core.widget.PopupWindowCompat
import androidx.core.widget.TextViewCompat
import com.alibaba.aliexpress.uikit.widget.CheckableTextView
import com.bralelix.seller.product.data.model.DrariVan
import res.ResStyleable
import drarivan.DrariVanPopup

/**
 * 销售筛选项 spinner。
 * 只使用 popupWindow 作为下拉表现。
 */
@SuppressLint("RestrictedApi")
class DrariVanSpinner @JvmOverloads constructor(context: Context?, attrs: AttributeSet?,
                                                 defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

  // 以一个textview为label，点击label时弹出popupWindow作为选择的选项。
  // 如果选项中有选中状态，则label显示选中项，否则显示'All' option的文字。

  internal var popup: DrariVanPopup? = null

  /**
   * The only child view: its checked state tracks whether the popup is open, and its selected
   * state tracks whether a position other than 0 is chosen.
   */
  private val selectedTextView: CheckableTextView = CheckableTextView(getContext())

  /**
   * Handed to each popup that showPopup creates, with this spinner as its argument.
   */
  private val filterSelectionListener: DrariVanSelectionListener = DrariVanSelectionListener(this)

  var filters: List<DrariVan>? = null
    set(value) {
      // The label is rebuilt because the same index may now point at another item; with
      // selectedPosition 2 and a two-item list, getOrNull returns null, so the text becomes null
      // while the label stays selected.
      field = value
      if (selectedPosition == 0) {
        selectedTextView.text = allText
        selectedTextView.isSelected = false
      } else {
        selectedTextView.text = filters?.getOrNull(selectedPosition)?.label
        // filter已选中
        selectedTextView.isSelected = true
      }
    }

  /**
   * 'All' option的文字
   */
  var allText: CharSequence? = null
    set(value) {
      field = value
      // When a filter is shown, its label is kept and only the stored value changes.
      if (selectedPosition == 0) {
        selectedTextView.text = value
      }
    }

  /**
   * 当前选中的索引，
   * 0 代表显示 'all' option
   */
  var selectedPosition: Int = 0
    set(value) {
      // Setting the same index again returns early and refreshes nothing, so a changed list is
      // handled by the filters setter instead.
      if (field == value) return
      field = value
      if (value == 0) {
        // 显示{all}
        selectedTextView.text = allText
        selectedTextView.isSelected = false
      } else {
        selectedTextView.text = filters?.getOrNull(value)?.label
        // filter已选中
        selectedTextView.isSelected = true
      }
    }

  /**
   * popup 相对于view的垂直偏移。
   */
  var verticalOffset: Int

  var onItemSelectedListener: OnItemSelectedListener? = null

  var onPopupShowListener: OnPopupShowListener? = null

  init {
    val context = getContext()

    // Must be assigned here because the property is declared without an initializer.
    verticalOffset = 0

    setGravity(Gravity.CENTER)
    // Makes the view clickable so that performClick can open the popup.
    isClickable = true

    val displayMetrics = context.resources.displayMetrics
    // Converts 4dp to pixels and rounds to the nearest value; at density 2.75 this gives 11.0 +
    // 0.5 = 11.5, which truncates to 11.
    val drawablePadding = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 4f, displayMetrics).plus(0.5f).toInt()

    selectedTextView.compoundDrawablePadding = drawablePadding

    val array = TintTypedArray.obtainStyledAttributes(context, attrs,
        ResStyleable.DrariVanSpinner,
        defStyleAttr, defStyleRes)

    allText = array.getText(ResStyleable.DrariVanSpinner_allText)

    if (array.hasValue(ResStyleable.DrariVanSpinner_textSize)) {
      selectedTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
          array.getDimensionPixelSize(ResStyleable.DrariVanSpinner_textSize, 0)
              .toFloat()
      )
    }

    if (array.hasValue(ResStyleable.DrariVanSpinner_textColor)) {
      selectedTextView.setTextColor(array.getColorStateList(ResStyleable.DrariVanSpinner_textColor))
    }

    val drawable = array.getDrawable(ResStyleable.DrariVanSpinner_drawable)
    if (drawable != null) {
      selectedTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
          null, null, drawable, null
      )
    }

    if (array.hasValue(ResStyleable.DrariVanSpinner_drawableTint)) {
      TextViewCompat.setCompoundDrawableTintList(selectedTextView,
          array.getColorStateList(ResStyleable.DrariVanSpinner_drawableTint))
    }

    if (array.hasValue(ResStyleable.DrariVanSpinner_drawableTintMode)) {
      // A missing or unknown enum value falls back to a null mode.
      TextViewCompat.setCompoundDrawableTintMode(selectedTextView,
          DrawableUtils.parseTintMode(array.getInt(ResStyleable.DrariVanSpinner_drawableTintMode, -1),
              null
          ))
    }

    // Every attribute is read before recycle, since the array can't be used afterwards.
    array.recycle()

    // 初始没有选项，固定显示ALL
    selectedTextView.text = allText

    addView(selectedTextView)
  }

  /**
   * 选中的 filter。
   */
  fun getSelectedFilter(): DrariVan? = filters?.getOrNull(selectedPosition)

  override fun onRestoreInstanceState(state: Parcelable) {
    // Any state that isn't a SavedState throws ClassCastException here.
    val ss = state as SavedState

    super.onRestoreInstanceState(ss.superState)

    // Goes through the setter so the label refreshes; if filters hasn't been set yet, a non-zero
    // index gives a null label.
    selectedPosition = ss.selectedPosition

    if (ss.popupShowing) {
      // Reopening waits for the first global layout so the anchor is attached and measured; the
      // listener removes itself after one run.
      viewTreeObserver?.addOnGlobalLayoutListener(
          object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
              if (popup?.isShowing != true) {
                showPopup()
              }
              viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
          })
    }
  }

  override fun onSaveInstanceState(): Parcelable {
    // Throws if the superclass returns no state.
    val superState = super.onSaveInstanceState()!!

    return SavedState(superState).apply {
      selectedPosition = this@DrariVanSpinner.selectedPosition
      popupShowing = popup?.isShowing ?: false
    }
  }

  override fun performClick(): Boolean {
    // Ignores clicks while the popup is already showing, but still reports the click as handled.
    if (popup == null || !popup!!.isShowing) {
      showPopup()
    }
    return true
  }

  fun showPopup() {
    // show selection state
    selectedTextView.setChecked(true)

    // Reuses the open popup or builds a new one, which captures the filters list as it is at that
    // moment.
    val p = popup ?: DrariVanPopup(context, filters, filterSelectionListener).also {
      PopupWindowCompat.setOverlapAnchor(it, false)
      it.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
      // Clearing popup on dismiss makes the next showPopup build a fresh popup from the current
      // filters.
      it.setOnDismissListener {
        // dismiss
        selectedTextView.setChecked(false)
        popup = null
      }
      popup = it
    }

    // show
    p.showAt(this, verticalOffset)

    // 选中状态，无关弹窗列表是否重建
    p.selectItem(selectedPosition)

    // Fires on every showPopup call, including the reopen after a state restore.
    onPopupShowListener?.onPopupShow(this)
  }

  class SavedState : BaseSavedState {

    @JvmField
    var selectedPosition: Int = 0
    @JvmField
    var popupShowing: Boolean = false

    constructor(superState: Parcelable) : super(superState)

    constructor(parcel: Parcel) : super(parcel) {
      // Must read in the same order writeToParcel writes: the flag byte first, then the index.
      popupShowing = parcel.readByte() != 0.toByte()
      selectedPosition = parcel.readInt()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
      super.writeToParcel(parcel, flags)
      parcel.writeByte(if (popupShowing) 1 else 0)
      parcel.writeInt(selectedPosition)
    }

    companion object {

      @JvmField
      val CREATOR = SavedStateCreator()
    }

    class SavedStateCreator : Parcelable.Creator<SavedState> {

      override fun createFromParcel(parcel: Parcel): SavedState = SavedState(parcel)

      override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)

    }
  }

  interface OnPopupShowListener {
    fun onPopupShow(spinner: DrariVanSpinner)
  }

  interface OnItemSelectedListener {
    /**
     * Gives the spinner, the chosen filter and its index in filters.
     */
    fun onItemSelected(spinner: DrariVanSpinner, filter: DrariVan, position: Int)
  }
}
