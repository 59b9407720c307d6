/*
 * Binds a list of nullable ToolItem entries into item views that each show an icon and a subtitle.
 * updateItems replaces the list and the tracking parameters together and redraws everything, and
 * onBindViewHolder then gives each holder its item and those parameters. Each holder keeps what it
 * was last bound to. Its click listener is set once when the holder is created and reads that
 * state at click time, so it either navigates and records a click or shows a no-permission toast.
 */
package app.floor

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import app.homepage.AiTodoTracker
import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.ToolItem
import com.bralelix.common.util.ToastUtil
import com.bralelix.service.nav.Nav
import resid.R

class ToolAdapter @JvmOverloads constructor(
    @param:LayoutRes private val itemLayoutId: Int = R.layout.item_tool
) : RecyclerView.Adapter<ToolAdapter.ToolViewHolder>() {
    private var items: List<ToolItem?>? = null
    private var trackParams: TrackParams? = null

    class ToolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: RemoteImageView
        val title: TextView

        /**
         * Read by the click listener at click time, so each rebind changes what a later click acts
         * on.
         */
        private var toolItem: ToolItem? = null
        private var trackParams: TrackParams? = null

        init {
            this.icon = itemView.findViewById<RemoteImageView>(R.id.iv_icon)
            this.title = itemView.findViewById<TextView>(R.id.tv_display)

            itemView.setOnClickListener(View.OnClickListener { v: View? ->
                val item = this.toolItem
                if (item == null) return@OnClickListener
                // Ignores clicks while the holder has no adapter position.
                if (this.absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                    return@OnClickListener
                }

                val context = itemView.context
                if (item.hasPermission) {
                    val url = item.url
                    if (!url.isNullOrEmpty()) {
                        Nav.from(context).navigate(url)
                    }

                    // The code p4p is reported as p4p_icon_click, and every other code, null
                    // included, is passed through unchanged.
                    val scm = if ("p4p" == item.code) "p4p_icon_click" else item.code
                    AiTodoTracker.trackClick(this.trackParams, spmD = scm)
                } else if (item.noPermissionTip != null) {
                    ToastUtil.show3(context, item.noPermissionTip, Toast.LENGTH_SHORT)
                }
            })
        }

        fun bind(item: ToolItem?, trackParams: TrackParams?) {
            this.toolItem = item
            this.trackParams = trackParams

            // Clears both views so a recycled holder does not keep the previous item's icon or
            // text.
            if (item == null) {
                icon.loadImage("")
                title.text = ""
            } else {
                icon.loadImage(item.imgUrl)
                title.text = item.subTitle
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(this.itemLayoutId, parent, false)
        return ToolViewHolder(view)
    }

    override fun onBindViewHolder(holder: ToolViewHolder, position: Int) {
        // getOrNull turns an out-of-range position into a null item, which binds as a blank view.
        holder.bind(items?.getOrNull(position), trackParams)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(data: List<ToolItem?>?, trackParams: TrackParams?) {
        this.items = data
        this.trackParams = trackParams
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }
}
