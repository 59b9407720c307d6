/*
 * A list row that shows a StateView filled from a NativeStateItem and forwards clicks on it to an
 * optional listener. The nested Factory inflates the row layout and hands its listener to each
 * holder it creates.
 */
package app.floor2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.state2.NativeStateItem
import com.alibaba.aliexpress.uikit.widget.StateView
import com.alibaba.global.floorcontainer.support.NativeHolderFactory
import com.alibaba.global.floorcontainer.support.NativeFloorDelegate
import pagecontext.LayoutRes
import pagecontext.R

class StateViewHolder(itemView: View, listener: StateClickListener?) :
    NativeFloorDelegate.NativeViewHolder<NativeStateItem?>(itemView, false) {
    @JvmField
    val stateView: StateView = itemView.findViewById(R.id.state_view)

    init {
        // Clicks are dropped when the holder has no adapter position (-1) or no listener was
        // given.
        stateView.setOnStateClickListener { _, _ ->
            if (adapterPosition == -1 || listener == null) {
                return@setOnStateClickListener
            }
            listener.onStateClick()
        }
    }

    public override fun onBindModel(viewModel: NativeStateItem?) {
        // A null item passes null state data to the view.
        stateView.showStateData(viewModel?.stateData)
    }

    interface StateClickListener {
        fun onStateClick()
    }

    class Factory(@JvmField val listener: StateClickListener?) :
        NativeHolderFactory<StateViewHolder?> {
        override fun createViewHolder(
            parent: ViewGroup
        ): StateViewHolder {
            val layoutRes: Int = LayoutRes.stateViewLayout
            // Inflating without attaching uses the parent only for layout params; the list
            // attaches the row itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(layoutRes, parent, false)
            return StateViewHolder(view, listener)
        }
    }
}
