/*
 * Creates the tool floor's view holder from one shared layout, and an app config flag read once
 * per factory chooses between the grid holder and the legacy holder. The grid holder hosts a
 * RecyclerView with a SpanLayoutManager and a ToolAdapter. On each bind it sets the span and peek
 * values from the item count and then passes the items to the adapter. The legacy holder changes
 * only the item layout, peek percent, spacing, padding and its card styling.
 */
package app.floor

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SpanLayoutManager
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import env.BaseProvider
import env.RuntimeManager
import floor.widgets.WidgetViewHolder
import kotlin.math.max
import resid.R

class ToolFloorSupport : ViewHolderFactory<WidgetViewHolder<*>>{
    private val useAiUi:Boolean

    init {
        val baseProvider = RuntimeManager.getProvider<BaseProvider>(BaseProvider::class.java)
        // Only a config value equal to true selects the grid holder, and null, a missing provider
        // or any other value selects the legacy one.
        useAiUi = baseProvider?.getAppConfig()?.getValue("useAiUI") == true
    }

    override fun createViewHolder(parent: ViewGroup): WidgetViewHolder<*> {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.floor_tools, parent, false)
        return if (useAiUi) GridViewHolder(view) else LegacyViewHolder(view)
    }

    @Deprecated("use for old ui")
    class LegacyViewHolder(itemView: View) : GridViewHolder(itemView) {
        override val layoutId: Int
            get() = R.layout.item_tool_legacy

        override val peekPercent: Float
            get() = 0.50f

        override fun getTrackScm(viewModel: ToolFloorModel): String {
            return "p4p_icon_show"
        }

        override fun getItemSpacing(context: Context): Int {
            return 0
        }

        override fun getItemPadding(context: Context): Int {
            return 0
        }

        init {
            itemView.setBackgroundResource(R.drawable.bg_floor_tools)
            itemView.clipToOutline = true

            // Requires the parent to have produced MarginLayoutParams, because the cast throws
            // otherwise.
            val layoutParams = itemView.getLayoutParams() as ViewGroup.MarginLayoutParams
            val context = itemView.context
            // 16dp in pixels, rounded
            val dimension = (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics
            ) + 0.5f).toInt()
            layoutParams.marginStart = dimension
            layoutParams.marginEnd = dimension
            itemView.setLayoutParams(layoutParams)
        }
    }

    open class GridViewHolder(itemView: View) : WidgetViewHolder<ToolFloorModel>(itemView) {
        val recyclerView: RecyclerView
        /**
         * Starting at 1 matches the span count given to the layout manager, so a first bind with
         * exactly one item skips reconfiguring.
         */
        private var lastItemCount = 1

        open val layoutId: Int
            @LayoutRes
            get() = R.layout.item_tool

        open val peekPercent: Float
            get() = 0.32f

        /**
         * The open members layoutId, getItemPadding and getItemSpacing are read during
         * construction, so overrides run before the subclass is initialised and must not depend on
         * its state.
         */
        init {
            this.recyclerView = itemView.findViewById<RecyclerView>(R.id.rv_container)

            val context = itemView.context
            val itemPadding = getItemPadding(context)
            val itemSpacing = getItemSpacing(context)
            val layoutManager = SpanLayoutManager(
                context,
                1, itemPadding,
                itemSpacing, orientation = RecyclerView.HORIZONTAL, reverseLayout = false
            )
            recyclerView.setLayoutManager(layoutManager)
            recyclerView.setHasFixedSize(true)

            val adapter = ToolAdapter(this.layoutId)
            recyclerView.setAdapter(adapter)
        }

        override fun onBind(viewModel: ToolFloorModel?) {
            super.onBind(viewModel)
            val toolModel = viewModel?.floorData
            val data = toolModel?.gridItems

            val itemCount = if (data == null) 0 else data.size
            // The layout manager is reconfigured only when the item count differs from the
            // previous bind.
            if (itemCount != lastItemCount) {
                // With up to four items, 3 items give spanCount 3 and peekSize 0, and 0 items
                // still give spanCount 1 through max.
                if (itemCount <= 4) {
                    val manager = recyclerView.getLayoutManager() as? SpanLayoutManager
                    manager?.apply {
                        peekSize = 0
                        spanCount = max(itemCount, 1)
                    }
                } else {
                    // With more than four items, for example 7, spanCount stays at 4 and
                    // peekPercent is 0.32, or 0.50 in the legacy holder.
                    val manager = recyclerView.getLayoutManager() as? SpanLayoutManager
                    if (manager != null) {
                        manager.peekPercent = this.peekPercent
                        manager.spanCount = 4
                    }
                }

                lastItemCount = itemCount
            }

            val adapter = recyclerView.getAdapter() as? ToolAdapter
            // Items are passed to the adapter on every bind, even when the count is unchanged.
            adapter?.updateItems(data, viewModel?.trackParams)
        }

        open fun getItemSpacing(context: Context): Int {
            // At density 2.625, 12dp is 31.5 px, which rounds to 32.
            return (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics
            ) + 0.5f).toInt()
        }

        open fun getItemPadding(context: Context): Int {
            return (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16f, context.resources.displayMetrics
            ) + 0.5f).toInt()
        }

        override fun getTrackScm(viewModel: ToolFloorModel): String {
            return "p4p_icon_show"
        }

        companion object
    }
}
