/*
 * Connects a template engine router to floor view holders. The constructor installs a callback
 * that passes notifications with finished templates to onTemplatesLoaded and asks the router to
 * download failed templates again. Each holder renders its floor through the engine, using a width
 * from the owning RecyclerView and a DxContext chained to the adapter's userContext. Holders also
 * pass appear, disappear and visibility changes for their root view on to the engine.
 */
package app.garrarex

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.AEViewHolderHelper
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.floorcontainer.support.PelriToAdapterDelegate
import com.taobao.android.dinamicx.DXRenderOptions
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.PelriToEngineRouter
import com.taobao.android.dinamicx.notification.DXNotificationResult
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.dinamicx.widget.DXWidgetNode
import com.taobao.android.dinamicx.widget.utils.DXScreenTool
import app.config6.FloorLogger
import app.floor3.PelriToViewDelegate
import app.floor3.UltronFloorViewModel
import app.floor4.Floor
import app.view.ScreenBounds
import app.view.isVisibleInRect
import pagecontext.DxContext

/**
 * PelriTo 专用适配器
 * 负责创建 PelriTo ViewHolder 并在模板加载完成后处理更新
 */
open class PelriToFloorAdapter @JvmOverloads constructor(
    engineRouter: PelriToEngineRouter,
    val userContext: DxContext? = null
) : PelriToViewDelegate(engineRouter) {

    // 防死循环机制
    private var retryCount = 0
    /**
     * retryCount rises on every notification, whether or not anything failed, and is never reset.
     * So only the first two notifications (count 0 and 1) can download failures again; from the
     * third on, failures are dropped.
     */
    private val maxRetries = 2
    
    init {
        callback = object : PelriToAdapterDelegate.Callback {
            override fun onTemplatesNeedDownload(templateList: List<DXTemplateItem>) {
            }

            override fun onTemplateFetchFailed(template: DXTemplateItem?) {
            }

            override fun onNotificationListener(result: DXNotificationResult?) {
                // 通知模块的通知，自行处理成功与失败的事件
                if (result != null) {
                    if (result.finishedTemplateItems?.isNotEmpty() == true) {
                        onTemplatesLoaded(result) 
                    }
                }
                
                // 下载失败重试 (Retry Logic)
                val failed = result?.failedTemplateItems
                
                // 限制重试次数，每次通知都计数
                val count = retryCount++
                if (count < maxRetries) {
                    // Asks again for exactly the failed items; a null result gives no download but
                    // still uses up a retry.
                    if (failed?.isNotEmpty() == true) {
                        // 使用 delegate 中的 router 进行重试
                        engineRouter.downLoadTemplates(failed)
                    }
                }
            }
        }
    }

    /**
     * Passes the delegate's cache as the holder's boundViews map, so every holder from this
     * adapter shares it.
     */
    override fun createViewHolder(itemView: FrameLayout): PelriToAdapterDelegate.DxViewHolder {
        return PelriToViewHolder(itemView, engineRouter, cache)
    }

    /**
     * PelriTo ViewHolder
     */
    open class PelriToViewHolder(
        itemView: FrameLayout,
        engineRouter: PelriToEngineRouter,
        boundViews: MutableMap<DXRootView, UltronFloorViewModel>
    ) : PelriToViewDelegate.PelriToViewHolder(
        itemView, engineRouter, boundViews,
        true
    ) {

        private var cachedUserContext: DxContext? = null

        // 父级上下文未变时复用缓存，只更新节点
        val userContext: DxContext
            get() {
                // The parent is the owning adapter's userContext, or null when the delegate is
                // some other type.
                val delegateUserContext = (delegate as? PelriToFloorAdapter)?.userContext
                val cached = cachedUserContext
                // A new context is built only when none exists or the parent no longer equals the
                // adapter's; otherwise the cached one is reused and pointed at the current view
                // model.
                if (cached == null || cached.parent != delegateUserContext) {
                    cachedUserContext = createUserContext(delegateUserContext)
                } else {
                    cached.node = viewModel as? UltronFloorViewModel
                }
                return cachedUserContext!!
            }

        override fun bindData(dxRootView: DXRootView, data: JSONObject?) {
            FloorLogger.info("AEPelriToAdapterDelegate", "renderPelriTo $position")
            // A null position renders as -1; reading userContext here refreshes the context's node
            // on each bind.
            val result = engineRouter.engine.renderTemplate(
                itemView.context,
                dxRootView, dxRootView.dxTemplateItem,
                data, position ?: -1,
                DXRenderOptions.Builder()
                    .withWidthSpec(widthSpec)
                    .withHeightSpec(heightSpec)
                    .withUserContext(userContext)
                    .build()
            )

            if (result.hasError()) {
                FloorLogger.error("AEPelriToAdapterDelegate", "Render error: ${result.dxError}")
            }
        }

        /**
         * 创建 DxContext
         */
        open fun createUserContext(parent: DxContext?): DxContext {
            val context = DxContext(parent)
            context.node = viewModel as? UltronFloorViewModel
            return context
        }

        open val widthSpec: Int
            get() {
                // Falls back to the engine's default spec when there is no owning RecyclerView or
                // it is not measured yet; for example, a RecyclerView measured at 1080 px gives an
                // EXACTLY spec of 1080.
                val rv = AEViewHolderHelper.getOwnerRecyclerView(this) ?: return DXScreenTool.getDefaultWidthSpec()
                if (rv.measuredWidth <= 0) return DXScreenTool.getDefaultWidthSpec()
                return DXWidgetNode.DXMeasureSpec.makeMeasureSpec(rv.measuredWidth, View.MeasureSpec.EXACTLY)
            }

        open val heightSpec: Int
            get() = DXScreenTool.getDefaultHeightSpec()

        override fun onAppear() {
            super.onAppear()
            // The check is posted so it runs after pending layout; the engine is told about the
            // appearance only if the item then intersects the screen rect.
            itemView.post {
                if (itemView.isVisibleInRect(ScreenBounds.screenRect)) {
                    engineRouter.engine?.onRootViewAppear(rootView)
                }
            }
        }

        override fun onDisappear() {
            super.onDisappear()
            engineRouter.engine?.onRootViewDisappear(rootView)
        }

        override fun onVisibilityChanged(attached: Boolean, visibleRect: Rect?) {
            super.onVisibilityChanged(attached, visibleRect)
            rootView ?: return
            if (attached) {
                // An attached item with an empty visible rect counts as hidden, while a null rect
                // on an attached item counts as visible.
                if (visibleRect != null && visibleRect.isEmpty) {
                    dispatchAppear(rootView!!, false)
                } else {
                    dispatchAppear(rootView!!, true)
                }
            } else {
                dispatchAppear(rootView!!, false)
            }
        }

        override fun bind(viewModel: Floor?, position: Int, payloads: List<Any>?) {
            if (rootView == null) {
                // An item with no root view yet gets a one-pixel minimum height, which is set back
                // to 0 once onRootViewChanged receives a non-null root.
                itemView.minimumHeight = 1
            }
            super.bind(viewModel, position, payloads)
        }

        override fun onRootViewChanged(oldRoot: DXRootView?, newRoot: DXRootView?) {
            super.onRootViewChanged(oldRoot, newRoot)
            if (newRoot != null) {
                itemView.minimumHeight = 0
            }
        }
    }

    /**
     * 模板加载完成后的回调，默认不做处理
     */
    open fun onTemplatesLoaded(result: DXNotificationResult?) {
    }
}
