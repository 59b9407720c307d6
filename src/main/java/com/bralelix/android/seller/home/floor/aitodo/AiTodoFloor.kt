package com.bralelix.android.seller.home.floor.aitodo

import android.view.ViewGroup
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.bralelix.android.seller.home.data.bean.floor.AiTodoModel
import floor.widgets.SectionViewHolder

/** The AI to-do floor: each tab's to-dos, and its actions, which go to the listener. */
class AiTodoFloor {

    /** Takes the action that the seller tapped on a to-do tab. */
    interface Listener {
        fun onAiTodoAction(floorViewModel: AiTodoWidget, item: AiTodoModel.TabItem, action: AiTodoModel.Action)
    }
}

class AiTodoFloorCreator(private val listener: AiTodoFloor.Listener) :
    ViewHolderFactory<SectionViewHolder<AiTodoWidget>> {
    override fun createViewHolder(parent: ViewGroup): SectionViewHolder<AiTodoWidget> =
        SectionViewHolder(parent, { it.floorData.title }) { widget ->
            widget.floorData.subs.orEmpty().flatMap { tab ->
                listOfNotNull(tab.title?.let { SectionViewHolder.Row("$it (${tab.value})") }) +
                    tab.todo.orEmpty().mapNotNull { todo -> todo.desc?.let { SectionViewHolder.Row(it) } } +
                    tab.action.orEmpty().map { action ->
                        SectionViewHolder.Row(action.title ?: action.code ?: "") {
                            listener.onAiTodoAction(widget, tab, action)
                        }
                    }
            }
        }
}
