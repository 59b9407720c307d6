/*
 * Shows the selected filter's label, or an 'All' text, in one checkable text view, and opens a
 * popup list of the adapter's filters when clicked. The adapter and the spinner point at each
 * other, so FilterAdapter.refresh can redraw the label, and updateText keeps the text view in step
 * with selectedPosition. A popup is built on the first show, reused while it lives, and dropped
 * when dismissed. A pick in it flows through PopupSelectionListener back into selectedPosition and
 * the item listener. The selection and whether the popup was open survive state saving, and an
 * open popup is reopened after the next layout.
 */
package com.alibaba.aliexpress.uikit.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.DrawableUtils
import androidx.appcompat.widget.TintTypedArray
import androidx.core.widget.PopupWindowCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.resources.ResourceIds2

import com.alibaba.aliexpress.uikit.model.Filter

import filterpopup.FilterPopupWindow

import kotlin.jvm.JvmField

/**
 * Spinner that shows its filters in a popup list.
 */
@SuppressLint("RestrictedApi")
class FilterPopupSpinner @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Single child added in init; its checked state tracks whether the popup is open, and its
     * selected state tracks whether a real filter is chosen.
     */
    private val textView: CheckableTextView
    var adapter: FilterAdapter<*>? = null
        set(value) {
            // The old adapter loses its back-reference before the field is overwritten, so only
            // the current adapter's refresh calls reach this spinner; the label is then redrawn
            // against the new data.
            field?.spinner = null
            value?.spinner = this
            field = value
            updateText()
        }
    /**
     * Null until the first showPopup and again after each dismissal, so a dismissed popup is not
     * reused; PopupSelectionListener reads it to close the popup.
     */
    internal var popupWindow: FilterPopupWindow? = null
    var onItemSelectedListener: OnItemSelectedListener? = null
    /**
     * Created once and passed to each new popup, so every popup reports picks to this spinner.
     */
    private val popupListener = PopupSelectionListener(this)
    /**
     * Passed to showAt on every show; setVerticalOffset changes it for the next show only.
     */
    private var verticalOffset = 0

    /**
     * Text shown while nothing or the 'All' item is selected.
     */
    var allText: CharSequence? = null
        set(value) {
            field = value
            // Only replaces the visible text when no real filter is selected; otherwise the item
            // label stays.
            if (isAllSelected) textView.text = field
        }

    /**
     * Whether this spinner has an 'All' item at position 0.
     */
    private var hasAllOption: Boolean

    /**
     * Whether a selected first item is shown as selected when there is no 'All' item.
     */
    private var selectAllEnabled = true

    /**
     * The currently selected filter position.
     * If no 'All' item, then select -1 will reset this spinner.
     */
    var selectedPosition = -1
        /**
         * Will select 0 if hasAllOption and a negative position passed.
         */
        set(pos) {
            var position = pos
            if (hasAllOption && position < 0) {
                position = 0
            }
            // Repeated values return before updateText; with an 'All' item, setting -1 while at 0
            // clamps to 0 and also returns here.
            if (field == position) {
                return
            }
            field = position
            updateText()
        }

    /**
     * Whether nothing or the 'All' item is currently selected.
     */
    private val isAllSelected: Boolean
        get() {
            // Without an 'All' item, position 0 is a real filter: selectedPosition 0 gives false
            // here and shows item 0's label.
            return selectedPosition < 0 || hasAllOption && selectedPosition == 0
        }

    // Sync the text display of this spinner.
    private fun updateText() {
        val isAllSelected = isAllSelected
        if (isAllSelected) {
            textView.text = allText
            textView.isSelected = false
        } else {
            textView.text = adapter?.getItem(selectedPosition)?.label
            // Position 0, reachable here only without an 'All' item, is marked selected only when
            // selectAllEnabled is true, while positions above 0 always are. With no adapter, or a
            // null item, the text is cleared.
            textView.isSelected = selectedPosition > 0 || selectAllEnabled
        }
    }

    /**
     * Show popup with current filters stored in adapter
     * and mark the current selection in it.
     */
    fun showPopup() {
        // Without an adapter nothing opens and the text view stays unchecked.
        val adapter = adapter ?: return
        textView.isChecked = true
        var popup = popupWindow
        if (popup == null) {
            val context = context
            popup = FilterPopupWindow(context, adapter, popupListener).apply {
                PopupWindowCompat.setOverlapAnchor(this, false)
                inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
            }
            popupWindow = popup
            // The dismiss listener unchecks the text view and clears popupWindow, so the next
            // showPopup builds a fresh popup.
            popup.setOnDismissListener { onPopupDismissed(this@FilterPopupSpinner) }
        }
        popup.showAt(this, verticalOffset)
        // The current selection is passed after showAt so it is marked in the list being shown.
        popup.selectPosition(selectedPosition)
    }

    fun getSelectedFilter(): Filter? {
        // Negative means nothing is chosen; with an 'All' item, position 0 still returns that
        // item's filter from the adapter.
        if (selectedPosition < 0) {
            return null
        }
        return adapter?.getItem(selectedPosition)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dismissing here also runs the dismiss listener, which clears popupWindow.
        popupWindow?.dismiss()
    }

    /**
     * Item data populator
     * @param <T> extends Filter
     */
    abstract class FilterAdapter<T : Filter> {
        /**
         * Set and cleared only by the spinner's adapter setter; null while no spinner holds this
         * adapter, in which case refresh does nothing.
         */
        @JvmField
        var spinner: FilterPopupSpinner? = null

        /**
         * Create layoutManager for filter list in popup window.
         */
        open fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
            return LinearLayoutManager(context)
        }

        /**
         * Get the count of items.
         */
        abstract fun getItemCount(): Int

        /**
         * Create view or view wrapper.
         */
        abstract fun createItemView(parent: ViewGroup, viewType: Int): View

        /**
         * Returns the item view as a TextView, or null if it is none.
         */
        open fun findTextView(itemView: View): TextView? {
            return if (itemView is TextView) {
                itemView
            } else null
        }

        /**
         * Get filter with given position.
         */
        abstract fun getItem(position: Int): T?

        /**
         * Just as `adapter.notifyDataSetChanged` used when data set changed.
         * After this call, spinner will update the text changes.
         */
        fun refresh() {
            // Only the spinner's label is recomputed from the current selection; the popup list is
            // not touched here.
            spinner?.updateText()
        }
    }

    interface OnItemSelectedListener {
        fun onItemSelected(spinner: FilterPopupSpinner, filter: Filter, position: Int)
    }

    interface OnPopupShowListener

    class SavedState : BaseSavedState {
        @JvmField
        var selectedPosition = 0
        @JvmField
        var popupShowing = false

        constructor(
            superState: Parcelable
        ) : super(superState)

        constructor(parcel: Parcel) : super(parcel) {
            // Fields are read in the same order that writeToParcel writes them: the flag as one
            // byte, then the position.
            popupShowing = parcel.readByte().toInt() != 0
            selectedPosition = parcel.readInt()
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeByte(if (popupShowing) 1.toByte() else 0.toByte())
            out.writeInt(selectedPosition)
        }

        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        selectedPosition = savedState.selectedPosition
        // The popup needs a laid-out view to anchor to, so it is reopened from the first global
        // layout after the restore.
        if (savedState.popupShowing) {
            val vto = getViewTreeObserver()
            if (vto != null) {
                vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Skips showing when a click already opened the popup before this layout
                        // pass.
                        if (popupWindow?.isShowing != true) {
                            showPopup()
                        }
                        val vto = getViewTreeObserver()
                        if (vto != null) {
                            // Removed after its first call, so later layouts never reopen the
                            // popup.
                            vto.removeOnGlobalLayoutListener(this)
                        }
                    }
                })
            }
        }
    }

    public override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()!!
        val ss = SavedState(superState)
        ss.selectedPosition = selectedPosition
        // False when no popup exists, since popupWindow is null after each dismissal.
        ss.popupShowing = popupWindow?.isShowing ?: false
        return ss
    }

    override fun performClick(): Boolean {
        // Clicks while the popup is open are ignored; the click is always reported as handled.
        if (popupWindow?.isShowing != true) showPopup()
        return true
    }

    fun setVerticalOffset(offset: Int) {
        verticalOffset = offset
    }

    fun setOnPopupShowListener(onPopupShowListener: OnPopupShowListener?) {
        // popup show events are not reported
    }

    init {
        val context = getContext()
        gravity = Gravity.CENTER
        isClickable = true
        textView = CheckableTextView(context)
        // 4dp is converted to pixels and rounded by adding 0.5 before truncating; at density 2.625
        // this gives 10.5 + 0.5 = 11 px.
        textView.compoundDrawablePadding =
            (0.5f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.resources.displayMetrics)).toInt()

        val styleableId = ResourceIds2.FilterPopupSpinner
        val a = TintTypedArray.obtainStyledAttributes(
            context, attrs, styleableId, defStyleAttr, defStyleRes
        )
        val textAppearanceId = a.getResourceId(ResourceIds2.textAppearance, 0)
        if (textAppearanceId != 0) {
            TextViewCompat.setTextAppearance(textView, textAppearanceId)
        }

        // Goes through the allText setter; selectedPosition is still -1 here, so the text view
        // shows the text at once.
        allText = a.getText(ResourceIds2.text)
        if (a.hasValue(ResourceIds2.textSize)) {
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                a.getDimensionPixelSize(ResourceIds2.textSize, 0).toFloat()
            )
        }
        if (a.hasValue(ResourceIds2.textColor)) {
            textView.setTextColor(a.getColorStateList(ResourceIds2.textColor))
        }
        val drawable = a.getDrawable(ResourceIds2.drawable)
        if (drawable != null) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        }
        if (a.hasValue(ResourceIds2.drawableTint)) {
            TextViewCompat.setCompoundDrawableTintList(
                textView,
                a.getColorStateList(ResourceIds2.drawableTint)
            )
        }
        if (a.hasValue(ResourceIds2.drawableTintMode)) {
            // parseTintMode falls back to the given null for a value it does not map.
            TextViewCompat.setCompoundDrawableTintMode(
                textView,
                DrawableUtils.parseTintMode(a.getInt(ResourceIds2.drawableTintMode, -1), null)
            )
        }

        // Defaults to true when the attribute is absent, as selectAllEnabled does below.
        hasAllOption = a.getBoolean(ResourceIds2.hasAllOption, true)
        // with an 'All' item the spinner starts on it
        if (hasAllOption) {
            // Runs the selectedPosition setter, which sees -1 as a change and redraws the allText
            // label.
            selectedPosition = 0
        }
        selectAllEnabled = a.getBoolean(ResourceIds2.selectAllEnabled, true)
        // Must follow every read of a; the array must not be used after this.
        a.recycle()

        // Sets allText directly as well, covering the case without an 'All' item, where
        // selectedPosition stays -1 and the setter never ran.
        this.textView.text = this.allText
        addView(textView)
    }

    companion object {
        private fun onPopupDismissed(spinner: FilterPopupSpinner) {
            // Called on every dismissal, whether it comes from a pick, a detach or the popup
            // itself.
            spinner.textView.isChecked = false
            spinner.popupWindow = null
        }
    }
}
