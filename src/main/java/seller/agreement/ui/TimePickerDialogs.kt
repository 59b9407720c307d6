/*
 * Builds and shows a MaterialTimePicker preset with a title and a time. The supplied listener
 * decides whether confirming closes the dialog, because the OK button is rewired once the picker
 * starts.
 */
package seller.agreement.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.res.R
import com.google.android.material.timepicker.MaterialTimePicker

object TimePickerDialogs {

    @JvmStatic
    @JvmOverloads
    fun showTimePicker(
        fragmentActivity: FragmentActivity,
        title: CharSequence,
        hour: Int,
        minute: Int,
        listener: TimeSelectedListener?
    ) {
        // Hour, minute and title come straight from the caller; the picker itself enforces their
        // ranges.
        val picker = MaterialTimePicker.Builder()
            .setInputMode(0)
            .setTimeFormat(1)
            .setTitleText(title)
            .setHour(hour)
            .setMinute(minute)
            .setNegativeButtonText(R.string.spm_auth_confirm)
            .setPositiveButtonText(R.string.ok)
            .build()
        // The observer removes itself on the first ON_START, so the OK handler is installed only
        // once even if the picker restarts.
        picker.lifecycle.addObserver(object: LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_START) {
                    source.lifecycle.removeObserver(this)
                    // Once the view exists, the button closes the picker only when the listener accepts the time
                    picker.view?.findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button)
                        ?.setOnClickListener {
                            if (listener == null || listener.onTimeSelected(picker.hour, picker.minute)) {
                                picker.dismiss()
                            }
                        }
                }
            }
        })
        // Any positive-button callback also reports the time, but its Boolean result is ignored.
        picker.addOnPositiveButtonClickListener {
            listener?.onTimeSelected(picker.hour, picker.minute)
        }

        // A fixed tag is used, so every picker shown through this method shares the same fragment
        // tag.
        picker.show(fragmentActivity.supportFragmentManager, "aiTimePicker")
    }

}
