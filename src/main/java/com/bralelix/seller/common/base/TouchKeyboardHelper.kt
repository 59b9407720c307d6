/*
 * Tracks one gesture per ACTION_DOWN and hides the soft keyboard at most once per gesture. It does
 * so when the finger drags beyond the touch slop or lifts. The host's focused view must be an
 * active EditText, and the raw touch must lie outside its on-screen bounds. updateTouchSlop must
 * run first, or the slop is 0.
 */
package com.bralelix.seller.common.base

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat

class TouchKeyboardHelper(
    val context: Context,
    val host: FocusHost?,
) {

    /**
     * If the activity does not implement FocusHost, the host is null and every event is ignored.
     */
    constructor(activity: Activity) : this(activity, activity as? FocusHost)

    var moved: Boolean = false
    var downX: Float = 0f
    var downY: Float = 0f
    var touchSlop: Int = 0

    fun onTouchEvent(ev: MotionEvent) {
        host ?: return
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                moved = false
                downX = ev.x
                downY = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                // `moved` limits the keyboard check to one run per gesture; the next ACTION_DOWN
                // resets it.
                if (!moved) {
                    val isBeyondClick = isBeyondTouchSlop(ev.x - downX, ev.y - downY)
                    if (!isBeyondClick) {
                        return
                    }

                    moved = true
                    host.getCurrentFocus()?.takeIf { isTouchOnEditText(it, ev) }?.let { hideSoftInput(it) }
                }
            }

            MotionEvent.ACTION_UP -> {
                if (!moved) {
                    // On lift without a prior drag, the same outside-the-EditText check runs once.
                    moved = true
                    host.getCurrentFocus()?.takeIf { isTouchOnEditText(it, ev) }?.let { hideSoftInput(it) }
                }
            }
        }
    }

    fun updateTouchSlop() {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    fun isBeyondTouchSlop(dx: Float, dy: Float) : Boolean {
        // The squared comparison avoids a square root. Example: with slop 8, dx 6 and dy 6 give 72
        // > 64, so the move counts as a drag.
        return dx * dx + dy * dy > touchSlop * touchSlop
    }

    fun hideSoftInput(view: View) {
        val imm = ContextCompat.getSystemService(context, InputMethodManager::class.java)
        // The keyboard is hidden only if the view is the input method's current target.
        if (imm != null && imm.isActive(view)) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    fun isTouchOnEditText(v: View, event: MotionEvent): Boolean {
        val imm = ContextCompat.getSystemService(context, InputMethodManager::class.java)
        if (imm != null && imm.isActive(v) && v is EditText) {
            return isTouchInside(v, event)
        }
        return false
    }

    // Returns true when the raw touch position lies outside the view's bounds on screen.
    fun isTouchInside(v: View, event: MotionEvent): Boolean {
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val bottom = top + v.height
        val right = left + v.width

        // A touch exactly on an edge, such as rawX equal to left, counts as outside.
        return event.rawX <= left || event.rawX >= right || event.rawY <= top || event.rawY >= bottom
    }

    interface FocusHost {
        fun getCurrentFocus(): View?
    }
}
