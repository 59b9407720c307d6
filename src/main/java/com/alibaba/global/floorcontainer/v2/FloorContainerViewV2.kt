/*
 * A swipe-to-refresh container that renders a FloorListSource across three areas. Floors from
 * getFloors fill a top sticky container, getPreloadFloors fills a bottom sticky container, and
 * getLoadedFloors goes to the RecyclerView through FloorAdapterHelper, with the first hidden floor
 * shown as a separate body view in the root scroller. BehaviorManager stores the sticky views and
 * floating flags and forwards them to whichever BodyBehavior is present. ViewHolderOffsetHelper
 * tracks the visible rects of floating holders and recomputes them in batches. The view is its own
 * LifecycleOwner, and the LiveData observers registered in setViewModel are bound to that
 * registry.
 */
package com.alibaba.global.floorcontainer.v2

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Region
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.MainThread
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.arch.NetworkState
import com.alibaba.global.floorcontainer.widget.BodyBehavior
import com.alibaba.global.floorcontainer.widget.FloorAdapter
import com.alibaba.global.floorcontainer.widget.FloorAdapter.FloorViewHolder as ViewHolder
import com.alibaba.global.floorcontainer.widget.FloorAdapterHelper
import com.alibaba.global.floorcontainer.widget.ViewOffsetBehavior
import com.alibaba.global.floorcontainer.widget.behavior
import app.floor4.Floor
import app.floor4.FloorListController
import app.floor4.FloorListSource
import app.config6.FloorLogger
import floorcontainer.R
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

/**
 * Lifecycle state starts at INITIALIZED and moves only when this object observes some other
 * owner's lifecycle, because onAny forwards each event to the registry.
 */
class FloorContainerViewV2 : SwipeRefreshLayout, LifecycleOwner, LifecycleObserver {

  /**
   * dx and dy come from RecyclerView scrolls and are 0 for behavior offset changes; the outer
   * offsets are the recycler behavior's current offsets.
   */
  interface ScrollOffsetListener {
    fun onOffsetChanged(
            view: FloorContainerViewV2,
            dx: Int,
            dy: Int,
            outerOffsetX: Int,
            outerOffsetY: Int
    )
  }

  /**
   * stickyBehavior is the recycler's behavior and bodyBehavior is created for the body view.
   * Sticky settings are stored here so they can be replayed onto a behavior that arrives later.
   */
  class BehaviorManager {
    private var topFloating: Boolean = false
    private var bottomFloating: Boolean = false
    private var bodyBehavior: BodyBehavior? = null
    private var bodyView: View? = null
    private var topStickyView: View? = null
    private var bottomStickyView: View? = null
    private var stickyBehavior: BodyBehavior? = null
    private var pendingVisibility: Int? = null

    fun attachBehavior(behavior: BodyBehavior?) {
      behavior?.run {
        placeBelowTop = true
        // Only one behavior handles stickiness, so the recycler's behavior gets it only when no
        // body behavior exists.
        stickyEnabled = bodyBehavior == null
        setTopSticky(this.topStickyView, topFloating)
        setBottomSticky(this@BehaviorManager.bottomStickyView, bottomFloating)
      }
      stickyBehavior = behavior
    }

    /**
     * If no body view exists yet, the visibility is kept and setBody applies it once a view
     * arrives.
     */
    fun setBodyVisibility(visibility: Int) {
      bodyView?.run { this.visibility = visibility }
              ?: run {
                pendingVisibility = visibility
              }
    }

    /**
     * The values are stored first, so a behavior attached later receives the same sticky view and
     * flag.
     */
    fun setTopSticky(view: View?, floating: Boolean) {
      topStickyView = view
      topFloating = floating
      stickyBehavior?.setTopSticky(view, floating)
      bodyBehavior?.setTopSticky(view, floating)
    }

    fun setBottomSticky(view: View?, floating: Boolean) {
      bottomStickyView = view
      bottomFloating = floating
      stickyBehavior?.setBottomSticky(view, floating)
      bodyBehavior?.setBottomSticky(view, floating)
    }

    /**
     * A new BodyBehavior is created only when the view's layout params are CoordinatorLayout
     * params. A null view or other params leave bodyBehavior null, and the recycler behavior then
     * takes stickiness back.
     */
    fun setBody(view: View?) {
      bodyView = view
      // A visibility requested before the body existed is applied once it arrives
      pendingVisibility?.run {
        if (view != null) {
          view.setVisibility(this)
          pendingVisibility = null
        }
      }
      bodyBehavior = (view?.layoutParams as? CoordinatorLayout.LayoutParams)?.run {
        BodyBehavior().also {
          // The body is placed below the top bar itself only when no recycler behavior was
          // attached.
          it.placeBelowTop = stickyBehavior == null
          it.stickyEnabled = true
          it.setTopSticky(this@BehaviorManager.topStickyView, topFloating)
          it.setBottomSticky(bottomStickyView, bottomFloating)
          behavior = it
        }
      }
      // Keeps the rule that exactly one of the two behaviors has stickyEnabled whenever both
      // exist.
      stickyBehavior?.stickyEnabled = bodyBehavior == null
    }

    /**
     * Offsets come only from the recycler's behavior and read 0 when none was attached.
     */
    fun getTopAndBottomOffset(): Int {
      return stickyBehavior?.topAndBottomOffset ?: 0
    }

    fun getLeftAndRightOffset(): Int {
      return stickyBehavior?.leftAndRightOffset ?: 0
    }

    /**
     * When no recycler behavior is attached, the listener is never registered and gets no
     * callbacks.
     */
    fun addOffsetListener(listener: ViewOffsetBehavior.OffsetListener) {
      stickyBehavior?.addOffsetListener(listener)
    }

    fun removeOffsetListener(listener: ViewOffsetBehavior.OffsetListener) {
      stickyBehavior?.removeOffsetListener(listener)
    }
  }

  companion object {}

  private var viewModel: FloorListSource? = null
  private var topStickyEnabled = false
  private var bottomStickyEnabled = false
  private val lifecycleRegistry = LifecycleRegistry(this)
  private val behaviorManager = BehaviorManager()
  /**
   * Holds both sticky and body holders, keyed by their Floor, so a holder can be found and reused
   * when the same floor arrives again.
   */
  private val holders = mutableMapOf<Floor?, ViewHolder>()
  private var bodyFloor: Floor? = null
  private var topStickyFloors: List<Floor>? = null
  private var bottomStickyFloors: List<Floor>? = null
  private var topFloating: Boolean = false
  private var bottomFloating: Boolean = false
  /**
   * Adapter requests reach the source only when it is a FloorListController; onEmpty does nothing.
   */
  private val floorAdapterHelper = FloorAdapterHelper(object : FloorAdapter.FloorCallback {
    override fun onEmpty(force: Boolean) {
    }

    override fun reload(force: Boolean) {
      (viewModel as? FloorListController)?.reloadFloors(force)
    }

    override fun load(force: Boolean) {
      (viewModel as? FloorListController)?.loadFloors(force)
    }
  })
  /**
   * The original progress offsets are cached, so repeated inset passes add safeInsetTop to the
   * originals instead of piling up.
   */
  private var progressStartOffsetCache: Int? = null
  private var progressEndOffsetCache: Int? = null

  /**
   * Returns null for a null or empty list, otherwise the shared isPlaceholder flag. For example,
   * [true, true] gives true, while [true, false] throws.
   */
  private fun resolveFloating(data: List<Floor>?): Boolean? {
    var result: Boolean? = null
    data?.forEach {
      if (result == null) {
        result = it.isPlaceholder
      } else if (result != it.isPlaceholder) {
        throw IllegalArgumentException("All items in data should have the same isFloating value.")
      }
    }
    return result
  }

  private val location = IntArray(2)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    // System window insets are consumed here, so children do not receive them.
    ViewCompat.setOnApplyWindowInsetsListener(this, object : androidx.core.view.OnApplyWindowInsetsListener {
      override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val result = insets.consumeSystemWindowInsets()
        result?.run {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isEnabled) {
            val safeInsetTop = rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
            getLocationInWindow(location)
            // Move the refresh indicator below the display cutout
            if (location[1] < safeInsetTop) {
              // For example, with a cached start offset of -40 and a safe inset of 80, the
              // indicator starts at 40.
              setProgressViewOffset(false,
                      (progressStartOffsetCache ?: progressViewStartOffset.also { progressStartOffsetCache = it }) + safeInsetTop,
                      (progressEndOffsetCache ?: progressViewEndOffset.also { progressEndOffsetCache = it }) + safeInsetTop)
            }
          }
        }
        return result
      }
    })
    // Runs after the insets listener is installed.
    initView(context, attrs, 0)
  }

  /**
   * Order matters: the layout must be inflated before any findViewById, and the offset helper is
   * created after the recycler exists because its init registers on it. Refresh stays disabled
   * unless the refreshEnabled attribute is true.
   */
  fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    inflate(context, R.layout.floor_container_view_v2, this)
    context.obtainStyledAttributes(attrs, R.styleable.FloorContainerViewV2,
            defStyleAttr, 0)?.run {
      isEnabled = getBoolean(R.styleable.FloorContainerViewV2_refreshEnabled, false)
      topStickyEnabled = getBoolean(R.styleable.FloorContainerViewV2_topStickyEnabled, topStickyEnabled)
      bottomStickyEnabled = getBoolean(R.styleable.FloorContainerViewV2_bottomStickyEnabled, bottomStickyEnabled)
      recycle()
    }

    // Drawing of the coordinator's children goes through drawStickyChild, so content under
    // non-floating sticky bars is clipped out.
    findViewById<AlgFCCoordinatorLayout>(R.id.coordinator_layout).onDrawChildListener = { canvas, child, drawingTime ->
      drawStickyChild(canvas, child, drawingTime)
    }
    setOnRefreshListener {
      viewModel?.refresh()
    }
    floorAdapterHelper.attachRecyclerView(findViewById(R.id.recycler_view))

    // Becomes null if the recycler's behavior is not a BodyBehavior, and then no offsets or offset
    // listeners are available.
    behaviorManager.attachBehavior(findViewById<RecyclerView>(R.id.recycler_view).behavior as? BodyBehavior)

    viewHolderOffsetHelper = ViewHolderOffsetHelper(this, behaviorManager)
    lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
  }

  /**
   * For non-paged lists, hidden floors are removed from what the adapter gets, and only the first
   * becomes the body at index 1 of rootScroller. For example, [A, H1, B, H2] submits [A, B], makes
   * H1 the body, ignores H2 and logs a warning. A PagedList passes through unchanged.
   */
  private fun setBody(data: List<Floor>?) {
    var filteredFloors: MutableList<Floor>? = null
    var hiddenFloors: MutableList<Floor>? = null
    if (data !is PagedList<*> && data != null) {
      data.forEach {
        if (it.isHidden) {
          if (filteredFloors == null) {
            // The copy is made only when a hidden floor turns up, so lists with none are submitted
            // as the same instance.
            filteredFloors = data.toMutableList()
          }
          filteredFloors?.remove(it)
          if (hiddenFloors == null) {
            hiddenFloors = mutableListOf()
          }
          hiddenFloors?.add(it)
        }
      }
    }
    val nonHiddenData = filteredFloors ?: data
    floorAdapterHelper.submitList(nonHiddenData)
    if (hiddenFloors?.size ?: 0 > 1) {
      FloorLogger.logger.warn("FloorContainerView2", "Scrollable FloorViewModel only support one now.")
    }
    val newFloor = hiddenFloors?.getOrNull(0)
    val holder = updateHolder(newFloor,
            bodyFloor,
            findViewById<AlgScrollerLayout>(R.id.rootScroller),
            1)
    // bodyFloor is kept only when a holder exists, so a floor that fails to create a view is not
    // remembered.
    bodyFloor = holder?.run { newFloor }
    behaviorManager.setBody(holder?.itemView)
  }

  /**
   * Reading topStickyContainer here creates and inserts the container on the first call, even when
   * data is null.
   */
  private fun setTopSticky(data: List<Floor>?) {
    topFloating = resolveFloating(data) ?: false
    topStickyFloors = updateHolders(data, topStickyFloors, topStickyContainer, 0)
            ?.mapIndexedNotNull { index, holder -> holder?.let { data?.getOrNull(index) } }
    behaviorManager.setTopSticky(topStickyContainer, topFloating)
    findViewById<AlgFCCoordinatorLayout>(R.id.coordinator_layout).requestLayout()
  }

  private fun setBottomSticky(data: List<Floor>?) {
    bottomFloating = resolveFloating(data) ?: false
    bottomStickyFloors = updateHolders(data, bottomStickyFloors, bottomStickyContainer, 0)
            ?.mapIndexedNotNull { index, holder -> holder?.let { data?.getOrNull(index) } }
    behaviorManager.setBottomSticky(bottomStickyContainer, bottomFloating)
  }

  /**
   * Removes all body and sticky holders. It also creates the sticky containers if they did not
   * exist yet.
   */
  fun clearFloors() {
    setBody(null)
    setTopSticky(null)
    setBottomSticky(null)
  }

  private val topStickyContainerDelegate = lazy {
    LinearLayout(context).apply {
      orientation = LinearLayout.VERTICAL
      tag = "top_sticky"
      // Inserted at index 1, or 2 when a body floor exists, capped at childCount. For example, a
      // body and only 1 child gives index 1.
      this@FloorContainerViewV2.findViewById<AlgFCCoordinatorLayout>(R.id.coordinator_layout).addView(this,
              min(1 + (if (bodyFloor == null) 0 else 1),
                      this@FloorContainerViewV2.findViewById<AlgFCCoordinatorLayout>(R.id.coordinator_layout).childCount),
              CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }
  }
  private val topStickyContainer: LinearLayout by topStickyContainerDelegate
  private val bottomStickyContainerDelegate = lazy {
    LinearLayout(this.context).apply {
      orientation = LinearLayout.VERTICAL
      tag = "bottom_sticky"
      // Index -1 appends the container, so it comes after the other children, and gravity pins it
      // to the bottom.
      this@FloorContainerViewV2.findViewById<AlgFCCoordinatorLayout>(R.id.coordinator_layout).addView(this,
              -1,
              CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                      .apply {
                        gravity = Gravity.BOTTOM
                      })
    }
  }
  private val bottomStickyContainer: LinearLayout by bottomStickyContainerDelegate

  /**
   * Walks max(new, current) indices so that extra old holders get removed. curPosition advances
   * only where a holder remains, so it follows the real child index in parent. Returns null for an
   * empty new list, otherwise one entry per new floor, with null where no holder was created.
   */
  private fun updateHolders(newVms: List<Floor>?,
                            currentVms: List<Floor>?,
                            parent: ViewGroup,
                            position: Int): ArrayList<ViewHolder?>? {
    val newHolderCount = newVms?.size ?: 0
    val currentHolderCount = currentVms?.size ?: 0
    var holders: ArrayList<ViewHolder?>? = null
    if (newHolderCount > 0) {
      holders = ArrayList()
    }
    val endIndex = max(newHolderCount, currentHolderCount)
    var index = 0
    var curPosition = position
    while (index < endIndex) {
      val holder = updateHolder(newVm = newVms?.getOrNull(index),
              currentVm = currentVms?.getOrNull(index),
              parent = parent,
              position = curPosition)
      if (holder != null) {
        curPosition++
      }
      if (index < newHolderCount) {
        holders?.add(holder)
      }
      index++
    }
    return holders
  }

  /**
   * Precondition: currentVm's view sits at position in parent. A holder is reused when
   * isItemTheSame holds and rebound only if the content differs; otherwise the old view is removed
   * and a new holder is created in its place.
   */
  private fun updateHolder(newVm: Floor?,
                           currentVm: Floor?,
                           parent: ViewGroup,
                           position: Int): ViewHolder? {
    var holder: ViewHolder? = null
    if (newVm == null) {
      currentVm?.run {
        holders.remove(currentVm)?.run {
          parent.removeViewAt(position)
          viewHolderOffsetHelper.onHolderRemoved(this)
        }
      }
    } else {
      // The holder is removed before any reuse so that it can be stored again under newVm's key.
      val curHolder = holders.remove(currentVm)
      if (curHolder != null) {
        if (currentVm?.isItemTheSame(newVm) == true) {
          if (!currentVm.isContentTheSame(newVm)) {
            floorAdapterHelper.bindViewHolder(newVm, curHolder)
          }
          holders.put(newVm, curHolder)
          return curHolder
        }
        parent.removeViewAt(position)
        viewHolderOffsetHelper.onHolderRemoved(curHolder)
      }
      // createViewHolder may give null; then nothing is inserted and callers treat that index as
      // having no holder.
      holder = floorAdapterHelper.createViewHolder(newVm, parent, position)
      if (holder != null) {
        holders.put(newVm, holder!!)
        floorAdapterHelper.bindViewHolder(newVm, holder!!)
        viewHolderOffsetHelper.onHolderAdded(holder!!)
      }
    }
    return holder
  }

  /**
   * With refresh disabled and an AT_MOST height, the view wraps its coordinator. For example,
   * AT_MOST 1000 with 20+20 padding and a coordinator measuring 600 becomes EXACTLY 640.
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var measuredSpec = heightMeasureSpec
    if (!isEnabled && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
      val verticalPadding = paddingTop + paddingBottom
      findViewById<AlgFCCoordinatorLayout>(R.id.coordinator_layout).measure(
              widthMeasureSpec,
              MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - verticalPadding, MeasureSpec.AT_MOST))
      measuredSpec = MeasureSpec.makeMeasureSpec(
              findViewById<AlgFCCoordinatorLayout>(R.id.coordinator_layout).measuredHeight + verticalPadding,
              MeasureSpec.EXACTLY)
    }
    super.onMeasure(widthMeasureSpec, measuredSpec)
  }

  override fun setEnabled(enabled: Boolean) {
    if (enabled != isEnabled) {
      // onMeasure depends on isEnabled, so toggling it must trigger a new measure.
      requestLayout()
    }
    super.setEnabled(enabled)
  }

  @MainThread
  fun setViewModel(value: FloorListSource?) {
    // Setting the same instance again does nothing. Otherwise every observer of the old source is
    // removed before the swap, so no stale updates arrive.
    if (viewModel != value) {
      viewModel?.run {
        getFloors().removeObservers(this@FloorContainerViewV2)
        getPreloadFloors().removeObservers(this@FloorContainerViewV2)
        getLoadedFloors().removeObservers(this@FloorContainerViewV2)
        getState().removeObservers(this@FloorContainerViewV2)
        // The run block yields the old source as a controller, or null, and that decides whether
        // the controller-only observers are removed.
        this as? FloorListController
      }?.run {
        bodyHidden.removeObservers(this@FloorContainerViewV2)
        footerState.removeObservers(this@FloorContainerViewV2)
        headerState.removeObservers(this@FloorContainerViewV2)
      }

      viewModel = value
      if (value != null) {
        value.run {
          getFloors().observe(this@FloorContainerViewV2, Observer { setTopSticky(it) })
          getPreloadFloors().observe(this@FloorContainerViewV2, Observer { setBottomSticky(it) })
          getLoadedFloors().observe(this@FloorContainerViewV2, Observer { setBody(it) })
          // Network state drives the spinner only while refresh is enabled.
          getState().observe(this@FloorContainerViewV2, Observer {
            if (isEnabled) {
              isRefreshing = it == NetworkState.running()
            }
          })
        }
        (value as? FloorListController)?.run {
          bodyHidden.observe(this@FloorContainerViewV2, Observer {
            // Only an explicit false shows the body; true or null hide it with GONE.
            behaviorManager.setBodyVisibility(if (it == false) View.VISIBLE else View.GONE)
          })
          footerState.observe(this@FloorContainerViewV2, Observer { floorAdapterHelper.dispatchPartialState(it) })
          headerState.observe(this@FloorContainerViewV2, Observer { floorAdapterHelper.dispatchState(it) })
        }
      } else {
        clearFloors()
      }
    }
  }

  /**
   * Both branches exclude the rectangle from later drawing; clipOutRect is used from O onward.
   */
  private fun clipChild(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      canvas.clipOutRect(left, top, right, bottom)
    } else {
      canvas.clipRect(Rect(left, top, right, bottom), Region.Op.DIFFERENCE)
    }
  }

  /**
   * The sticky containers themselves draw unclipped. Other children lose the area under enabled,
   * non-floating, non-empty sticky bars. The isInitialized checks stop drawing from creating
   * containers, and a single save is paired with one restore.
   */
  private fun drawStickyChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
    val topStickyView = if (topStickyContainerDelegate.isInitialized()) topStickyContainer else null
    val bottomStickyView = if (bottomStickyContainerDelegate.isInitialized()) bottomStickyContainer else null
    if (child === topStickyView || child === bottomStickyView) {
      return super.drawChild(canvas, child, drawingTime)
    }
    var hasClip = false
    if (topStickyEnabled && !topFloating && topStickyView != null && topStickyView.height > 0) {
      hasClip = true
      canvas.save()
      clipChild(canvas,
              topStickyView.left,
              topStickyView.top,
              topStickyView.right,
              topStickyView.bottom)
    }
    if (bottomStickyEnabled && !bottomFloating && bottomStickyView != null && bottomStickyView.height > 0) {
      if (!hasClip) {
        hasClip = true
        canvas.save()
      }
      clipChild(canvas,
              bottomStickyView.left,
              bottomStickyView.top,
              bottomStickyView.right,
              bottomStickyView.bottom)
    }
    return super.drawChild(canvas, child, drawingTime)
            .also {
              if (hasClip) {
                canvas.restore()
              }
            }
  }

  /**
   * The recycler's resting top: coordinator padding plus the recycler's top margin plus the
   * current top sticky height.
   */
  private fun getBodyTopOffset(): Int {
    return findViewById<AlgFCCoordinatorLayout>(R.id.coordinator_layout).paddingTop +
            ((findViewById<RecyclerView>(R.id.recycler_view).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                    ?: 0) +
            ((findViewById<RecyclerView>(R.id.recycler_view).behavior as? BodyBehavior)?.getTopStickyHeight()
                    ?: 0)
  }

  /**
   * Refresh may start only when the recycler sits at its resting top and cannot scroll up any
   * further.
   */
  override fun canChildScrollUp(): Boolean {
    return (findViewById<RecyclerView>(R.id.recycler_view).top < getBodyTopOffset() ||
            findViewById<RecyclerView>(R.id.recycler_view).canScrollVertically(-1))
  }

  override val lifecycle: Lifecycle
    get() = lifecycleRegistry

  @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
  fun onAny(source: LifecycleOwner, event: Lifecycle.Event) {
    lifecycleRegistry.handleLifecycleEvent(event)
  }

  fun getRecyclerView(): RecyclerView {
    return findViewById(R.id.recycler_view)
  }

  /**
   * Assigned in initView, which the constructor always runs.
   */
  private lateinit var viewHolderOffsetHelper: ViewHolderOffsetHelper

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun onPause() {
    viewHolderOffsetHelper.onPause()
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    viewHolderOffsetHelper.onResume()
  }

  /**
   * Tracks holders whose isFloating is true, together with their last visible rect. Non-floating
   * holders just get setVisibleRect(true, null) once. The scroll and offset listeners stay
   * registered only while there are tracked holders or scroll listeners.
   */
  class ViewHolderOffsetHelper(
          val floorContainer: FloorContainerViewV2,
          val behaviorManager: BehaviorManager
  ) {

    private val holderRects = HashMap<ViewHolder, Rect>()
    /**
     * Any layout change of a tracked floating view schedules a rect update.
     */
    private val layoutChangeListener: View.OnLayoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
      scheduleUpdate()
    }
    private val recyclerView: RecyclerView
      get() = floorContainer.getRecyclerView()
    /**
     * The callback holds the helper through a WeakReference, so a pending message does not keep
     * the helper reachable.
     */
    private val handler = Handler(OffsetHandlerCallback(WeakReference(this)))
    private val tmpRect = Rect()
    private val recyclerScrollListener = lazy {
      object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          // Rects are updated only when floating holders exist, but scroll listeners are notified
          // on every scroll.
          if (!holderRects.isEmpty()) {
            scheduleUpdate()
          }
          scrollListeners?.forEach {
            it.onOffsetChanged(floorContainer,
                    dx,
                    dy,
                    behaviorManager.getLeftAndRightOffset(),
                    behaviorManager.getTopAndBottomOffset())
          }
        }
      }
    }
    private val behaviorOffsetListener = lazy {
      ViewOffsetBehavior.OffsetListener { leftAndRightOffset, topAndBottomOffset ->
        if (!holderRects.isEmpty()) {
          scheduleUpdate()
        }
        scrollListeners?.forEach {
          it.onOffsetChanged(floorContainer,
                  0,
                  0,
                  leftAndRightOffset,
                  topAndBottomOffset)
        }
      }
    }
    private var scrollListeners: List<ScrollOffsetListener>? = null
    private var listening = false

    class OffsetHandlerCallback(val helperRef: WeakReference<ViewHolderOffsetHelper>) : Handler.Callback {
      override fun handleMessage(msg: Message): Boolean {
        // Message 0 is the only one handled, and it triggers updateRects.
        if (msg.what == 0) {
          helperRef.get()?.updateRects()
          return true
        }
        return false
      }
    }

    companion object {}

    init {
      // Recycler children attaching or detaching go through the same add and remove paths as
      // sticky holders.
      recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewDetachedFromWindow(view: View) {
          recyclerView.getChildViewHolder(view)?.run {
            if (this is ViewHolder) {
              onHolderRemoved(this)
            }
          }
        }

        override fun onChildViewAttachedToWindow(view: View) {
          recyclerView.getChildViewHolder(view)?.run {
            if (this is ViewHolder) {
              onHolderAdded(this)
            }
          }
        }

      })
    }

    private fun attach() {
      // The listening flag stops double registration. Listeners are added once there is at least
      // one tracked holder or scroll listener.
      if (!listening && (holderRects.size > 0 || scrollListeners?.size ?: 0 > 0)) {
        recyclerView.addOnScrollListener(recyclerScrollListener.value)
        behaviorManager.addOffsetListener(behaviorOffsetListener.value)
        listening = true
      }
    }

    private fun detach() {
      // The listeners are removed only when neither tracked holders nor scroll listeners remain.
      if (listening && holderRects.size == 0 && scrollListeners?.size ?: 0 == 0) {
        recyclerView.removeOnScrollListener(recyclerScrollListener.value)
        behaviorManager.removeOffsetListener(behaviorOffsetListener.value)
        listening = false
      }
    }

    /**
     * Each rect is computed into tmpRect and copied into the stored rect only when it changed. The
     * holder then receives the same stored Rect instance each time.
     */
    private fun updateRects() {
      holderRects.forEach {
        val visibleRect = visibleRect(it.key.itemView, tmpRect)
        if (visibleRect != it.value) {
          it.key.setVisibleRect(true, it.value.also { it.set(visibleRect) })
        }
      }
    }

    /**
     * When getLocalVisibleRect returns false, meaning the view is fully clipped, the rect is
     * emptied.
     */
    private fun visibleRect(view: View, rect: Rect?): Rect {
      return (rect ?: Rect())
              .also { if (!view.getLocalVisibleRect(it)) it.setEmpty() }
    }

    private fun scheduleUpdate() {
      // At most one message is pending, so changes within 200 ms are merged into a single update.
      if (!handler.hasMessages(0)) {
        handler.sendEmptyMessageDelayed(0, 200)
      }
    }

    /**
     * Every removed holder gets its visible rect cleared, but only floating ones were being
     * tracked.
     */
    fun onHolderRemoved(holder: ViewHolder) {
      if (holder.isFloating()) {
        holderRects.remove(holder)
        holder.itemView.removeOnLayoutChangeListener(layoutChangeListener)
        detach()
      }
      holder.setVisibleRect(false, null)
    }

    /**
     * A new entry starts with an empty Rect, so the first update almost always reports a change.
     */
    fun onHolderAdded(holder: ViewHolder) {
      if (holder.isFloating()) {
        holderRects[holder] = Rect()
        holder.itemView.addOnLayoutChangeListener(layoutChangeListener)
        attach()
      } else {
        holder.setVisibleRect(true, null)
      }
    }

    /**
     * Only tracked floating holders receive resume and pause.
     */
    fun onResume() {
      holderRects.forEach {
        it.key.onResume()
      }
    }

    fun onPause() {
      holderRects.forEach {
        it.key.onPause()
      }
    }
  }
}
