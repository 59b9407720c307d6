/*
 * Shows a popup whose window fills the space below an anchor with a mask color, while the real
 * content sits at the top inside a wrapping container. setContentView wraps each content view in a
 * PopupContainer and moves the popup background onto it. showAsDropDown records the anchor and its
 * root, sizes the window and plays an enter transition or view animation on the content; dismiss
 * plays the matching exit. After construction, the transition, animation-style and background
 * accessors read and write fields of this class instead of the framework's, so those values drive
 * the container's own animations.
 */
package com.alibaba.aliexpress.uikit.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.transition.Transition
import android.transition.TransitionInflater
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.annotation.RequiresApi
import app.resources.AttrIds
import app.resources.StyleableIds
import filterpopup.TransitionEndListener
import java.lang.ref.WeakReference

open class MaskPopupWindow : PopupWindow {

    /**
     * Weak references to the anchor and its root view, set by showAsDropDown and cleared by
     * resetAnchors; getAnchorRect and the exit transition read them.
     */
    private var anchorView: WeakReference<View>? = null
    private var rootView: WeakReference<View>? = null
    /**
     * Below API 23, true from the first dismiss call until the framework dismiss runs, so repeated
     * calls while an exit animation plays do nothing.
     */
    private var dismissScheduled = false

    /**
     * Transitions played on the content inside the container, separate from the window transitions
     * the framework runs.
     */
    private var popupEnterTransition: Transition? = null
    private var popupExitTransition: Transition? = null

    /**
     * Style resource whose enter and exit animations loadAnimations reads; it stays -1 until the
     * constructor sets it, and only values above zero load anything.
     */
    private var popupAnimationStyle = -1
    private var enterAnimation: Animation? = null
    private var exitAnimation: Animation? = null

    // Dismisses the popup on a touch down outside of its content view.
    private val outsideTouchListener = View.OnTouchListener { _, event ->
        val contentView = contentView
        // Coordinates are relative to the view the listener is set on, the content's parent, and
        // are checked against the content's size: with content 400 px tall, a down at y = 600
        // falls on the mask and dismisses, while one at y = 100 is passed on.
        if (contentView != null) {
            if (event.action == MotionEvent.ACTION_DOWN && (event.x < 0 || event.x >= contentView.width || event.y < 0 || event.y >= contentView.height)) {
                dismiss()
                true
            } else {
                false
            }
        } else {
            false
        }
    }

    // False while the PopupWindow constructor runs, so its calls to the overrides reach the framework.
    private var useCustomPopup = true

    /**
     * Comes from the constructor argument or from the first non-null content view; animations
     * cannot load without it.
     */
    private var context: Context? = null
    /**
     * Background meant for the content view, while the framework's own background holds the mask
     * color.
     */
    private var popupBackground: Drawable? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        AttrIds.maskPopupWindowStyle
    )

    /**
     * Creates a popup with no content and no Context; its animations load once setContentView
     * supplies a Context.
     */
    constructor() : this(null as View?)

    /**
     * The full width lets the mask span the screen; the Context comes from the content view when
     * there is one.
     */
    constructor(contentView: View?) : super(contentView) {
        context = contentView?.context
        width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    /**
     * Reads the MaskPopupWindow attributes, then moves the framework's values into this class's
     * fields and gives the framework the attribute values.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        this.context = context

        val ta = context.obtainStyledAttributes(
            attrs,
            StyleableIds.MaskPopupWindow,
            defStyleAttr,
            defStyleRes
        )

        // 0 when unset; it is passed to the framework at the end of the constructor.
        val popupAnimation = ta.getResourceId(StyleableIds.MaskPopupWindow_popupAnimationStyle, 0)

        val customEnterTransition = ta.getResourceId(StyleableIds.MaskPopupWindow_enterTransition, 0)
        val enter = loadTransition(context, customEnterTransition)
        val customExitTransition = ta.getResourceId(StyleableIds.MaskPopupWindow_exitTransition, 0)
        val exit = loadTransition(context, customExitTransition)

        val backgroundColor = ta.getColor(StyleableIds.MaskPopupWindow_backgroundColor, 0)

        // Both default to true when the attribute is absent.
        isFocusable = ta.getBoolean(StyleableIds.MaskPopupWindow_focusable, true)
        isOutsideTouchable = ta.getBoolean(
            StyleableIds.MaskPopupWindow_outsideTouchable,
            true
        )
        ta.recycle()

        // The styled background is kept for the content view, and the window background becomes
        // the mask color, which is transparent when the attribute is unset.
        popupBackground = super.getBackground()
        super.setBackgroundDrawable(ColorDrawable(backgroundColor))

        // From API 24, the transitions the framework loaded from its style become the content
        // transitions; from API 23, the framework's window transitions are replaced by this
        // class's attributes, which may be null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            popupEnterTransition = super.getEnterTransition()
            popupExitTransition = super.getExitTransition()
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            super.setEnterTransition(enter)
            super.setExitTransition(exit)
        }

        // The content animation style is the framework's computed animation resource, read through
        // reflection, or its plain animation style when the method is missing or the call fails.
        popupAnimationStyle = computeAnimationResourceMethod?.let {
            try {
                it.invoke(this) as Int
            } catch (ex: Exception) {
                ex.printStackTrace()
                super.getAnimationStyle()
            }
        } ?: super.getAnimationStyle()

        loadAnimations(context)

        // This value only goes to the framework's window animation; popupAnimationStyle was read
        // before it changed.
        super.setAnimationStyle(popupAnimation)
        width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     * Does nothing when the popup is not showing. From API 23 the framework dismiss runs at once.
     * Below that, it waits until an exit view animation ends, or runs at the end of this method
     * when there is no animation to wait for. An exit transition takes priority over an exit
     * animation, and the anchor references are dropped afterwards.
     */
    override fun dismiss() {
        if (!isShowing) {
            return
        }

        val isMnc = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

        // Before API 23 the real dismiss waits until the exit animation has ended.
        if (isMnc) {
            super.dismiss()
        } else {
            if (dismissScheduled) {
                return
            }
            dismissScheduled = true
        }

        // The exit effects run only while the content is still attached to a window.
        val popupView = contentView
        if (popupView != null && popupView.isAttachedToWindow) {
            if (popupExitTransition != null) {
                // Content set through setContentView is a PopupContainer; from API 23, any enter
                // transition still running is ended before the exit starts.
                if (popupView is PopupContainer) {
                    if (isMnc) {
                        popupView.finishTransitions()
                    }
                    val exitRoot = rootView?.get()
                    val anchorRect = getAnchorRect()
                    popupView.animateExit(popupExitTransition, exitRoot, anchorRect)
                }
            } else if (exitAnimation != null) {
                popupView.clearAnimation()
                // When the animation ends, the content is hidden and, below API 23, the postponed
                // framework dismiss runs.
                exitAnimation?.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationRepeat(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        exitAnimation?.setAnimationListener(null)
                        popupView.visibility = View.INVISIBLE
                        if (!isMnc) {
                            dismissScheduled = false
                            super@MaskPopupWindow.dismiss()
                        }
                    }
                })
                popupView.startAnimation(exitAnimation)
            }
            resetAnchors()
        }
        // Without an exit animation to wait for, the real dismiss happens now.
        val waitsForAnimation = popupView != null && popupView.isAttachedToWindow &&
            popupExitTransition == null && exitAnimation != null
        // Below API 23 with an exit transition, the window is dismissed right after the transition
        // starts, without waiting for it.
        if (!isMnc && !waitsForAnimation) {
            dismissScheduled = false
            super.dismiss()
        }
    }

    /**
     * Ignored while the popup is showing. Records the anchor and its root and limits the height to
     * what fits below the anchor at yoff; the popup is shown only when the content is a ViewGroup.
     */
    override fun showAsDropDown(
        anchor: View,
        xoff: Int,
        yoff: Int,
        gravity: Int
    ) {
        if (isShowing) {
            return
        }

        resetAnchors()
        val root = anchor.rootView
        anchorView = WeakReference(anchor)
        rootView = WeakReference(root)
        height = computeMaxHeight(anchor, yoff)

        val popupView = contentView as? ViewGroup ?: return

        // Ends any transition still running on the content, such as an exit started by an earlier
        // dismiss, before showing again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TransitionManager.endTransitions(popupView)
        }
        // An earlier exit animation may have left the content hidden.
        popupView.visibility = View.VISIBLE
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        // The content's parent is the window's container; making it fill the window's height puts
        // the mask area under the content, where its touch listener dismisses on taps.
        val container = popupView.parent as? ViewGroup
        if (container != null) {
            val lp = container.layoutParams
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            container.setOnTouchListener(outsideTouchListener)
        }
        // The content transition takes priority over the view animation when both exist.
        if (popupEnterTransition != null) {
            if (popupView is PopupContainer) {
                popupView.beginEnterTransition(popupEnterTransition)
            }
        } else if (enterAnimation != null) {
            popupView.clearAnimation()
            popupView.startAnimation(enterAnimation)
        }
    }

    /**
     * Ignored while showing or without content; it clears the anchors, so popups shown this way
     * have no epicenter and no exit root.
     */
    override fun showAtLocation(
        parent: View?,
        gravity: Int,
        x: Int,
        y: Int
    ) {
        if (isShowing) {
            return
        }

        val popupView = contentView
        if (popupView != null) {
            resetAnchors()
            super.showAtLocation(parent, gravity, x, y)
        }
    }

    private fun resetAnchors() {
        anchorView = null
        rootView = null
    }

    /**
     * Returns the anchor's bounds in the content's coordinates, or null without both views: an
     * anchor at screen (100, 300), 200 by 50, over content at (0, 350) gives Rect(100, -50, 300,
     * 0).
     */
    fun getAnchorRect(): Rect? {
        val anchor = anchorView?.get()
        val popup = contentView
        if (anchor != null && popup != null) {
            val fillLocation = IntArray(2)
            anchor.getLocationOnScreen(fillLocation)
            val popLocation = IntArray(2)
            popup.getLocationOnScreen(popLocation)
            return Rect(
                0,
                0,
                anchor.width,
                anchor.height
            ).apply {
                offset(fillLocation[0] - popLocation[0], fillLocation[1] - popLocation[1])
            }
        }
        return null
    }

    /**
     * Returns null for 0, for no_transition, for a null inflation result and for a TransitionSet
     * with no children, so null always means no content transition.
     */
    private fun loadTransition(
        ctx: Context,
        resId: Int
    ): Transition? {
        if (resId != 0 && resId != android.R.transition.no_transition) {
            val transition = TransitionInflater.from(ctx).inflateTransition(resId)
            if (transition != null && !(transition is TransitionSet && transition.transitionCount == 0)
            ) {
                return transition
            }
        }
        return null
    }

    /**
     * Wraps non-null content in a PopupContainer that is full width and wraps its height, and
     * gives the stored popup background to the content itself. The first content view also
     * supplies the Context when the constructor had none.
     */
    override fun setContentView(contentView: View?) {
        if (contentView != null) {
            if (context == null) {
                context = contentView.context

                // Load the animations of the animation style now that a Context is available.
                context?.let { loadAnimations(it) }
            }

            // Wrap contentView in a FrameLayout so that we can add transitions.
            val container = PopupContainer(contentView.context)

            container.addView(contentView)
            container.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            contentView.background = popupBackground
            super.setContentView(container)
        } else {
            super.setContentView(null)
        }
    }

    /**
     * After construction, these four accessors use the content transition fields; during the
     * PopupWindow constructor they pass through to the framework.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun getExitTransition(): Transition? {
        return if (!useCustomPopup) {
            super.getExitTransition()
        } else {
            popupExitTransition
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setExitTransition(exitTransition: Transition?) {
        if (!useCustomPopup) {
            super.setExitTransition(exitTransition)
        } else {
            popupExitTransition = exitTransition
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun getEnterTransition(): Transition? {
        return if (!useCustomPopup) {
            super.getEnterTransition()
        } else {
            popupEnterTransition
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setEnterTransition(enterTransition: Transition?) {
        if (!useCustomPopup) {
            super.setEnterTransition(enterTransition)
        } else {
            popupEnterTransition = enterTransition
        }
    }

    /**
     * After construction, returns the content animation style instead of the framework's window
     * animation.
     */
    override fun getAnimationStyle(): Int {
        return if (!useCustomPopup) {
            super.getAnimationStyle()
        } else {
            popupAnimationStyle
        }
    }

    /**
     * Reloads the enter and exit animations at once when a Context is known; otherwise they load
     * when setContentView supplies one.
     */
    override fun setAnimationStyle(animationStyle: Int) {
        if (!useCustomPopup) {
            super.setAnimationStyle(animationStyle)
        } else {
            popupAnimationStyle = animationStyle
            context?.let { loadAnimations(it) }
        }
    }

    /**
     * After construction, the drawable becomes the content view's background and the mask color
     * stays on the window; setBackgroundColor changes the mask.
     */
    override fun setBackgroundDrawable(background: Drawable?) {
        if (!useCustomPopup) {
            super.setBackgroundDrawable(background)
        } else {
            popupBackground = background
            contentView?.background = background
        }
    }

    override fun getBackground(): Drawable? {
        return if (!useCustomPopup) {
            super.getBackground()
        } else {
            popupBackground
        }
    }

    /**
     * Up to API 23, calls the three-argument getMaxAvailableHeight through reflection with false
     * for the last flag, and falls back to the two-argument form when the method is missing or the
     * call throws; newer versions call the three-argument form directly.
     */
    private fun computeMaxHeight(
        anchor: View,
        yOffset: Int
    ): Int {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (maxAvailableHeightMethod != null) {
                try {
                    return maxAvailableHeightMethod.invoke(
                        this,
                        anchor,
                        yOffset,
                        false
                    ) as Int
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            return getMaxAvailableHeight(anchor, yOffset)
        }
        return getMaxAvailableHeight(anchor, yOffset, false)
    }

    /**
     * For a style above zero, reads the enter and exit animation ids from it and loads each one,
     * or sets it to null when its id is 0; any other style clears both animations.
     */
    private fun loadAnimations(context: Context) {
        if (popupAnimationStyle > 0) {
            val windowStyle = context.obtainStyledAttributes(
                popupAnimationStyle,
                StyleableIds.MaskPopupWindowAnimation
            )
            val enterAnimId = windowStyle.getResourceId(
                StyleableIds.MaskPopupWindowAnimation_enterAnimation,
                0
            )
            if (enterAnimId != 0) {
                enterAnimation = AnimationUtils.loadAnimation(context, enterAnimId)
            } else {
                enterAnimation = null
            }
            val exitAnimId = windowStyle.getResourceId(
                StyleableIds.MaskPopupWindowAnimation_exitAnimation,
                0
            )
            if (exitAnimId != 0) {
                exitAnimation = AnimationUtils.loadAnimation(context, exitAnimId)
            } else {
                exitAnimation = null
            }
            windowStyle.recycle()
        } else {
            enterAnimation = null
            exitAnimation = null
        }
    }

    /**
     * Sets the mask color directly on the framework's window background, bypassing the
     * setBackgroundDrawable override.
     */
    fun setBackgroundColor(color: Int) {
        super.setBackgroundDrawable(ColorDrawable(color))
    }

    /**
     * FrameLayout that holds the content view, runs the content transitions on its children,
     * dismisses on touches outside itself and passes its background on to the content.
     */
    private inner class PopupContainer(context: Context) : FrameLayout(context) {

        /**
         * Set while an exit transition runs; running it unregisters the anchor's attach listener
         * and clears itself.
         */
        private var endAction: Runnable? = null

        /**
         * Ends running transitions at once, then runs the exit end action if an exit is in
         * progress.
         */
        fun finishTransitions() {
            TransitionManager.endTransitions(this)
            endAction?.run()
        }

        /**
         * Does nothing without a transition or an observer. It waits for the next layout pass so
         * that the anchor rect is measured against the laid-out content. The clone keeps the
         * shared transition free of the epicenter and the targets added to it.
         */
        fun beginEnterTransition(enterTransition: Transition?) {
            val observer = viewTreeObserver
            if (observer != null && enterTransition != null) {
                val transition = enterTransition.clone()

                observer.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        val anchorRect = this@MaskPopupWindow.getAnchorRect()
                        transition.epicenterCallback = FixedEpicenterCallback(anchorRect)
                        animateEnter(transition)
                    }
                })
            }
        }

        @SuppressLint("NewApi")
        private fun animateEnter(enterTransition: Transition) {
            // Children are hidden before beginDelayedTransition captures start values and shown
            // after it, so the transition sees invisible turn to visible; from API 28,
            // setTransitionVisibility sets the visibility for the transition.
            val childCount = childCount
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                enterTransition.addTarget(child)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    child.setTransitionVisibility(View.INVISIBLE)
                } else {
                    child.visibility = View.INVISIBLE
                }
            }
            TransitionManager.beginDelayedTransition(this, enterTransition)
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    child.setTransitionVisibility(View.VISIBLE)
                } else {
                    child.visibility = View.VISIBLE
                }
            }
        }

        /**
         * Plays a clone of the exit transition that hides every child, with its epicenter at the
         * given rect. The anchor, which is the root view, gets an attach listener while the
         * transition runs, and endAction removes the listener when the transition ends or is
         * finished early.
         */
        fun animateExit(
            exitTransition: Transition?,
            anchor: View?,
            epicenter: Rect?
        ) {
            if (exitTransition == null) {
                return
            }
            anchor?.addOnAttachStateChangeListener(attachStateListener)
            endAction = Runnable {
                anchor?.removeOnAttachStateChangeListener(attachStateListener)
                endAction = null
            }

            val transition = exitTransition.clone()
            transition.addListener(object : TransitionEndListener() {
                override fun onTransitionEnd(transition: Transition) {
                    transition.removeListener(this)

                    val endAction = endAction
                    endAction?.run()
                }
            })
            transition.epicenterCallback = FixedEpicenterCallbackAlt(epicenter)
            val childCount = childCount
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                transition.addTarget(child)
            }
            TransitionManager.beginDelayedTransition(this, transition)
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.visibility = View.INVISIBLE
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(
            event: MotionEvent
        ): Boolean {
            // Dismisses on a down outside the container's own bounds or on ACTION_OUTSIDE, the
            // event the framework sends for touches outside the window when outside touches are
            // enabled.
            val x = event.x.toInt()
            val y = event.y.toInt()
            if ((event.action == MotionEvent.ACTION_DOWN) && ((x < 0) || (x >= width) || (y < 0) || (y >= height))) {
                this@MaskPopupWindow.dismiss()
                return true
            } else if (event.action == MotionEvent.ACTION_OUTSIDE) {
                this@MaskPopupWindow.dismiss()
                return true
            }
            return super.onTouchEvent(event)
        }

        override fun setBackground(background: Drawable?) {
            // The background goes on the wrapped content view instead of this container.
            if (childCount > 0) {
                val child = getChildAt(0)
                child?.background = background
            }
        }

        /**
         * If the root view detaches while this container is still attached, the exit transition is
         * ended on API 23 and up; the listener unregisters itself on the first detach.
         */
        private val attachStateListener: View.OnAttachStateChangeListener =
            object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    v.removeOnAttachStateChangeListener(this)
                    if (isAttachedToWindow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        TransitionManager.endTransitions(this@PopupContainer)
                    }
                }
            }
    }

    companion object {
        /**
         * Looked up once per process: the three-argument getMaxAvailableHeight only up to API 23,
         * and null when the lookup fails.
         */
        private val maxAvailableHeightMethod = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            try {
                PopupWindow::class.java.getDeclaredMethod(
                    "getMaxAvailableHeight",
                    View::class.java,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType
                )
            } catch (ex: NoSuchMethodException) {
                ex.printStackTrace()
                null
            }
        } else {
            null
        }

        /**
         * Made accessible so that the constructor can invoke it; null when PopupWindow does not
         * declare it.
         */
        private val computeAnimationResourceMethod =
            try {
                PopupWindow::class.java.getDeclaredMethod("computeAnimationResource").apply {
                    isAccessible = true
                }
            } catch (ex: NoSuchMethodException) {
                ex.printStackTrace()
                null
            }
    }
}
