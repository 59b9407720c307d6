package seller.agreement.ui

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.res.R
import com.google.android.material.timepicker.MaterialTimePicker

object TimePickerDialogs {

    /**
     * Shows a time picker under the fixed tag "aiTimePicker"; with a null listener the button only
     * dismisses.
     */
    @JvmStatic
    @JvmOverloads
    fun showTimePicker(
        fragmentActivity: FragmentActivity,
        title: CharSequence,
        hour: Int,
        minute: Int,
        listener: TimeSelectedListener?
    ) {
        val picker = MaterialTimePicker.Builder()
            .l(0)
            .p(1)
            .q(title)
            .k(hour)
            .m(minute)
            .n(R.string.spm_auth_confirm)
            .o(R.string.ok)
            .build()
        picker.lifecycle.a(object: LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_START) {
                    // Removes itself on the first start, so the click handler is set once.
                    source.lifecycle.c(this)
                    // Once the view exists, the button closes the picker only when the listener accepts the time
                    picker.view?.findViewById<View>(R.id.material_clock_period_am_button)
                        ?.setOnClickListener {
                            if (listener == null || listener.onTimeSelected(picker.t1(), picker.u1())) {
                                picker.dismiss()
                            }
                        }
                }
            }
        })
        // On this path the listener's return value is not used.
        picker.r1 {
            listener?.onTimeSelected(picker.t1(), picker.u1())
        }

        picker.show(fragmentActivity.supportFragmentManager, "aiTimePicker")
    }

}
