package com.bralelix.android.seller.home.widget

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.service.nav.Nav
import list.holder.ViewHolderCreator
import home.utils.TrackingUtils
import home.model.TrackingInfo
import home.viewmodel.HomeEventListener
import home.viewmodel.TodoViewModel

class TodoViewHolderCreator(
    private val listener: HomeEventListener
) : ViewHolderCreator<TodoViewHolderCreator.TodoViewHolder> {

    override fun createViewHolder(parent: ViewGroup): TodoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.m_home_view_todo, parent, false)

        return TodoViewHolder(view, listener)
    }

    class TodoViewHolder(
        view: View,
        listener: HomeEventListener
    ) : BaseHomeViewHolder<TodoViewModel>(view, listener) {

        private val titleView: TextView = view.findViewById(R.id.title_tv)
        private val tipDividerView: View = view.findViewById(R.id.tip_divider)
        private val tipView: TextView = view.findViewById(R.id.tip_tv)
        private val moreLayout: LinearLayout = view.findViewById(R.id.more_layout)
        private val moreView: TextView = view.findViewById(R.id.more_tv)
        private val tipSpaceView: Space = view.findViewById(R.id.tip_space)
        private val noPermissionView: TextView = view.findViewById(R.id.no_permission_tv)
        private val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)

        /**
         * The listeners are set once here, so they read viewModel and adapterPosition at click
         * time rather than at bind time. A missing view model, or a position of -1 (the holder
         * currently has no adapter position), makes the tap do nothing.
         */
        init {
            moreLayout.setOnClickListener {
                val vm = viewModel
                val pos = adapterPosition

                if (null == vm || pos == -1) {
                    return@setOnClickListener
                }
                val todosJsonObj = vm.json
                // Without a "more" object the tap does nothing at all, not even tracking.
                val moreJsonObj = todosJsonObj.getJSONObject("more") ?: return@setOnClickListener

                // An empty or missing URL skips navigation, but the tap is still tracked with
                // false.
                val url = moreJsonObj.getString("url")
                if (!TextUtils.isEmpty(url)) {
                    Nav.from(itemView.context).toUri(url)
                }

                TrackingUtils.track(vm.trackingInfo, false)
            }

            // The layout manager and adapter are created once per holder and reused; showContent
            // only supplies new data through update.
            recyclerView.layoutManager = LinearLayoutManager(itemView.context)
            recyclerView.adapter = TodoAdapter()
        }

        /**
         * The tip block is hidden here in both states; only showContent turns it on, and only when
         * the list is empty.
         */
        override fun setContentVisible(isVisible: Boolean) {
            recyclerView.visibility = if (isVisible) View.VISIBLE else View.GONE
            tipDividerView.visibility = View.GONE
            tipView.visibility = View.GONE
            tipSpaceView.visibility = View.GONE
        }

        override fun setNoPermissionVisible(isVisible: Boolean) {
            super.setNoPermissionVisible(isVisible)
            noPermissionView.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        override fun showContent(viewModel: TodoViewModel) {
            super.showContent(viewModel)
            val json = viewModel.json
            val trackingInfo = viewModel.trackingInfo

            TrackingUtils.track(trackingInfo, true)

            // 列表为空时显示提示
            val gridItemsJsonArr = json.getJSONArray("gridItems")
            // For example, a missing "gridItems" key or an empty [] shows the tip and hides the
            // list, while one or more items show the list and hide the tip. In every case the
            // adapter still receives the array, and a null array gives zero rows.
            if (gridItemsJsonArr == null || gridItemsJsonArr.isEmpty()) {
                recyclerView.visibility = View.GONE
                tipDividerView.visibility = View.VISIBLE
                tipView.visibility = View.VISIBLE
                tipSpaceView.visibility = View.VISIBLE
            } else {
                recyclerView.visibility = View.VISIBLE
                tipDividerView.visibility = View.GONE
                tipView.visibility = View.GONE
                tipSpaceView.visibility = View.GONE
            }

            (recyclerView.adapter as? TodoAdapter)?.update(gridItemsJsonArr, trackingInfo)
        }

        /**
         * The tip text comes straight from "noPermissionTip" and is set even when that key is
         * null.
         */
        override fun showNoPermission(viewModel: TodoViewModel) {
            super.showNoPermission(viewModel)
            val json = viewModel.json
            noPermissionView.text = json.getString("noPermissionTip")
        }

        /**
         * The title is refreshed on every bind, and the "more" link is hidden here whatever the
         * JSON holds.
         */
        override fun onBindContent(viewModel: TodoViewModel, isListAnim: Boolean) {
            super.onBindContent(viewModel, isListAnim)

            val json = viewModel.json

            titleView.text = json.getString("title")

            // 更多入口隐藏
            moreLayout.visibility = View.GONE
        }
    }

    /**
     * Holds mutable state that the owning holder replaces through update, so the adapter instance
     * outlives any single bind.
     */
    class TodoAdapter : RecyclerView.Adapter<TodoItemViewHolder>() {

        private var items: JSONArray? = null
        private var trackingInfo: TrackingInfo? = null

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onBindViewHolder(holder: TodoItemViewHolder, position: Int) {
            holder.bind(items?.getJSONObject(position), trackingInfo)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TodoItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.m_home_view_todo_item,parent, false)
            return TodoItemViewHolder(view)
        }

        /**
         * Replaces both fields and redraws every row through notifyDataSetChanged with no per-item
         * diff; the lint suppression covers that call.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun update(items: JSONArray?, trackingInfo: TrackingInfo?) {
            this.items = items
            this.trackingInfo = trackingInfo

            notifyDataSetChanged()
        }
    }

    class TodoItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Kept as fields so the listener set in init uses the row's latest bound data after the
         * holder is recycled.
         */
        private var json: JSONObject? = null
        private var trackingInfo: TrackingInfo? = null


        private val nameView: TextView = view.findViewById(R.id.name_tv)
        private val countView: TextView = view.findViewById(R.id.count_tv)

        init {
            // The position check ignores taps while the holder has no adapter position. Tracking
            // runs only when tracking info is present, and it still runs when the URL is empty.
            itemView.setOnClickListener {
                val jsonObj = json ?: return@setOnClickListener
                val pos = adapterPosition

                if (pos == -1) {
                    return@setOnClickListener
                }

                val url = jsonObj.getString("url")
                if (!TextUtils.isEmpty(url)) {
                    Nav.from(itemView.context).toUri(url)
                }
                trackingInfo?.let {
                    TrackingUtils.track(trackingInfo, false)
                }
            }
        }

        /**
         * The fields are stored before the null check, so a null entry clears the old JSON and
         * later taps do nothing, while the old texts stay on screen.
         */
        fun bind(json: JSONObject?, trackingInfo: TrackingInfo?) {
            this.json = json
            this.trackingInfo = trackingInfo
            if (null == json) {
                return
            }

            // The name comes from "subTitle" and the count from "title". The count is hidden when
            // the title is null or empty: for example, "" hides it, while "5" shows "5".
            nameView.text = json.getString("subTitle")

            val subTitle = json.getString("title")
            if (subTitle.isNullOrEmpty()) {
                countView.visibility = View.GONE
            } else {
                countView.visibility = View.VISIBLE
                countView.text = subTitle
            }

        }
    }
}
