/*
 * Reports whether the given Activity is currently shown in multi-window mode.
 */
package app.display2

import android.app.Activity
import androidx.annotation.RequiresApi

@RequiresApi
object WindowModeUtil {

    fun isInMultiWindow(activity: Activity): Boolean {
        return activity.isInMultiWindowMode
    }
}
