/*
 * Sets a dismiss listener on a spinner's popup only when that popup is a ListPopupWindow; other
 * popup types are left as they are.
 */
package androidx.appcompat.widget

import android.annotation.SuppressLint
import android.widget.PopupWindow
import kotlin.jvm.JvmStatic

@SuppressLint("VisibleForTests")
object AESpinnerHelper {
    @JvmStatic
    fun setDismissListener(spinner: AppCompatSpinner, listener: PopupWindow.OnDismissListener?) {
        val internalPopup = spinner.internalPopup
        if (internalPopup is ListPopupWindow) {
            internalPopup.setOnDismissListener(listener)
        }
    }
}
