/*
 * Gives each distinct floorName of "pelrito" floors its own view type, and onCreateViewHolder maps
 * that type back to the name to find the stored template and item view factory. Each holder is
 * also recorded under that name by weak reference. prepare fills the template store and asks the
 * router to download anything missing or older. The listener registered in init stores newly
 * finished or updated templates and pushes them into every live holder under that name through
 * setTemplate. A holder renders through its DXRootView once it has one; until then bind falls back
 * to a view from its ItemViewFactory.
 */
package com.alibaba.global.floorcontainer.support

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import app.config6.AppFlags
import app.config6.FloorLogger
import app.floor4.Floor
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.floorcontainer.widget.BaseFloorDelegate
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.PelriToEngineRouter
import com.taobao.android.dinamicx.notification.DXNotificationResult
import com.taobao.android.dinamicx.notification.IDXNotificationListener
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import java.lang.ref.WeakReference

/**
 * Maps each "pelrito" floor to a PelriTo template by floorName, keeps fetched templates by name,
 * and pushes newer templates into live holders when downloads finish.
 */
abstract class PelriToAdapterDelegate(val engineRouter: PelriToEngineRouter) :
  BaseFloorDelegate<PelriToAdapterDelegate.DxViewHolder>() {

  /**
   * The listener in init forwards every router notification here first; onTemplatesNeedDownload
   * runs just before the router starts downloading, and onTemplateFetchFailed runs once for each
   * template prepare could not fetch.
   */
  interface Callback : IDXNotificationListener {
    fun onTemplatesNeedDownload(templateList: List<DXTemplateItem>)

    fun onTemplateFetchFailed(template: DXTemplateItem?)
  }

  companion object {}

  /**
   * Starts at 1 and only grows, so a type is issued once per distinct floorName and never reused.
   */
  private var nextViewType: Int = 1

  /**
   * Keyed by template name; filled by prepare and by the notification listener, and a later fetch
   * replaces the entry.
   */
  private val templateItems: MutableMap<String, DXTemplateItem> = mutableMapOf()
  /**
   * Maps a view type to a floorName, and that name is then used as the key into templateItems,
   * viewFactories and holdersByKey.
   */
  private val viewTypeKeys: MutableMap<Int, String> = mutableMapOf()
  /**
   * Weak references do not keep holders alive; a collected holder yields null from get() and is
   * skipped when templates are pushed.
   */
  private val holdersByKey: MutableMap<String, MutableList<WeakReference<DxViewHolder>>> =
    mutableMapOf()

  /**
   * Supplies the view bind shows while a holder has no DXRootView.
   */
  interface ItemViewFactory {
    fun createView(parent: ViewGroup): View

    fun bindView(itemView: View, viewModel: Floor?)
  }

  private val viewFactories: MutableMap<String, ItemViewFactory> = mutableMapOf()

  /**
   * Passed to every setTemplate call; when true, the holder uses engine.preCreateView instead of
   * router.createView.
   */
  @JvmField var preCreate: Boolean = false

  var callback: Callback? = null

  /**
   * Example: floors named "a", "b", "a" get types 1, 2, 1. The lookup scans every issued type
   * linearly.
   */
  override fun getItemType(viewModel: Floor): Int? {
    if (viewModel.floorType == "pelrito") {
      // A repeated floorName gets the type already issued for it, so its holders can be recycled.
      // Other floor types get null.
      viewTypeKeys.entries.firstOrNull { it.value == viewModel.floorName }?.let { return it.key }
      val viewType = nextViewType++
      viewTypeKeys[viewType] = viewModel.floorName
      return viewType
    }
    return null
  }

  /**
   * Only types issued by getItemType are known here; any other type throws.
   */
  final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DxViewHolder {
    val templateName = viewTypeKeys[viewType]
    if (templateName != null) {
      if (AppFlags.isLogEnabled()) {
        FloorLogger.log(
          "PelriToAdapterDelegate",
          "onCreateViewHolder templateKey: $templateName, template: ${templateItems.get(templateName)}"
        )
      }
      val holder = createViewHolder(FrameLayout(parent.context))
      holder.delegate = this
      holder.viewFactory = viewFactories[templateName]
      val template = templateItems[templateName]
      // If prepare has not stored this template yet, the holder starts without a root view and
      // gets one later from the notification listener.
      if (template != null) {
        holder.setTemplate(template, preCreate)
      }
      val list = holdersByKey.getOrPut(templateName) { mutableListOf() }
      // Keeps the same holder from being registered twice under one name.
      if (!list.any { it.get() == holder }) {
        list.add(WeakReference(holder))
      }
      return holder
    }
    throw RuntimeException(
      "ViewType: $viewType not recognized, " +
        "make sure to call prepare with all template list before."
    )
  }

  /**
   * Example: stored v1 and asked for v2 leads to a fetch. If the fetch returns v2, it is stored
   * and nothing is downloaded. If it returns v1, v1 is stored and v2 is queued for download. If it
   * returns null, the failure callback runs and v2 is queued. When the same version is already
   * stored, the template is skipped.
   */
  fun prepare(templateList: List<DXTemplateItem>) {
    val needDownload = mutableListOf<DXTemplateItem>()

    templateList.forEach {
      val existing = templateItems[it.name]
      var needsDownload = true
      if (existing == null || existing.version != it.version) {
        val templateItem = engineRouter.fetchTemplate(it)
        if (templateItem == null) callback?.onTemplateFetchFailed(it)
        if (templateItem != null) {
          // Stored under the name of the fetched item, which may be a different version from the
          // one requested.
          templateItems[templateItem.name] = templateItem
          if (it.version == templateItem.version) {
            needsDownload = false
          }
        }
      } else {
        needsDownload = false
      }
      if (needsDownload) {
        needDownload.add(it)
      }
    }

    if (AppFlags.isLogEnabled()) {
      FloorLogger.log(
        "PelriToAdapterDelegate",
        "prepare ${templateList.joinToString { it.name }}, " +
          "templates: ${templateItems.keys.joinToString()}}"
      )
    }

    // The callback hears about the list before the router is asked to download it; an empty list
    // triggers neither.
    if (needDownload.isNotEmpty()) {
      callback?.onTemplatesNeedDownload(needDownload)
      engineRouter.downLoadTemplates(needDownload)
    }
  }

  // 默认所有卡片都需要在 visible 区域触发
  abstract class DxViewHolder
  /**
   * Java callers also get a constructor without requireVisibleRect.
   */
  @JvmOverloads
  constructor(
    rootView: FrameLayout,
    val engineRouter: PelriToEngineRouter,
    requireVisibleRect: Boolean = true
  ) : NativeFloorDelegate.NativeViewHolder<Floor?>(rootView, requireVisibleRect) {
    // This is the FrameLayout constructor parameter; the rootView property below returns the DX
    // root instead.
    val container = rootView
    /** The delegate that made this holder. */
    var delegate: PelriToAdapterDelegate? = null
    /** The card's root view, once a template made one. */
    val rootView: DXRootView?
      get() = dxRootView

    /** The card's view was attached to the window. */
    open fun onAppear() {}

    /** The card's view was detached from the window. */
    open fun onDisappear() {}

    /** The card came into view or left it; the rect is the part that shows, when known. */
    open fun onVisibilityChanged(attached: Boolean, visibleRect: android.graphics.Rect?) {}

    override fun onViewAttached() {
      super.onViewAttached()
      onAppear()
    }

    override fun onViewDetached() {
      super.onViewDetached()
      onDisappear()
    }

    override fun onAppearanceChanged(appeared: Boolean, rect: android.graphics.Rect?) {
      super.onAppearanceChanged(appeared, rect)
      onVisibilityChanged(appeared, rect)
    }
    // These four fields keep the last bound data, so setTemplate can rebind a holder that was
    // already bound.
    var viewModel: Floor? = null
    var position: Int? = null
    var dxRootView: DXRootView? = null
    var createdView: View? = null
    var viewFactory: ItemViewFactory? = null

    // Each argument that is given replaces the matching live reading from container. The card
    // counts as appeared only when the view is visible, the window is visible and the container is
    // attached.
    open fun updateAppear(
      dxRootView: DXRootView,
      viewVisibility: Int? = null,
      windowVisibility: Int? = null,
      attachedToWindow: Boolean? = null
    ) {
      dispatchAppear(
        dxRootView,
        (viewVisibility ?: container.visibility) == View.VISIBLE &&
          (windowVisibility ?: container.windowVisibility) == View.VISIBLE &&
          (attachedToWindow ?: ViewCompat.isAttachedToWindow(container))
      )
    }

    // The last state sent to the engine; it starts false.
    private var appeared = false

    // The engine is told only when the state flips, so repeated events do not notify it twice; the
    // state still updates when the engine is null.
    open fun dispatchAppear(dxRootView: DXRootView, newAppeared: Boolean) {
      if (newAppeared != this.appeared) {
        if (newAppeared) {
          engineRouter.engine?.onRootViewAppear(dxRootView)
        } else {
          engineRouter.engine?.onRootViewDisappear(dxRootView)
        }
        this.appeared = newAppeared
      }
    }

    // With a root view, this binds through bindRootView and drops any factory view. Without one,
    // it creates the factory view once and reuses it on later binds. With neither, it only records
    // viewModel and position.
    override fun bind(viewModel: Floor?, position: Int, payloads: List<Any>?) {
      if (AppFlags.isLogEnabled()) {
        FloorLogger.log(
          "PelriToAdapterDelegate",
          "PelriToHolder.bind, dxRootView: $dxRootView, viewModel:$viewModel, position: $position"
        )
      }
      this.viewModel = viewModel
      this.position = position
      dxRootView?.let {
        bindRootView(it, viewModel, position, payloads)
        if (createdView != null) {
          container.removeView(createdView)
          createdView = null
        }
      }
        ?: viewFactory?.apply {
            val view = createdView ?: createView(container).apply {
              createdView = this
              container.addView(this, createLayoutParams())
            }
            bindView(view, viewModel)
          }
    }

    // Full width, height wraps the content.
    fun createLayoutParams(): FrameLayout.LayoutParams =
      FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT
      )

    // Called after the new root is installed and rebound; oldRoot is null the first time.
    open fun onRootViewChanged(oldRoot: DXRootView?, newRoot: DXRootView?) {}

    // Payloads are null when the call comes from a rebind after a template swap.
    abstract fun bindRootView(
      dxRootView: DXRootView,
      viewModel: Floor?,
      position: Int,
      payloads: List<Any>?
    )

    abstract fun bindData(dxRootView: DXRootView, data: JSONObject?)

    // Any exception or error result leaves root null, and then nothing changes: the old root and
    // its lifecycle stay in place.
    fun setTemplate(template: DXTemplateItem, preCreate: Boolean) {
      if (AppFlags.isLogEnabled()) {
        FloorLogger.log("PelriToAdapterDelegate", "PelriToHolder.setTemplate template:${template.name}")
      }
      val root =
        kotlin
          .runCatching {
            val result =
              if (preCreate) {
                engineRouter
                  .engine
                  .preCreateView(container.context, template)
              } else {
                engineRouter
                  .createView(container.context, container, template)
              }
            if (!result.hasError()) result.result as DXRootView? else null
          }
          .getOrNull()
      root?.let { newRoot ->
        val originRoot = dxRootView
        // The old root's lifecycle is unregistered so its events stop driving updateAppear.
        originRoot?.let {
          container.removeView(it)
          engineRouter.engine?.registerDXRootViewLifeCycle(it, null)
        }
        container.addView(newRoot, createLayoutParams())
        // Each lifecycle event passes the value it just reported and reads the other states from
        // container.
        engineRouter.engine?.registerDXRootViewLifeCycle(
          newRoot,
          object : DXRootView.DXRootViewLifeCycle() {
            override fun onVisibilityChanged(changedView: View, visibility: Int) {
              updateAppear(newRoot, viewVisibility = visibility)
            }

            override fun onAttachedToWindow() {
              updateAppear(newRoot, attachedToWindow = true)
            }

            override fun onDetachedFromWindow() {
              updateAppear(newRoot, attachedToWindow = false)
            }

            override fun onWindowVisibilityChanged(visibility: Int) {
              updateAppear(newRoot, windowVisibility = visibility)
            }
          }
        )
        // This is set before rebinding so that bind takes the root-view path and removes the
        // factory view.
        this.dxRootView = newRoot
        // A null position means the holder was never bound, so nothing is rebound yet.
        position?.let { bind(viewModel, it, null) }
        this.onRootViewChanged(originRoot, dxRootView)
      }
    }
  }

  /**
   * The delegate and view factory are assigned only after this returns, so they are still null
   * inside the holder's constructor.
   */
  abstract fun createViewHolder(itemView: FrameLayout): DxViewHolder

  /**
   * Registered once, when the delegate is constructed; callback is read each time a notification
   * arrives, so it can be set later.
   */
  init {
    engineRouter.registerNotificationListener(
      object : IDXNotificationListener {
        override fun onNotificationListener(result: DXNotificationResult) {
          if (AppFlags.isLogEnabled()) {
            FloorLogger.info(
              "PelriToAdapterDelegate",
              "onNotificationListener finishedTemplateItems: ${result.finishedTemplateItems?.joinToString { it.name }}"
            )
          }
          callback?.onNotificationListener(result)
          // Each finished download is fetched again, stored, and pushed into every live holder
          // with that name.
          result.finishedTemplateItems?.filterNotNull()?.forEach {
            val template = engineRouter.fetchTemplate(it)
            if (template != null) {
              templateItems[it.name] = template
              holdersByKey[it.name]?.forEach { ref -> ref.get()?.setTemplate(template, preCreate) }
            }
          }
          result.templateUpdateRequestList?.filterNotNull()?.forEach {
            when {
              // Only reason code 1000 with a non-null item is acted on, the same way as a finished
              // download; every other request is ignored.
              it.reason == 1000 && it.item != null -> {
                val update = engineRouter.fetchTemplate(it.item)
                if (update != null) {
                  templateItems[it.item.name] = update
                  holdersByKey[it.item.name]?.forEach { ref -> ref.get()?.setTemplate(update, preCreate) }
                }
              }
              else -> {}
            }
          }
        }
      }
    )
  }
}
