/*
 * Reports screen size in pixels; getScreenSize allocates a Point and fills it through
 * fillScreenSize.
 */
package app.util2

import android.content.Context
import android.graphics.Point
import android.view.Display
import android.view.WindowManager
import android.view.WindowMetrics

fun Context.getScreenSize():Point {

    val point:Point=Point()
    fillScreenSize(point)
    return point
}

fun Context.fillScreenSize(point:Point) {
    val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // From API 30 this uses the current window's bounds; older versions read the default display's
    // real size, including system decoration areas.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
        val windowMetrics: WindowMetrics = windowManager.currentWindowMetrics
        point.x =  windowMetrics.bounds.width()
        point.y =  windowMetrics.bounds.height()

    } else {
        val firstDisplay:Display= windowManager.defaultDisplay;
        firstDisplay.getRealSize(point);
    }

}
