/*
 * Lets the user pick order filters (a date range, a sort option and a tab) from the
 * OrderFilterFields passed in the launching intent, and returns the choices as the activity
 * result. handleIntent reads the fields, onCreate finds the views and routes their events to
 * companion handlers, and bindConditions fills each section from its Condition, storing that
 * Condition in the view's tag. Handlers read the tag, update the Condition and record the chosen
 * value in selectedFilters under the condition type, with null meaning cleared or default. The
 * date range and the tab are exclusive: setting one clears the other.
 */
package com.bralelix.seller.android.order.v2

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.util.Pair
import com.alibaba.aliexpress.uikit.widget.AEChipGroup
import com.bralelix.seller.android.order.v2.adapter.FilterAdapter
import com.bralelix.seller.android.order.v2.data.model.Condition
import com.bralelix.seller.android.order.v2.data.model.OrderFilter
import com.bralelix.seller.android.order.v2.data.model.fields.OrderFilterFields
import com.bralelix.seller.android.order.v2.dialog.SelectionDialog
import com.bralelix.seller.common.base.BaseActivity
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.ChipGroup
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textview.MaterialTextView
import androidx.collection.ArrayMap as ParamMap
import app.res.values.LayoutIds
import res.PickerIds
import app.res.values.ViewIds
import app.util5.DateTimeUtil
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.max

class OrderFilterActivity : BaseActivity() {

    /**
     * Formats day millis for display as year-month-day; built on first use without locking, since
     * every caller runs from view setup or UI callbacks.
     */
    private val mDataFormat by lazy(LazyThreadSafetyMode.NONE) {
        SimpleDateFormat("yyyy-MM-dd", Locale.US)
    }

    /**
     * Set in handleIntent; when the intent lacks it, onCreate binds nothing and reset does
     * nothing.
     */
    private var filterFields: OrderFilterFields? = null
    /**
     * Maps a condition type to its chosen value, or to null when cleared; stays null until a
     * handler calls getSelectedFilters, so an untouched screen returns no filter bundle.
     */
    private var selectedFilters: ParamMap<String, String?>? = null

    private var dateRangeTitle: MaterialTextView? = null
    private var dateRangeValue: MaterialTextView? = null
    private var sortTitle: MaterialTextView? = null
    private var sortValue: MaterialTextView? = null
    private var tabTitle: MaterialTextView? = null
    private var tabChipGroup: AEChipGroup? = null
    private var resetButton: MaterialButton? = null
    private var applyButton: MaterialButton? = null

    // Set while the chip group is being rebuilt so its check callback is ignored
    private var suppressCallbacks: Boolean = false

    override fun handleIntent(
        isCreate: Boolean,
        intent: Intent?,
        savedInstanceState: Bundle?,
    ) {
        super.handleIntent(isCreate, intent, savedInstanceState)
        intent?.let {
            // From TIRAMISU the typed overload is used; older releases only offer the deprecated
            // untyped call.
            filterFields = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra(
                    "extra_filter_fields", OrderFilterFields::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra("extra_filter_fields")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityOrderFilter)

        setSupportActionBar(findViewById<MaterialToolbar>(ViewIds.toolbar))

        dateRangeTitle = findViewById(ViewIds.dateRangeTitle)
        dateRangeValue = findViewById(ViewIds.dateRangeValue)
        sortTitle = findViewById(ViewIds.sortTitle)
        sortValue = findViewById(ViewIds.sortValue)
        tabTitle = findViewById(ViewIds.tabTitle)
        tabChipGroup = findViewById(ViewIds.tabChipGroup)
        resetButton = findViewById(ViewIds.resetButton)
        applyButton = findViewById(ViewIds.applyButton)

        // Handlers are companion functions that take the activity explicitly, so each lambda
        // passes this along with the event arguments.
        dateRangeValue?.setOnClickListener { onDateRangeClicked(this, it) }
        sortValue?.setOnClickListener { onSortClicked(this, it) }
        tabChipGroup?.setOnCheckedChangeListener { group, checkedId -> onTabChecked(this, group, checkedId) }
        resetButton?.setOnClickListener { onResetClicked(this, it) }
        applyButton?.setOnClickListener { onApplyClicked(this, it) }

        // Runs after the views are looked up, because binding writes into them.
        filterFields?.let { bindConditions(it) }
    }

    /**
     * Walks the conditions once, filling the matching section for each known type, then hides
     * every section whose type never appeared; unknown types are ignored.
     */
    private fun bindConditions(filterFields: OrderFilterFields) {
        var hasDateRange = false
        var hasSort = false
        var hasOrderTab = false

        filterFields.conditions?.forEach { condition ->
            when (condition.type) {
                "dateRange" -> {
                    hasDateRange = true
                    dateRangeTitle?.text = condition.title
                    dateRangeValue?.apply {
                        // Both bounds are needed to show a range, e.g. min and max set gives
                        // "start ~ end"; if either is null the text is cleared.
                        if (condition.min != null && condition.max != null) {
                            this.text = String.format(
                                "%s ~ %s",
                                getDateFormat().format(condition.min),
                                getDateFormat().format(condition.max)
                            )
                        } else {
                            this.text = null
                        }
                        // The tag is how the click handlers find the Condition to read and update.
                        setTag(ViewIds.conditionTag, condition)
                    }
                }

                "sort" -> {
                    hasSort = true
                    sortTitle?.text = condition.title
                    sortValue?.apply {
                        // With no current choice the first element is shown, and with no elements
                        // the text becomes null.
                        val currentFilter = condition.current ?: condition.elements?.getOrNull(0)
                        this.text = currentFilter?.name
                        setTag(ViewIds.conditionTag, condition)
                    }
                }

                "orderTab" -> {
                    hasOrderTab = true
                    tabTitle?.text = condition.title
                    tabChipGroup?.apply {
                        // Guards the rebuild so setArray, clearCheck and check do not record
                        // selections through onTabChecked.
                        suppressCallbacks = true
                        setArray(condition.elements)
                        clearCheck()
                        // getChildAt returns null for a position outside the children, such as a
                        // negative one, so then no chip stays checked.
                        getChildAt(condition.findCurrentPosition())?.let { check(it.id) }
                        setTag(ViewIds.conditionTag, condition)
                        suppressCallbacks = false
                    }
                }
            }
        }

        if (!hasDateRange) {
            dateRangeTitle?.visibility = View.GONE
            dateRangeValue?.visibility = View.GONE
        }
        if (!hasSort) {
            sortTitle?.visibility = View.GONE
            sortValue?.visibility = View.GONE
        }
        if (!hasOrderTab) {
            tabTitle?.visibility = View.GONE
            tabChipGroup?.visibility = View.GONE
        }
    }

    /**
     * Clears both bounds and records "dateRange" as null so apply reports it as cleared; does
     * nothing if no date condition was bound.
     */
    private fun clearDateRange() {
        dateRangeValue?.apply {
            val condition = getTag(ViewIds.conditionTag) as? Condition ?: return
            condition.min = null
            condition.max = null
            getSelectedFilters().put("dateRange", null)
            this.text = null
        }
    }

    /**
     * Creates the map on first use and keeps it, so later calls share one instance.
     */
    private fun getSelectedFilters(): ParamMap<String, String?> {
        var filters = selectedFilters
        if (filters == null) {
            filters = ParamMap()
            selectedFilters = filters
        }
        return filters
    }

    companion object {
        @JvmStatic
        private fun onDateRangeClicked(activity: OrderFilterActivity, view: View) {
            val condition = view.getTag(ViewIds.conditionTag) as? Condition ?: return
            // Missing bounds count as 0, and any non-positive bound opens the picker with no
            // preselected range.
            val min = condition.min ?: 0L
            val max = condition.max ?: 0L
            val selection = if (min <= 0 || max <= 0) {
                null
            } else {
                // Bounds are stored as user-zone day millis and converted to UTC day millis for
                // the picker, and converted back in the listener below.
                Pair(
                    DateTimeUtil.userDayToUtcMillis(min),
                    DateTimeUtil.userDayToUtcMillis(max)
                )
            }
            val picker = MaterialDatePicker.Builder.dateRangePicker()
                .setTheme(PickerIds.dateRangePicker)
                .apply { selection?.let { setSelection(it) } }
                .build()
            picker.addOnPositiveButtonClickListener { pair ->
                val rawMin = (pair as Pair<Long, Long>).first as Number
                val rawMax = pair.second as Number
                val userMin = DateTimeUtil.utcDayToUserMillis(rawMin.toLong())
                val userMax = DateTimeUtil.utcDayToUserMillis(rawMax.toLong())
                // Recorded as the two user-zone millis joined by a comma, e.g. min 100 and max 200
                // give "100,200".
                activity.getSelectedFilters().put("dateRange", "$userMin,$userMax")
                condition.min = userMin
                condition.max = userMax
                activity.dateRangeValue?.text = String.format(
                    "%s ~ %s",
                    activity.getDateFormat().format(userMin),
                    activity.getDateFormat().format(userMax)
                )
                // Picking dates drops the tab choice, mirroring clearDateRange being called when a
                // tab is checked.
                activity.tabChipGroup?.clearCheck()
            }
            picker.show(activity.supportFragmentManager, "date_picker")
        }

        @JvmStatic
        private fun onSortClicked(activity: OrderFilterActivity, view: View) {
            val condition = view.getTag(ViewIds.conditionTag) as? Condition ?: return
            val elements = condition.elements
            // Without options no dialog is shown.
            if (elements.isNullOrEmpty()) {
                return
            }
            val adapter = FilterAdapter(elements)
            // A negative position from findCurrentPosition is clamped to 0, so the first option is
            // highlighted.
            adapter.setSelectedPosition(max(0, condition.findCurrentPosition()))
            SelectionDialog.Builder(activity)
                .setTitle(condition.title)
                .setAdapter(adapter)
                .setListener(FilterOptionListener(elements, condition, activity))
                .show()
        }

        @JvmStatic
        private fun onTabChecked(
            activity: OrderFilterActivity,
            chipGroup: ChipGroup,
            checkedId: Int,
        ) {
            // Skips events fired while bindConditions rebuilds the chips.
            if (activity.suppressCallbacks) {
                return
            }
            val condition = chipGroup.getTag(ViewIds.conditionTag) as? Condition ?: return
            // NO_ID means nothing is checked, so the tab is recorded as cleared and the date range
            // is left alone.
            if (checkedId == View.NO_ID) {
                activity.getSelectedFilters().put(condition.type, null)
                condition.current = null
                return
            }
            // checkedId is used as the element index; getOrNull yields null for an index outside
            // the list, which records a null value.
            val filter = condition.elements?.getOrNull(checkedId)
            activity.getSelectedFilters().put(condition.type, filter?.value)
            condition.current = filter
            // Checking a tab clears any chosen date range.
            activity.clearDateRange()
        }

        @JvmStatic
        private fun onResetClicked(activity: OrderFilterActivity, view: View) {
            val filterFields = activity.filterFields ?: return
            val selectedFilters = activity.getSelectedFilters()
            filterFields.conditions?.forEach { condition ->
                selectedFilters.put(condition.type, null)
                condition.reset()
            }
            // Rebinding redraws all sections from the reset conditions, with chip callbacks
            // suppressed during the rebuild.
            activity.bindConditions(filterFields)
        }

        @JvmStatic
        private fun onApplyClicked(activity: OrderFilterActivity, view: View) {
            val intent = Intent()
            // Reads the field directly so no empty map is created; if nothing was touched the
            // result carries no filter extra.
            val selectedFilters = activity.selectedFilters
            if (selectedFilters != null) {
                val outBundle = Bundle()
                for ((key, value) in selectedFilters.entries) {
                    // Null values are stored as null strings, keeping the key so the caller sees
                    // it as cleared.
                    outBundle.putString(key, value)
                }
                intent.putExtra("extra_current_filters", outBundle)
            }
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finishAfterTransition()
        }
    }

    /**
     * Receives the sort dialog's choice and applies it to the sort Condition and its text view.
     */
    private class FilterOptionListener(
        private val elements: List<OrderFilter>,
        private val condition: Condition,
        private val activity: OrderFilterActivity
    ) : SelectionDialog.OnPositionListener {
        override fun onPositionSelected(position: Int) {
            val filter = elements[position]
            // Choosing the default option is recorded as null, the same as a cleared filter, while
            // the text still shows its name.
            if (filter.value == condition.defaultOption?.value) {
                activity.getSelectedFilters().put(condition.type, null)
            } else {
                activity.getSelectedFilters().put(condition.type, filter.value)
            }
            condition.current = filter
            activity.sortValue?.text = filter.name
        }
    }

    /**
     * Returns the lazily built formatter shared by the binding code and the date picker listener.
     */
    private fun getDateFormat(): DateFormat = mDataFormat
}
