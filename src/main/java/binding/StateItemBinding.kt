/*
 * View binding for the state_item layout, holding its root row, spinner, message and retry button.
 * inflate builds it from the layout, and assigning floorItem then redraws the row from that item's
 * state.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.floor4.RetryFloorItem
import com.alibaba.arch.Status
import floorcontainer.R

/**
 * The retry row of the floor list (`state_item`): a spinner while its load runs; the error and a
 * retry button, which runs the item's retry, once it has failed.
 */
class StateItemBinding(
    private val root: LinearLayout,
    val progress: ProgressBar,
    val message: TextView,
    val retry: Button
) : ViewBinding {

    var floorItem: RetryFloorItem? = null
        set(value) {
            field = value
            val status = value?.state?.status
            progress.visibility = if (status == Status.RUNNING) View.VISIBLE else View.GONE
            val failed = status == Status.ERROR
            message.visibility = if (failed) View.VISIBLE else View.GONE
            message.text = value?.state?.msg
            retry.visibility = if (failed) View.VISIBLE else View.GONE
            // A fresh listener is set on every assignment. A null item or retry makes the tap do
            // nothing.
            retry.setOnClickListener { value?.retry?.invoke() }
        }

    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): StateItemBinding {
            // Inflated with attachToParent false so the root gets layout params from parent. It is
            // added to parent by hand only when the caller asks for that.
            val root = inflater.inflate(R.layout.state_item, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            return StateItemBinding(root, root.findViewById(R.id.state_item_progress),
                root.findViewById(R.id.state_item_message), root.findViewById(R.id.state_item_retry))
        }
    }
}
