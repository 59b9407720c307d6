/*
 * Builds one view per AI to-do tab item, each holding a vertical nested list of to-do entries
 * above a row of actions, and supplies the tab titles. submitItems stores a cap on the number of
 * entries and then replaces the list. Each holder reads that cap from its adapter when it binds
 * and hands it to the nested item adapter together with the item's to-do list. All nested lists
 * share one RecycledViewPool. Action clicks reach the listener paired with whatever tab item the
 * holder has bound at click time.
 */
package com.bralelix.android.seller.home.floor.aitodo

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listadapter.BaseListAdapter
import app.listadapter.BaseViewHolder
import com.alibaba.aliexpress.uikit.widget.ListLayout
import com.bralelix.android.seller.home.data.bean.floor.AiTodoModel
import tabs.TabTitleProvider
import resid.R.layout as LayoutIds
import resid.R.id as ResId

class AiTodoTabAdapter(
    private val mItemRecyclerViewPools: RecyclerView.RecycledViewPool,
    private val mListener: TabActionListener
) : BaseListAdapter<AiTodoModel.TabItem, AiTodoTabAdapter.AiTodoTabViewHolder>(), TabTitleProvider {

    interface TabActionListener {
        fun onActionClick(item: AiTodoModel.TabItem, action: AiTodoModel.Action)
    }

    /**
     * Stays -1 until submitItems runs. Holders also fall back to -1 when their adapter is not an
     * AiTodoTabAdapter.
     */
    private var maxItemCount: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AiTodoTabViewHolder {
        return AiTodoTabViewHolder(parent, mItemRecyclerViewPools, mListener)
    }

    /**
     * The cap is stored before setList, so any binding that the new list triggers already reads
     * the new value.
     */
    fun submitItems(items: List<AiTodoModel.TabItem>?, maxItemCount: Int) {
        this.maxItemCount = maxItemCount
        setList(items)
    }

    /**
     * The value is appended only when it is positive. For example, title "Orders" with value 3
     * gives "Orders 3", and with value 0 gives "Orders". A missing item or a null title gives "".
     */
    override fun getPageTitle(position: Int): CharSequence {
        val item = getItem(position)
        return if (item != null) {
            if (item.value > 0) {
                "${item.title} ${item.value}"
            } else {
                item.title
            } ?: ""
        } else {
            ""
        }
    }

    class AiTodoTabViewHolder(
        parent: ViewGroup,
        itemRecyclerViewPools: RecyclerView.RecycledViewPool,
        listener: TabActionListener
    ) : BaseViewHolder<AiTodoModel.TabItem>(parent, LayoutIds.ai_todo_tab_item) {
        private val recyclerView: RecyclerView =
            findView(ResId.recycler_view)

        private val actionLayout: ListLayout =
            findView(ResId.action_layout)

        init {
            recyclerView.layoutManager =
                LinearLayoutManager(itemView.context)
            // Sharing the pool lets to-do item views be reused across tabs.
            recyclerView.setRecycledViewPool(itemRecyclerViewPools)
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = AiTodoItemAdapter()

            // Forwards action clicks together with the currently bound tab item
            val actionAdapter = ActionAdapter { action ->
                boundItem?.let { listener.onActionClick(it, action) }
            }
            actionLayout.setAdapter(actionAdapter)
        }

        override fun bind(
            adapter: RecyclerView.Adapter<*>,
            item: AiTodoModel.TabItem?,
            position: Int
        ) {
            // Returns early when an equal item is already bound, so the nested list and the
            // actions are not reset.
            if (boundItem == item) {
                return
            }
            val maxItemCount = (adapter as? AiTodoTabAdapter)?.maxItemCount ?: -1
            (recyclerView.adapter as? AiTodoItemAdapter)?.setItems(item?.todo, maxItemCount)

            val actionAdapter = actionLayout.adapter as? ActionAdapter
            actionAdapter?.setActions(item?.action)
        }
    }
}
