/*
 * Recognises single taps on a RecyclerView and calls onSingleTap, but leaves touches that start on
 * an enabled child to that child. onInterceptTouchEvent passes events to a GestureDetector unless
 * the down landed on an enabled child. The pressedOnChild and disallowed flags carry state across
 * one gesture and are cleared at its up or cancel. When a parent disallows interception, a
 * synthetic cancel makes the detector drop any pending tap.
 */
package home.floor

import android.content.Context
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView的item触摸监听，识别单击后回调onSingleTap；
 * 按下位置上有enabled的child时，本次事件不交给手势识别
 */
abstract class TapInterceptListener(context: Context) : RecyclerView.OnItemTouchListener {
    private val gestureDetector: GestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                onSingleTap()
                return true
            }
        })
    private var disallowed: Boolean = false //requestDisallowIntercept传过来的值
    private var pressedOnChild : Boolean = false  //ondown的时候当前手指的位置上是否有enabled的child

    fun findChildUnder(recyclerView : RecyclerView , event : MotionEvent) : View? {
        return recyclerView.findChildViewUnder(event.x, event.y)
    }
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN-> {
                disallowed = false
                val childUnder=findChildUnder(rv,e)
                // The down is kept from the detector, so no single tap can be recognised in this
                // gesture, and the up branch below returns false before the detector sees the up.
                if (childUnder != null && childUnder.isEnabled) {
                    pressedOnChild = true
                    return false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL-> {
               // Both flags are cleared here so the next gesture starts clean; disallowed is also
               // reset on the next down.
               if (disallowed || pressedOnChild) {
                   pressedOnChild = false
                   disallowed = false
                   return false
               }
            }
        }
       return gestureDetector.onTouchEvent(e)
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    /**
     * Interception being disallowed means a child has taken the gesture; the cancel event clears
     * the detector's pending tap, and the saved flag makes the later up return false.
     */
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        disallowed = disallowIntercept
        if (disallowIntercept) {
            //如果被上层不再分发，那么取消我们的事件判断
            val now = SystemClock.uptimeMillis()
            MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0).apply {
                gestureDetector.onTouchEvent(this)
                recycle()
            }
        }
    }

    abstract fun onSingleTap()
}
