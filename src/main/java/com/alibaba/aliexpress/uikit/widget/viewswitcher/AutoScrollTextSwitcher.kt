package com.alibaba.aliexpress.uikit.widget.viewswitcher

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.TextSwitcher
import androidx.annotation.IntRange
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.alibaba.aliexpress.uikit.widget.FadingEdgeHelper
import app.ui.widget.FadingEdgeStub
import app.resources.ResourceIds2
import com.alibaba.aliexpress.uikit.widget.viewswitcher.TickCallback
import ticker.TickerGuard
import ticker.TickerLifecycleObserver

class AutoScrollTextSwitcher : TextSwitcher, FadingEdgeHelper.FadingEdgeHost {
    private var texts: Array<CharSequence?>? = null
    private var fadingEdgeHelper: FadingEdgeHelper? = null

    private var currentIndex: Int = 0
    private var textCount: Int = 0
    private var autoScrollEnabled: Boolean = false
    private var scrolling: Boolean = false

    private val ticker: TickerGuard
    private val tickCallback: TickCallback
    private var lifecycleObserver: TickerLifecycleObserver? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        tickCallback = SwitcherTickCallback()
        ticker = TickerGuard(tickCallback)
        initView(context, attrs)
    }

    val currentItem: Int
        get() = currentIndex

    // 不经过渐隐处理，直接绘制子 View
    override fun drawChild2(canvas: Canvas, child: View?, drawingTime: Long): Boolean {
        // Calls the superclass directly and never drawChild, so the fading helper can draw a child
        // through this without re-entering itself.
        return super.drawChild(canvas, child, drawingTime)
    }

    override fun drawChild(canvas: Canvas, child: View?, drawingTime: Long): Boolean {
        val fadingEdgeHelper = this.fadingEdgeHelper
        return if (fadingEdgeHelper != null) {
            // When a helper exists, every child is drawn through it so the fading edges are
            // applied.
            fadingEdgeHelper.draw(canvas, child, drawingTime)
        } else {
            super.drawChild(canvas, child, drawingTime)
        }
    }

    fun registerLifecycle() {
        val context = getContext()
        // Walks the ContextWrapper chain until some context is a LifecycleOwner; if none is found,
        // nothing is registered and auto-scroll stays off.
        val lifecycleOwner = generateSequence(context) {
            (it as? android.content.ContextWrapper)?.baseContext
        }.firstNotNullOfOrNull {
            it as? LifecycleOwner
        }
        lifecycleOwner?.let {
            val lifecycle = it.lifecycle
            // One observer is reused across attach and detach, so it is added again after each
            // removal instead of being recreated; it starts from the lifecycle's current state.
            val observer = lifecycleObserver ?: TickerLifecycleObserver(tickCallback, lifecycle.currentState).also {
                lifecycleObserver = it
            }
            lifecycle.addObserver(observer)
        }
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        fadingEdgeHelper = FadingEdgeHelper(this).apply {
            initAttributes(context, attrs, 0, 0)
        }

        // 初始化时禁用边缘效果
        super.setFadingEdgeLength(0)
        super.setVerticalFadingEdgeEnabled(false)
        super.setHorizontalFadingEdgeEnabled(false)

        // 解析自定义属性
        val a = context.obtainStyledAttributes(
            attrs,
            ResourceIds2.AutoScrollTextSwitcher,
            0,
            0
        )
        val intervalId = ResourceIds2.interval
        // Without the attribute the ticker keeps its own interval; 5000 is used only if the
        // attribute is present but cannot be read as an int.
        if (a.hasValue(intervalId)) {
            setInterval(a.getInt(intervalId, 5 * 1000).toLong())
        }
        a.recycle()
    }

    fun advance() {
        val texts = this.texts
        // With no texts or an empty array nothing changes, and currentIndex stays 0.
        if (texts == null || textCount == 0) return

        // Only more than one item is animated; showCurrentTextAnimated ignores a single item, so
        // it is set in place.
        if (textCount > 1) {
            // 使用带动画的切换
            currentIndex = (currentIndex + 1) % textCount
            showCurrentTextAnimated()
        } else {
            // 只有一项时直接设置，不带动画
            currentIndex = 0
            showCurrentText()
        }
    }

    /**
     * Stops the ticker, recounts from the current array, redraws the kept item, then restarts only
     * if every start condition still holds.
     */
    fun resetTexts() {
        this.stopAutoScroll()
        textCount = texts?.size ?: 0
        if (textCount > 0) {
            // Keeps the shown position when it still fits the new count, otherwise falls back to
            // the first item.
            currentIndex = if (currentIndex < textCount) currentIndex else 0
            // Steps back one so the advance() below lands on the same index: index 2 of 3 becomes
            // 1 and advances back to 2; index 0 becomes -1 and advances to (-1 + 1) % 3 = 0.
            currentIndex = Math.max(-1, currentIndex - 1)
            // 先回退一位再前进，重新显示当前条目
            advance()
        } else {
            currentIndex = 0
        }
        this.startAutoScrollIfReady()
    }

    // 不带动画的立即显示
    fun showCurrentText() {
        val texts = texts
        if (texts != null && textCount > 0) {
            // currentIndex is in [0, textCount) here because resetTexts and advance keep it there
            // whenever textCount > 0.
            setCurrentText(texts[currentIndex])
        }
    }

    // 带动画的切换显示
    fun showCurrentTextAnimated() {
        val texts = texts
        if (texts != null && textCount > 1) {
            setText(texts[currentIndex])
        }
    }

    fun enableAutoScroll() {
        if (!autoScrollEnabled) {
            autoScrollEnabled = true
            startAutoScrollIfReady()
        }
    }

    fun startAutoScrollIfReady() {
        val observer = lifecycleObserver
        // Every condition must hold. A single item never ticks, and without a lifecycle observer,
        // which only exists once a LifecycleOwner was found on attach, auto-scroll never starts.
        if (!scrolling &&
            getVisibility() == View.VISIBLE &&
            isAttachedToWindow &&
            autoScrollEnabled &&
            texts != null &&
            textCount > 1 &&
            observer != null &&
            observer.state.isAtLeast(Lifecycle.State.STARTED)
        ) {
            this.ticker.start()
            this.scrolling = true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.registerLifecycle()
        this.startAutoScrollIfReady()
    }

    override fun onDetachedFromWindow() {
        // Removes the observer before stopping so lifecycle events cannot restart the ticker while
        // detached.
        super.onDetachedFromWindow()
        this.unregisterLifecycle()
        this.stopAutoScroll()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The value is the visibility of changedView, which may be an ancestor;
        // startAutoScrollIfReady still checks this view's own visibility.
        if (visibility == View.VISIBLE) {
            this.startAutoScrollIfReady()
        } else {
            this.stopAutoScroll()
        }
    }

    fun stopAutoScroll() {
        // Also requires autoScrollEnabled, which the shown code never clears, so a ticker started
        // here is always stopped by this call.
        if (scrolling && autoScrollEnabled) {
            this.ticker.stop()
            scrolling = false
        }
    }

    fun unregisterLifecycle() {
        // Does nothing if no observer was ever created. The observer is kept, not cleared, so the
        // next attach reuses it.
        val observer = lifecycleObserver ?: return
        val context = getContext()
        val lifecycleOwner = generateSequence(context) {
            (it as? android.content.ContextWrapper)?.baseContext
        }.firstNotNullOfOrNull {
            it as? LifecycleOwner
        }
        lifecycleOwner?.lifecycle?.removeObserver(observer)
    }

    fun setTexts(texts: MutableList<out CharSequence?>?) {
        // toTypedArray builds a new array on every call, so this overload always resets, and later
        // changes to the list are not seen.
        setTexts(texts?.toTypedArray())
    }

    fun setTexts(texts: Array<CharSequence?>?) {
        // Compared by reference, so changing entries inside the array already set does not reset
        // or redraw; passing null when none is set does nothing.
        if (this.texts !== texts) {
            this.texts = texts
            this.resetTexts()
        }
    }

    /**
     * Forwards ticker and lifecycle events to the switcher, so ticks and restarts go through the
     * same guards as direct calls.
     */
    private inner class SwitcherTickCallback : TickCallback {
        override fun onTick() {
            this@AutoScrollTextSwitcher.advance()
        }

        override fun isRunning(): Boolean {
            // Reports the switcher's own flag, so the ticker and the switcher agree on whether
            // scrolling is active.
            return this@AutoScrollTextSwitcher.scrolling
        }

        override fun onStop() {
            this@AutoScrollTextSwitcher.stopAutoScroll()
        }

        override fun onStart() {
            this@AutoScrollTextSwitcher.startAutoScrollIfReady()
        }

        override fun onDetach() {
            this@AutoScrollTextSwitcher.unregisterLifecycle()
        }
    }


    override fun drawContent(canvas: Canvas) {
        FadingEdgeStub.dispatchSuperDraw(this, canvas)
    }

    /**
     * Returns the strength, between 0.0 and 1.0, of the bottom fading edge.
     */
    override fun getBottomFadingEdgeStrength(): Float {
        return super.getBottomFadingEdgeStrength()
    }

    /**
     * Offsets the vertical placement of the bottom edge by the bottom edge's inset.
     *
     * @return The bottom offset before applying any scroll offset
     */
    override fun getBottomPaddingOffset(): Int {
        return this.getPaddingBottom()
    }

    /**
     * Returns the bottom fading edge inset in pixels.
     *
     * @see .setFadingPaddingBottom
     * @see .setFadingPaddingVertical
     * @see .setFadingEdgeLength
     * @see .getVerticalFadingEdgeLength
     * @see .isVerticalFadingEdgeEnabled
     * @see .setVerticalFadingEdgeEnabled
     */
    fun getFadingPaddingBottom(): Int {
        // The helper may be absent while the superclass constructor runs, because overrides can be
        // called before initView; these getters then return 0 or false.
        return if (this.fadingEdgeHelper == null) 0 else fadingEdgeHelper!!.bottomPadding
    }

    /**
     * Returns the end fading edge inset in pixels.
     *
     * @see .setFadingPaddingEnd
     * @see .setFadingPaddingHorizontal
     * @see .setFadingEdgeLength
     * @see .getHorizontalFadingEdgeLength
     * @see .isHorizontalFadingEdgeEnabled
     * @see .setHorizontalFadingEdgeEnabled
     */
    fun getFadingPaddingEnd(): Int {
        return if (this.fadingEdgeHelper == null) 0 else fadingEdgeHelper!!.rightPadding
    }

    /**
     * Returns the start fading edge inset in pixels.
     *
     * @see .setFadingPaddingStart
     * @see .setFadingPaddingHorizontal
     * @see .setFadingEdgeLength
     * @see .getHorizontalFadingEdgeLength
     * @see .isHorizontalFadingEdgeEnabled
     * @see .setHorizontalFadingEdgeEnabled
     */
    fun getFadingPaddingStart(): Int {
        return if (this.fadingEdgeHelper == null) 0 else fadingEdgeHelper!!.leftPadding
    }

    /**
     * Returns the top fading edge inset in pixels.
     *
     * @see .setFadingPaddingTop
     * @see .setFadingPaddingVertical
     * @see .setFadingEdgeLength
     * @see .getVerticalFadingEdgeLength
     * @see .isVerticalFadingEdgeEnabled
     * @see .setVerticalFadingEdgeEnabled
     */
    fun getFadingPaddingTop(): Int {
        return if (this.fadingEdgeHelper == null) 0 else fadingEdgeHelper!!.topPadding
    }

    /**
     * Returns the size (in pixels) of the horizontal faded edges used to indicate that more
     * content in this view is visible.
     *
     * @see .isHorizontalFadingEdgeEnabled
     * @see .setHorizontalFadingEdgeEnabled
     * @see .setFadingEdgeLength
     */
    override fun getHorizontalFadingEdgeLength(): Int {
        return if (this.fadingEdgeHelper == null)
            0
        else
            fadingEdgeHelper!!.horizontalFadingLength
    }

    /**
     * Returns the strength, between 0.0 and 1.0, of the left fading edge.
     */
    override fun getLeftFadingEdgeStrength(): Float {
        return super.getLeftFadingEdgeStrength()
    }

    /**
     * Offsets the horizontal placement of the left edge by the start edge's inset.
     *
     * @return The left offset before applying any scroll offset
     */
    override fun getLeftPaddingOffset(): Int {
        // Negative on the left and top and positive on the right and bottom, so fading reaches
        // into the padding: paddingLeft 8 gives -8.
        return -this.getPaddingLeft()
    }

    /**
     * Returns the strength, between 0.0 and 1.0, of the right fading edge.
     */
    override fun getRightFadingEdgeStrength(): Float {
        return super.getRightFadingEdgeStrength()
    }

    /**
     * Offsets the horizontal placement of the right edge by the end edge's inset.
     *
     * @return The right offset before applying any scroll offset
     */
    override fun getRightPaddingOffset(): Int {
        return this.getPaddingRight()
    }

    /**
     * Returns the strength, between 0.0 and 1.0, of the top fading edge.
     */
    override fun getTopFadingEdgeStrength(): Float {
        return super.getTopFadingEdgeStrength()
    }

    /**
     * Offsets the vertical placement of the top edge by the top edge's inset.
     *
     * @return The top offset before applying any scroll offset
     */
    override fun getTopPaddingOffset(): Int {
        return -this.getPaddingTop()
    }

    /**
     * Returns the size (in pixels) of the vertical faded edges used to indicate that more
     * content in this view is visible.
     *
     * @see .isVerticalFadingEdgeEnabled
     * @see .setVerticalFadingEdgeEnabled
     * @see .setFadingEdgeLength
     */
    override fun getVerticalFadingEdgeLength(): Int {
        return if (this.fadingEdgeHelper == null)
            0
        else
            fadingEdgeHelper!!.verticalFadingLength
    }

    /**
     * Indicate whether the host is faded at the horizontal edges.
     *
     * @return true if both horizontal edges are currently faded, false otherwise
     * @see .getHorizontalFadingEdgeLength
     * @see .setHorizontalFadingEdgeEnabled
     * @see .setFadingEdgeLength
     */
    override fun isHorizontalFadingEdgeEnabled(): Boolean {
        return if (this.fadingEdgeHelper == null)
            false
        else
            fadingEdgeHelper!!.isHorizontalFading
    }

    /**
     * Returns true if the padding is not clipped, false otherwise.
     *
     * @see .setClipToPadding
     */
    override fun isPaddingOffsetRequired(): Boolean {
        // The platform applies the padding offsets only when this is true, which here means only
        // when clipToPadding is off.
        return !this.getClipToPadding()
    }

    /**
     * Indicate whether the host is faded at the vertical edges.
     *
     * @return true if both vertical edges are currently faded, false otherwise
     * @see .getVerticalFadingEdgeLength
     * @see .setVerticalFadingEdgeEnabled
     * @see .setFadingEdgeLength
     */
    override fun isVerticalFadingEdgeEnabled(): Boolean {
        return if (this.fadingEdgeHelper == null)
            false
        else
            fadingEdgeHelper!!.isVerticalFading
    }

    /**
     * Always apply fading at full strength.
     *
     * @param alwaysFading `true` to always fade, `false` otherwise
     * @see .setFadingStartAlpha
     * @see .setFadingEndAlpha
     */
    fun setAlwaysFading(alwaysFading: Boolean) {
        // Setters do nothing until the helper exists.
        if (this.fadingEdgeHelper != null) fadingEdgeHelper!!.isForceFullStrength = alwaysFading
    }

    /**
     * Set the gravity for fading edges.
     *
     * @param gravity gravity of the fading edges
     */
    fun setFadingEdgeGravity(gravity: Int) {
        if (this.fadingEdgeHelper != null) fadingEdgeHelper!!.gravity = gravity
    }

    /**
     * @param length Length of the fading edge in pixels.
     * @see .setHorizontalFadingEdgeEnabled
     * @see .setVerticalFadingEdgeEnabled
     * @see .getHorizontalFadingEdgeLength
     * @see .getVerticalFadingEdgeLength
     */
    override fun setFadingEdgeLength(length: Int) {
        if (this.fadingEdgeHelper != null) fadingEdgeHelper!!.fadingEdgeLength = length
    }

    /**
     * Sets the alpha used at the end of the fading edge.
     *
     * @param alpha the alpha value used at the end of the fading edge
     */
    fun setFadingEndAlpha(@IntRange alpha: Int) {
        if (this.fadingEdgeHelper != null) fadingEdgeHelper!!.setEndAlpha(alpha)
    }

    /**
     * Sets the size in pixels of the bottom padding used to inset the bottom fading edge.
     *
     * @param padding size in pixels of the bottom fading padding
     * @see .getFadingPaddingBottom
     * @see .setFadingPaddingVertical
     */
    fun setFadingPaddingBottom(padding: Int) {
        if (this.fadingEdgeHelper != null) fadingEdgeHelper!!.setBottomPadding(padding)
    }

    /**
     * Sets the size in pixels of the end padding used to inset the end fading edge.
     *
     * @param padding size in pixels of the end fading padding
     * @see .getFadingPaddingEnd
     * @see .setFadingPaddingHorizontal
     */
    fun setFadingPaddingEnd(padding: Int) {
        if (this.fadingEdgeHelper != null) fadingEdgeHelper!!.setRightPadding(padding)
    }

    /**
     * Sets the size in pixels of the start and end padding used to inset the horizontal
     * fading edges.
     *
     * @param padding size in pixels of the horizontal fading padding
     * @see .getFadingPaddingStart
     * @see .getFadingPaddingEnd
     * @see .setFadingPaddingStart
     * @see .setFadingPaddingEnd
     */
    fun setFadingPaddingHorizontal(padding: Int) {
        if (this.fadingEdgeHelper != null) fadingEdgeHelper!!.setHorizontalPadding(padding)
    }

    /**
     * Sets the size in pixels of the start padding used to inset the start fading edge.
     *
     * @param padding size in pixels of the start fading padding
     * @see .getFadingPaddingStart
     * @see .setFadingPaddingHorizontal
     */
    fun setFadingPaddingStart(padding: Int) {
        if (this.fadingEdgeHelper != null) fadingEdgeHelper!!.setLeftPadding(padding)
    }

    /**
     * Sets the size in pixels of the top padding used to inset the top fading edge.
     *
     * @param padding size in pixels of the top fading padding
     * @see .getFadingPaddingTop
     * @see .setFadingPaddingVertical
     */
    fun setFadingPaddingTop(padding: Int) {
        if (this.fadingEdgeHelper != null) fadingEdgeHelper!!.setTopPadding(padding)
    }

    /**
     * Sets the size in pixels of the top and bottom padding used to inset the vertical
     * fading edges.
     *
     * @param padding size in pixels of the vertical fading padding
     * @see .getFadingPaddingTop
     * @see .getFadingPaddingBottom
     * @see .setFadingPaddingTop
     * @see .setFadingPaddingBottom
     */
    fun setFadingPaddingVertical(padding: Int) {
        if (this.fadingEdgeHelper != null) fadingEdgeHelper!!.setVerticalPadding(padding)
    }

    /**
     * Sets the alpha used at the beginning of the fading edge.
     *
     * @param alpha the alpha value used at the beginning of the fading edge
     */
    fun setFadingStartAlpha(@IntRange alpha: Int) {
        if (this.fadingEdgeHelper != null) fadingEdgeHelper!!.setStartAlpha(alpha)
    }

    /**
     * Indicate whether the host is faded at the horizontal edges.
     *
     * @param horizontalFadingEdgeEnabled `true` if both horizontal edges should be
     * faded, `false` otherwise
     * @see .getHorizontalFadingEdgeLength
     * @see .isHorizontalFadingEdgeEnabled
     * @see .setFadingEdgeLength
     */
    override fun setHorizontalFadingEdgeEnabled(horizontalFadingEdgeEnabled: Boolean) {
        if (this.fadingEdgeHelper != null) fadingEdgeHelper!!.setFillHorizontal(horizontalFadingEdgeEnabled)
    }

    /**
     * 设置轮播间隔时间
     */
    fun setInterval(interval: Long) {
        // Applies to the ticker right away, including when it is called from initView before
        // auto-scroll starts.
        this.ticker.setInterval(interval)
    }

    /**
     * Indicate whether the host is faded at the vertical edges.
     *
     * @param verticalFadingEdgeEnabled `true` if both vertical edges should be
     * faded, `false` otherwise
     * @see .getVerticalFadingEdgeLength
     * @see .isVerticalFadingEdgeEnabled
     * @see .setFadingEdgeLength
     */
    override fun setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled: Boolean) {
        if (this.fadingEdgeHelper != null) fadingEdgeHelper!!.setFillVertical(verticalFadingEdgeEnabled)
    }
}
