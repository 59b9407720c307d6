/*
 * A RecyclerView holder that inflates brick_state and shows a StateData item in its StateView.
 */
package ui.state

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listadapter.BaseViewHolder
import com.alibaba.aliexpress.uikit.model.StateData
import com.alibaba.aliexpress.uikit.widget.StateView
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import app.resources.R

class StateViewHolder @JvmOverloads constructor(
        parent: ViewGroup, listener: OnStateClickListener? = null
) : BaseViewHolder<StateData>(parent, R.layout.brick_state) {

    interface OnStateClickListener {

        fun onStateClick()
    }

    @JvmField
    val stateView: StateView = itemView.findViewById<StateView>(R.id.state_view)!!

    init {
        // The target is resolved inside the click lambda, so ownerAdapter is read at click time.
        // If neither source is an OnStateClickListener, the click is ignored.
        stateView.setOnStateClickListener { _, _ ->
            // Without an explicit listener, the owning adapter handles the click
            val targetListener = listener
                    ?: (ownerAdapter as? OnStateClickListener)
            targetListener?.onStateClick()
        }
    }

    override fun bind(adapter: RecyclerView.Adapter<*>, item: StateData?, position: Int) {
        stateView.showStateData(item)
    }

}
