/*
 * Shows a row of action buttons in a ListLayout, one per action, with each button's text taken
 * from the action's title. The view type chooses between two button layouts, and
 * onCreateViewHolder inflates whichever one the type points to. setActions swaps in a new list and
 * rebinds every row. A click reports the action most recently bound to that holder to the listener
 * passed into the constructor.
 */
package com.bralelix.android.seller.home.floor.aitodo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.aliexpress.uikit.widget.ListLayout
import com.bralelix.android.seller.home.data.bean.floor.AiTodoModel
import com.google.android.material.button.MaterialButton
import resid.R.layout as LayoutIds

class ActionAdapter(private val mListener: ActionListener) :
    ListLayout.Adapter<ActionAdapter.ActionViewHolder>() {
    fun interface ActionListener {
        fun onActionClick(action: AiTodoModel.Action)
    }

    private var actions: List<AiTodoModel.Action>? = null

    override fun getItemCount(): Int {
        return actions?.size ?: 0
    }

    /**
     * An action whose viewType is "full" maps to type 1 and anything else maps to 0, including a
     * missing action. onCreateViewHolder depends on this same 1/0 mapping to pick the layout.
     */
    override fun getItemViewType(position: Int): Int {
        return actions?.getOrNull(position)?.run {
            if (this.viewType == "full") {
                1
            } else {
                0
            }
        } ?: 0
    }

    override fun onBindViewHolder(holder: ActionViewHolder, position: Int) {
        val action = actions?.getOrNull(position)
        // The action is stored on the holder so the click listener, which is created only once,
        // reads the action from the latest bind after the holder is recycled.
        holder.action = action
        holder.button.text = action?.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionViewHolder {
        val layoutId = if (viewType == 1) {
            LayoutIds.ai_todo_action_full
        } else {
            LayoutIds.ai_todo_action
        }
        return LayoutInflater.from(parent.context).inflate(
            layoutId,
            parent,
            false
        ).run {
            ActionViewHolder(this, mListener)
        }
    }

    /**
     * A null list empties the row, because getItemCount falls back to 0.
     */
    fun setActions(actions: List<AiTodoModel.Action>?) {
        this.actions = actions
        notifyDataSetChanged()
    }

    class ActionViewHolder(itemView: View, listener: ActionListener) :
        ListLayout.ViewHolder(itemView) {
        val button: MaterialButton =
            itemView.findViewById<MaterialButton>(android.R.id.button1).also {
                it.setOnClickListener {
                    // A click is ignored when the holder has no adapter position or no action is
                    // bound.
                    val currentPosition = position
                    val currentAction = action
                    if (currentPosition != RecyclerView.NO_POSITION && currentAction != null) {
                        listener.onActionClick(currentAction)
                    }
                }
            }

        var action: AiTodoModel.Action? = null
    }

    companion object
}
