/*
 * Lets every touch pass through to the RecyclerView and uses only disallow-intercept requests to
 * switch the floor container's pull gesture.
 */
package floor

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.bralelix.android.seller.home.widget.HomeFloorContainerView

class FloorTouchListener(private val floorContainer: HomeFloorContainerView): RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Never intercepts, so onTouchEvent is never called and the empty body below is never
        // reached.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    /**
     * A true request turns pulling off, and false turns it back on.
     */
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        floorContainer.setPullEnabled(!disallowIntercept)
    }
}
