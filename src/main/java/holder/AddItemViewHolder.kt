/*
 * Bind stores the item and sets the label, and a click hands the stored AddItem with its current
 * adapter position to the listener given at construction.
 */
package holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listadapter.BindingViewHolder
import app.mine.view.RatioTextItemBinding
import com.bralelix.android.seller.mine.ErrorCodes
import com.bralelix.android.seller.mine.bean.AddItem
import com.bralelix.android.seller.mine.bean.Item

/**
 * The add slot of the feedback page's attachment grid: "add a picture" or "add a video".
 */
class AddItemViewHolder(parent: ViewGroup, private val listener: AddItemListener) :
    BindingViewHolder<Item, RatioTextItemBinding>(
        RatioTextItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) {

    interface AddItemListener {
        fun onAddItemClicked(item: AddItem, position: Int)
    }

    init {
        binding.root.setOnClickListener {
            val item = boundItem as? AddItem
            // A tap with no AddItem bound, or after the holder has lost its position
            // (NO_POSITION), is ignored.
            if (item != null && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                listener.onAddItemClicked(item, bindingAdapterPosition)
            }
        }
    }

    override fun bind(adapter: RecyclerView.Adapter<*>, data: Item?, position: Int) {
        // The click listener reads this field, so a tap before the first bind finds nothing.
        boundItem = data
        // Anything but an AddItem, null included, counts as an image slot and gets the picture
        // label.
        val isImage = (data as? AddItem)?.isImage ?: true
        binding.label.setText(if (isImage) ErrorCodes.feedbackAddImage else ErrorCodes.feedbackAddVideo)
    }
}
