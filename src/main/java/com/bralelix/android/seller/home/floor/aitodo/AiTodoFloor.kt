package com.bralelix.android.seller.home.floor.aitodo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.aliexpress.uikit.widget.tabs.AETabLayout
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.bralelix.android.seller.home.R
import com.bralelix.android.seller.home.data.bean.floor.AiTodoModel
import floor.widgets.WidgetViewHolder

/** The AI to-do floor: each tab's to-dos, and its actions, which go to the listener. */
class AiTodoFloor {

    /** Takes the action that the seller tapped on a to-do tab. */
    interface Listener {
        fun onAiTodoAction(floorViewModel: AiTodoWidget, item: AiTodoModel.TabItem, action: AiTodoModel.Action)
    }

    /** The floor's title over its tabs, a page of to-dos and actions a tab. */
    class Holder(itemView: View, itemPool: RecyclerView.RecycledViewPool, listener: Listener) :
        WidgetViewHolder<AiTodoWidget>(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.title_tv)
        private val tabAdapter = AiTodoTabAdapter(itemPool, object : AiTodoTabAdapter.TabActionListener {
            override fun onActionClick(item: AiTodoModel.TabItem, action: AiTodoModel.Action) {
                viewModel?.let { listener.onAiTodoAction(it, item, action) }
            }
        })

        init {
            val pager: ViewPager2 = itemView.findViewById(R.id.view_pager)
            pager.adapter = tabAdapter
            itemView.findViewById<AETabLayout>(R.id.tab_layout).attachViewPager2Mediator(pager, true, false)
        }

        override fun onBindTitle(viewModel: AiTodoWidget) {
            titleView.text = viewModel.floorData.title
        }

        override fun onBind(viewModel: AiTodoWidget, viewModelChanged: Boolean) {
            tabAdapter.submitItems(viewModel.floorData.subs, viewModel.floorData.maxItemCount)
        }
    }
}

class AiTodoFloorCreator(private val listener: AiTodoFloor.Listener) : ViewHolderFactory<AiTodoFloor.Holder> {
    /** The to-do rows' views, shared by the pages of every tab. */
    private val itemPool = RecyclerView.RecycledViewPool()

    override fun createViewHolder(parent: ViewGroup): AiTodoFloor.Holder = AiTodoFloor.Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.ai_todo_floor, parent, false), itemPool, listener)
}
