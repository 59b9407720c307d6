/*
 * A bottom-sheet dialog lets the seller choose whether AI customer service runs all day or within
 * one daily time slot, then saves that choice through the view model. init seeds the start time,
 * end time and time zone from the customer's first stored slot. onCreate binds the views, lets the
 * radio group show or hide the time rows, and opens TimePickerDialogs for each end. Every
 * confirmed time updates its field and text view, then refreshes the summary. Save sends either
 * the slot or all-day through the view model.
 */
package seller.agreement.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Space
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bralelix.android.seller.message.service.aicustomer.AiCustomer
import app.dialog2.DialogDismisser
import app.res.R
import app.velvarex.currentHourMinute
import app.velvarex.format
import app.velvarex.parseHourMinute
import com.alibaba.aliexpress.uikit.widget.ShapeableTextView
import com.bralelix.android.seller.message.service.aicustomer.TimeType
import com.bralelix.android.seller.message.viewmodel.FragmentMessageViewModel
import com.bralelix.common.util.ToastUtil
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 *  @desc 时段选择器
 */
class AiTimeSlotPicker(
    context: Context,
    private val mAiCustomer: AiCustomer?,
    private val mViewModel: FragmentMessageViewModel
) : BaseTimeSlotActivity(context) {

    /**
     * These view references stay null until onCreate binds them, so every access uses a safe call.
     */
    private var startTimeView: ShapeableTextView? = null
    private var endTimeView: ShapeableTextView? = null
    private var summaryText: ShapeableTextView? = null
    private var timeTypeGroup: RadioGroup? = null
    private var anyTimeRadio: MaterialRadioButton? = null
    private var timeSlotRadio: MaterialRadioButton? = null

    private var startTimeRow: LinearLayout? = null
    private var endTimeRow: LinearLayout? = null
    private var allDaySpacer: Space? = null
    private var saveButton: MaterialButton? = null

    /**
     * Hour-to-minute pairs where null means that end is not picked yet. They are seeded in init,
     * replaced on each picker confirmation, and read by save and updateSummary. timeZone is fixed
     * once in init and never changes afterwards.
     */
    private var startTime: Pair<Int, Int>?
    private var endTime: Pair<Int, Int>?
    private val timeZone: TimeZone

    override fun getLayoutId(): Int {
        return R.layout.spm_ai_time_slot
    }

    /**
     * Only the first slot is read, so a null or empty list leaves both ends unset. The customer's
     * own zone is used only when the stored type is TIME_SLOTS and that zone is non-null. Any
     * other type, or a null customer, falls back to TimeZone.getDefault().
     */
    init {
        val timeSlots = mAiCustomer?.timeSlots
        val slots = if (!timeSlots.isNullOrEmpty()) timeSlots[0] else null
        val timeType = mAiCustomer?.timeType
        val useDefaultTimeZone = timeType != TimeType.TIME_SLOTS
        this.timeZone = if (useDefaultTimeZone) TimeZone.getDefault() else mAiCustomer?.timeZone ?: TimeZone.getDefault()
        // parseHourMinute is called on a possibly null string, and a null result leaves that end
        // unset.
        startTime = slots?.start.parseHourMinute()
        endTime = slots?.end.parseHourMinute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.ff_ai_support_title)

        timeTypeGroup = findViewById(R.id.spm_ai_time_type_group)
        anyTimeRadio = findViewById(R.id.spm_ai_time_type_all_day)
        timeSlotRadio = findViewById(R.id.spm_ai_time_type_slots)

        startTimeRow = findViewById(R.id.spm_ai_time_row_start)
        endTimeRow = findViewById(R.id.spm_ai_time_row_end)
        startTimeView = findViewById(R.id.spm_ai_time_start)
        endTimeView = findViewById(R.id.spm_ai_time_end)

        allDaySpacer = findViewById(R.id.spm_ai_all_day_space)
        summaryText = findViewById(R.id.spm_ai_time_summary)

        saveButton = findViewById(R.id.spm_ai_save_button)

        // This listener is attached before the radio is checked near the end of onCreate, so a
        // check change made there also goes through this visibility logic.
        timeTypeGroup?.setOnCheckedChangeListener { _, checkedId ->

            if (checkedId == R.id.spm_ai_time_type_all_day) {
                startTimeRow?.visibility = View.GONE
                endTimeRow?.visibility = View.GONE
                allDaySpacer?.visibility = View.VISIBLE
            } else {
                startTimeRow?.visibility = View.VISIBLE
                endTimeRow?.visibility = View.VISIBLE
                allDaySpacer?.visibility = View.GONE
            }
        }

        startTimeView?.run {
            this.setOnClickListener {
                // Showing the picker needs a FragmentActivity host; any other host makes the click
                // do nothing.
                val activity = getActivity() as? FragmentActivity ?: return@setOnClickListener
                // The current time is only where the dialog opens; it is not stored until the user
                // confirms.
                val startTime = startTime ?: Calendar.getInstance().currentHourMinute()
                TimePickerDialogs.showTimePicker(
                    activity,
                    (it as TextView).hint,
                    startTime.first,
                    startTime.second,
                    TimeSelectedListener { hour, minute ->
                        startTimeView.formatTime(hour, minute)
                        // The qualifier is needed because the local startTime shadows the field.
                        // Returning true lets the picker dismiss.
                        this@AiTimeSlotPicker.startTime = hour to minute
                        updateSummary()
                        true
                    }
                )
            }
        }

        endTimeView?.run {
            this.setOnClickListener {
                val activity = getActivity() as? FragmentActivity ?: return@setOnClickListener
                // The dialog opens at the end time, else the start time, else now. For example,
                // with start 09:30 and no end set, it opens at 09:30.
                val endTime = endTime ?: startTime ?: Calendar.getInstance().currentHourMinute()

                TimePickerDialogs.showTimePicker(
                    activity,
                    (it as TextView).hint,
                    endTime.first,
                    endTime.second,
                    TimeSelectedListener { hour, minute ->
                        endTimeView.formatTime(hour, minute)
                        this@AiTimeSlotPicker.endTime = hour to minute
                        updateSummary()
                        true
                    }
                )
            }
        }

        saveButton?.setOnClickListener {
            // isChecked comes back as a nullable Boolean; null, when the radio is absent, takes
            // the all-day branch.
            val isSlots = timeSlotRadio?.isChecked
            if (isSlots == true) {
                // Each missing end shows its own toast and returns, leaving the dialog open so the
                // user can pick it.
                val startTime = startTime ?: run {
                    ToastUtil.showResource(context, R.string.spm_ai_time_start_missing)
                    return@setOnClickListener
                }
                val endTime = endTime ?: run {
                    ToastUtil.showResource(context, R.string.spm_ai_time_end_missing)
                    return@setOnClickListener
                }
                mViewModel.saveTimeSlots(timeZone, startTime, endTime, DialogDismisser(this@AiTimeSlotPicker))
            } else {
                mViewModel.saveAllDay(DialogDismisser(this@AiTimeSlotPicker))
            }
        }

        // Only a stored TIME_SLOTS type preselects the slot option; a null customer or any other
        // type preselects all day.
        if (mAiCustomer?.timeType != TimeType.TIME_SLOTS) {
            anyTimeRadio?.isChecked = true
        } else {
            timeSlotRadio?.isChecked = true
        }

        // The label embeds the zone chosen in init, so it names the zone a slot would be saved
        // with.
        timeSlotRadio?.text = context.getString(
            R.string.spm_ai_time_slots_title,
            timeZone.format(style = 1)
        )

        // Only seeded ends get text; unset ones keep their hint, which the picker also uses as its
        // title.
        startTime?.let { startTimeView.formatTime(it.first, it.second) }
        endTime?.let { endTimeView.formatTime(it.first, it.second) }
        updateSummary()
    }

    /**
     * The summary is invalid when either end is missing or when start is not strictly before end.
     */
    private fun updateSummary() {
        val startTime = startTime
        val endTime = endTime
        if (startTime == null || endTime == null) {
            summaryText?.setText(R.string.spm_ai_time_summary_invalid)
            return
        }
        val invalid = !isValidRange(
            startHour = startTime.first,
            startMinute = startTime.second,
            endHour = endTime.first,
            endMinute = endTime.second,
        )

        summaryText?.setText(
            if (invalid) {
                R.string.spm_ai_time_summary_invalid
            } else {
                R.string.spm_ai_time_summary_valid
            }
        )
    }

    /**
     * Prints zero-padded hours and minutes, for example (9, 5) becomes "09:05".
     */
    private fun TextView?.formatTime(hour: Int, minute: Int) {
        this?.text = String.format(Locale.getDefault(), "%02d:%02d", hour, minute)
    }

    /**
     * Compares minutes since midnight. 09:30 to 18:00 gives 570 < 1080, which is valid. Equal
     * times, and overnight ranges such as 22:00 to 06:00 (1320 vs 360), are invalid.
     */
    private fun isValidRange(startHour: Int, startMinute: Int, endHour: Int, endMinute: Int): Boolean {
        val startTotal = startHour * 60 + startMinute
        val endTotal = endHour * 60 + endMinute
        return startTotal < endTotal
    }
}
