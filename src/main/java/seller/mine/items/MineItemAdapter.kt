/*
 * A load-more list adapter for the seller's items that maps each item to one of three row types:
 * image file, other file item shown as video, or add item. The one listener serves both file-item
 * actions and the add row, and list changes are diffed with a DefaultDiffCallback.
 */
package seller.mine.items

import android.view.ViewGroup
import app.listadapter.BaseViewHolder
import app.listadapter.DefaultDiffCallback
import app.listadapter.LoadMoreAdapter
import com.bralelix.android.seller.mine.adapter.viewholder.FileItemViewHolder
import com.bralelix.android.seller.mine.adapter.viewholder.ImageFileItemViewHolder
import com.bralelix.android.seller.mine.adapter.viewholder.VideoViewHolder
import com.bralelix.android.seller.mine.bean.AddItem
import com.bralelix.android.seller.mine.bean.FileItem
import com.bralelix.android.seller.mine.bean.ImageFileItem
import com.bralelix.android.seller.mine.bean.Item
import holder.AddItemViewHolder

class MineItemAdapter(val mListener: MineItemAdapter.ItemListener) : LoadMoreAdapter<Item>() {
    companion object {
        private const val VIEW_TYPE_IMAGE_ITEM = 0
        private const val VIEW_TYPE_VIDEO_ITEM = 1
        private const val VIEW_TYPE_ADD_ITEM = 2
    }

    interface ItemListener : FileItemViewHolder.OnFileItemActionListener, AddItemViewHolder.AddItemListener

    init {
        // Set in init so it is in place before any list is set and diffed.
        diffCallback = DefaultDiffCallback()
    }

    /**
     * For example, an ImageFileItem gives 0, any other FileItem gives 1 and an AddItem gives 2;
     * anything else gives Int.MAX_VALUE.
     */
    override fun getDataViewType(position: Int): Int {
        val item = getItem(position)
        if (item is FileItem) {
            return if (item is ImageFileItem) {
                VIEW_TYPE_IMAGE_ITEM
            } else {
                VIEW_TYPE_VIDEO_ITEM
            }
        } else if (item is AddItem) {
            return VIEW_TYPE_ADD_ITEM
        }

        return Int.MAX_VALUE
    }

    @Suppress("UNCHECKED_CAST")
    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Item> {
        // The unchecked cast lets each concrete holder be returned as BaseViewHolder<Item>.
        return when (viewType) {
            VIEW_TYPE_IMAGE_ITEM -> {
                ImageFileItemViewHolder(parent, mListener)
            }

            VIEW_TYPE_VIDEO_ITEM -> {
                VideoViewHolder(parent, mListener)
            }

            else -> {
                AddItemViewHolder(parent, mListener)
            }
        } as BaseViewHolder<Item>
    }

    /**
     * The caller's notifyDataSetChanged flag is ignored. Super always gets false, so rows change
     * only through dispatchDiff. dataList is read before super runs, and that earlier value is passed
     * to dispatchDiff with the new list.
     */
    override fun setListAndNotify(list: List<Item>?, notifyDataSetChanged: Boolean) {
        val data = dataList
        // 先不整体刷新地更新列表，再与旧数据比较分发差异
        super.setListAndNotify(list, false)
        dispatchDiff(data, list)
    }
}
