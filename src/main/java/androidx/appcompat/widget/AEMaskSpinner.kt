/*
 * A spinner whose dropdown popup spans the screen width and the space below the spinner, tinted
 * with a mask color, and draws the real popup background only behind the list. The constructor
 * reads the mask color, list-in animation and checked-on-show flag, then swaps the popup's
 * background for the mask drawable. onAttachedToWindow records the window or display height, and
 * showPopup uses it to size the popup before adjusting the list and its parent after the
 * superclass has shown it. The popup-specific steps run only when the internal popup is a
 * ListPopupWindow.
 */
package androidx.appcompat.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.Display
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowMetrics
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Checkable
import android.widget.ListView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.resources.AttrIds
import app.resources.ResourceIds2

@SuppressLint("VisibleForTests")
class AEMaskSpinner : BaseAESpinner {

    /**
     * Window height in pixels, set on attach and read by showPopup; it stays 0 if showPopup runs
     * before the view is attached.
     */
    private var mScreenHeight: Int = 0
    private var mListInAnimation: Animation? = null
    private var mMaskDrawable: Drawable? = null
    private var mPopupBackgroundDrawable: Drawable? = null
    /**
     * When true, the shown view is marked checked while the popup is open and unchecked when the
     * popup's list parent detaches.
     */
    private val mCheckedWhenPopupShow: Boolean
    /**
     * Reused buffer for getLocationInWindow, so each showPopup call needs no new array.
     */
    private val mTempLocations = IntArray(2)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, mode: Int) : this(context, null, AttrIds.aeMaskSpinnerStyle, mode)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, AttrIds.aeMaskSpinnerStyle)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, MODE_THEME)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, mode: Int) : this(context, attrs, defStyleAttr, mode, null)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, mode: Int, popupTheme: Resources.Theme?)
            : super(context, attrs, defStyleAttr, mode, popupTheme) {
        val array = context.obtainStyledAttributes(attrs, ResourceIds2.AEMaskSpinner, defStyleAttr, 0)
        mCheckedWhenPopupShow = array.getBoolean(ResourceIds2.AEMaskSpinner_checkedWhenPopupShow, false)
        val animId = array.getResourceId(ResourceIds2.AEMaskSpinner_listInAnimation, 0)
        // A resource id of 0 means no animation was set, so the list appears without one.
        if (animId > 0) mListInAnimation = AnimationUtils.loadAnimation(context, animId)
        // Defaults to transparent, so without the attribute the area around the list is not
        // tinted.
        val maskColor = array.getColor(ResourceIds2.AEMaskSpinner_maskColor, Color.TRANSPARENT)
        mMaskDrawable = ColorDrawable(maskColor)
        array.recycle()
        val popup = internalPopup
        // Only the dropdown popup is widened and masked; the width goes through super because this
        // class's setDropDownWidth ignores calls.
        if (popup is ListPopupWindow) {
            super.setDropDownWidth(context.resources.displayMetrics.widthPixels)
            mPopupBackgroundDrawable = popup.background
            popup.setBackgroundDrawable(mMaskDrawable)
        }
    }

    /**
     * Ignores callers so the screen-wide width set in the constructor stays in place.
     */
    override fun setDropDownWidth(pixelWidth: Int) {
        /**
         * Popup width is fixed to the screen width
         */
    }

    /**
     * Only the cached drawable changes here; showPopup later puts it on the list, while the popup
     * window keeps the mask drawable.
     */
    override fun setPopupBackgroundDrawable(background: Drawable?) {
        //cache the background, the popup itself keeps the mask
        mPopupBackgroundDrawable = background
    }

    /**
     * Marks the spinner selected and its first child checked, or activated when the child is not
     * Checkable; with no child only the selection changes.
     */
    internal fun setCurrentViewChecked(checked: Boolean) {
        isSelected = checked
        val currentView = if (childCount > 0) getChildAt(0) else null
        if (currentView == null) return
        // Activation is applied only when the app targets Honeycomb or newer.
        val version = getContext().applicationInfo.targetSdkVersion < Build.VERSION_CODES.HONEYCOMB
        if (currentView is Checkable) {
            (currentView as Checkable).isChecked = checked
        } else if (!version) {
            //set current activated
            currentView.isActivated = checked
        }
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On Android 11 and later the height comes from the hosting Activity's current window
        // metrics, found by unwrapping ContextWrapper layers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            var activity: Activity? = null
            var contextTmp: Context? = context
            while (contextTmp is ContextWrapper) {
                if (contextTmp is Activity) {
                    activity = contextTmp
                    break
                }
                contextTmp = contextTmp.baseContext
            }
            var metrics: WindowMetrics? = null
            if (activity != null) {
                val windowManager: WindowManager? = activity.getWindowManager()
                if (windowManager != null) {
                    metrics = windowManager.currentWindowMetrics
                }
            }
            if (metrics != null) {
                mScreenHeight = metrics.bounds.height()
                return
            }
        }
        // Fallback to the display's real metrics; if the view has no display, heightPixels keeps
        // the DisplayMetrics default.
        val metrics = DisplayMetrics()
        val display: Display? = ViewCompat.getDisplay(this)
        display?.getRealMetrics(metrics)
        mScreenHeight = metrics.heightPixels
    }

    @SuppressLint("VisibleForTests", "ClickableViewAccessibility")
    public override fun showPopup() {
        val popup = internalPopup
        var isListPopup = false
        if (popup is ListPopupWindow) {
            isListPopup = true
            val listPopup = popup
            if (mCheckedWhenPopupShow) {
                setCurrentViewChecked(true)
            }
            getLocationInWindow(mTempLocations)
            // Space from the spinner's top in the window to the bottom, then minus the
            // navigation-bar inset, the spinner's height and the vertical offset, for example 2000
            // − 300 − 100 − 120 − 0 = 1480.
            var maxHeight = mScreenHeight - mTempLocations[1]
            val insetsCompat: WindowInsetsCompat? = ViewCompat.getRootWindowInsets(this)
            if (insetsCompat != null) {
                val insetSpacing: Insets? = insetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars())
                if (insetSpacing != null) {
                    maxHeight -= insetSpacing.bottom
                }
            }
            maxHeight -= height
            maxHeight -= dropDownVerticalOffset
            // A result of zero or less falls back to wrapping the content rather than passing a
            // non-positive height.
            listPopup.setHeight(if (maxHeight > 0) maxHeight else ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The list and its parent exist only after the superclass shows the popup, so the changes
        // below must come after this call.
        super.showPopup()
        if (isListPopup) {
            val listPopup = popup as ListPopupWindow
            //the list wraps its content inside the full-height parent
            listPopup.mDropDownList.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // When the list has no parent, no unchecking listener or outside-touch handling is set
            // up.
            val parent = listPopup.mDropDownList.parent as ViewGroup?
            if (parent != null) {
                if (mCheckedWhenPopupShow) {
                    // The listener removes itself on detach, so each show adds one listener that
                    // unchecks the view once.
                    parent.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {}
                        override fun onViewDetachedFromWindow(v: View) {
                            parent.removeOnAttachStateChangeListener(this)
                            setCurrentViewChecked(false)
                        }
                    })
                }
                val parentParam = parent.layoutParams
                parentParam?.height = ViewGroup.LayoutParams.MATCH_PARENT
                // A down touch outside the list's width and height, measured from the parent's
                // top-left corner, dismisses the popup and consumes the event; any other event
                // returns false and goes on.
                parent.setOnTouchListener { v, event ->
                    val listView = listPopup.mDropDownList
                    if (listView != null && event.action == MotionEvent.ACTION_DOWN) {
                        if (event.x < 0 || event.x >= listView.width || event.y < 0 || event.y >= listView.height) {
                            popup.dismiss()
                            return@setOnTouchListener true
                        }
                    }
                    false
                }
            }
            //set it as background
            listPopup.mDropDownList.background = mPopupBackgroundDrawable
            // The configured animation runs on the list each time the popup is shown.
            if (mListInAnimation != null) {
                val internalList: ListView? = listPopup.mDropDownList
                if (internalList != null) {
                    internalList.startAnimation(mListInAnimation)
                }
            }
        }
    }

    companion object {
        private const val MODE_THEME = -1
    }
}
