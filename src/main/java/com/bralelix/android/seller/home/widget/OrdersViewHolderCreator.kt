/*
 * Renders the orders floor: a title, an optional "more" link, and either a grid of order counters
 * or a no-permission tip. OrdersViewHolder overrides BaseHomeViewHolder's visibility and content
 * hooks, and each override calls super first before touching its own views. showContent passes the
 * "gridItems" array to a new OrdersAdapter, and OrdersItemViewHolder binds each entry to one cell.
 * The creator gives the same HomeEventListener to every holder it makes, and the floor's track
 * params reach every grid cell for click tracking.
 */
package com.bralelix.android.seller.home.widget

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.service.nav.Nav
import modules.floor.container.base.creator.ViewHolderCreator
import modules.home.app.main.core.support.SpaceItemDecoration
import modules.home.app.main.core.support.TrackingUtils
import modules.home.app.main.core.track.TrackingInfo
import modules.home.app.main.core.model.HomeEventListener
import modules.home.app.main.core.model.OrdersViewModel

class OrdersViewHolderCreator(
    val mListener: HomeEventListener
) : ViewHolderCreator<OrdersViewHolderCreator.OrdersViewHolder> {
    override fun create(parent: ViewGroup): OrdersViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.m_home_view_orders, parent, false)

        return OrdersViewHolder(view, mListener)
    }

    class OrdersViewHolder(itemView: View, listener: HomeEventListener) :
        BaseHomeViewHolder<OrdersViewModel>(itemView, listener) {
        val titleView: TextView = itemView.findViewById(R.id.tv_orders_title)
        val moreView: TextView = itemView.findViewById(R.id.tv_more)
        val moreLayout: LinearLayout = itemView.findViewById(R.id.ll_more)
        val ordersList: RecyclerView = itemView.findViewById(R.id.rv_orders)
        val noPermissionView: TextView = itemView.findViewById(R.id.tv_no_permission)

        override fun setContentVisible(visible: Boolean) {
            ordersList.visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun setNoPermissionVisible(visible: Boolean) {
            super.setNoPermissionVisible(visible)
            noPermissionView.visibility = if (visible) View.VISIBLE else View.GONE
        }

        override fun showContent(viewModel: OrdersViewModel) {
            super.showContent(viewModel)
            val jsonObject = viewModel.getData()
            val trackParams = viewModel.getTrackParams()
            // Tracking runs before the gridItems check, so a payload without items is still
            // tracked.
            TrackingUtils.track(trackParams, true)
            val gridItemsArray = jsonObject.getJSONArray("gridItems")

            // A missing array hides the grid and returns before the layout manager, decoration or
            // adapter are touched, so they keep what the last bind set.
            if (gridItemsArray == null) {
                ordersList.visibility = View.GONE
                return
            } else {
                ordersList.visibility = View.VISIBLE
            }
            // getIntValue gives 0 for an absent key, so a missing or non-positive value falls back
            // to 4 columns. For example, gridItemsPerLine = 3 gives three columns, while 0 or -2
            // gives four.
            var count = jsonObject.getIntValue("gridItemsPerLine")
            if (count <= 0) {
                count = 4 // 默认4个
            }
            ordersList.layoutManager = GridLayoutManager(itemView.context, count)
            // A holder can be rebound many times. Removing the single decoration left by the last
            // bind before adding a new one at index 0 stops the spacing from stacking and lets the
            // column count change. Only the case of exactly one decoration is handled.
            if (ordersList.itemDecorationCount == 1) {
                ordersList.removeItemDecorationAt(0)
            }
            ordersList.addItemDecoration(
                SpaceItemDecoration(
                    count,
                    12f,
                    12f,
                    12f
                ),
                0
            )
            // A new adapter is built on each bind and holds the array and track params for all
            // cells.
            ordersList.adapter = OrdersAdapter(gridItemsArray, trackParams)
        }

        override fun showNoPermission(viewModel: OrdersViewModel) {
            super.showNoPermission(viewModel)
            val jsonObject = viewModel.getData()
            val noPermissionTip = jsonObject.getString("noPermissionTip")
            noPermissionView.text = noPermissionTip
        }

        override fun onBindContent(viewModel: OrdersViewModel, isLogin: Boolean) {
            super.onBindContent(viewModel, isLogin)
            val jsonObject = viewModel.getData()
            // The title is set before the login check, so logged-out users still see it; only the
            // more link depends on login and on a "more" object being present.
            titleView.text = jsonObject.getString("title")
            // 没有更多不显示更多按钮
            if (!isLogin) {
                moreLayout.visibility = View.GONE
                return
            }
            val moreObject = jsonObject.getJSONObject("more")
            if (moreObject == null) {
                moreLayout.visibility = View.GONE
                return
            } else {
                moreLayout.visibility = View.VISIBLE
            }
            moreView.text = moreObject.getString("title")
            // The url is read from the captured "more" object at tap time. Tracking fires on every
            // tap, even without a url.
            moreLayout.setOnClickListener {
                val url = moreObject.getString("url")
                if (!TextUtils.isEmpty(url)) {
                    Nav.with(itemView.context).open(url)
                }
                TrackingUtils.track(viewModel.getTrackParams(), false)
            }
        }
    }

    /**
     * Both arguments may be null; a null array gives zero items, so the grid renders empty.
     */
    class OrdersAdapter(val items: JSONArray?, val tracker: TrackingInfo?) :
        RecyclerView.Adapter<OrdersItemViewHolder>() {
        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onBindViewHolder(holder: OrdersItemViewHolder, position: Int) {
            // Every cell gets the same tracker, so a tap on any cell tracks with the floor's
            // params.
            holder.bind(items?.getJSONObject(position), tracker)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrdersItemViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.m_home_view_orders_item, parent, false)
            return OrdersItemViewHolder(view)
        }

    }

    class OrdersItemViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        val numberView: TextView = root.findViewById(R.id.tv_numbers)
        val displayView: TextView = root.findViewById(R.id.tv_display)
        /**
         * The JSON "title" goes to the number view and "subTitle" to the display view. A null item
         * leaves the cell untouched, and a missing field keeps that view's earlier text from a
         * reused cell.
         */
        fun bind(item: JSONObject?, tracker: TrackingInfo?) {
            if (item == null) {
                return
            }
            val name = item.getString("subTitle")
            if (name != null) {
                displayView.text = name
            }
            val number = item.getString("title")
            if (number != null) {
                numberView.text = number
            }
            val context = itemView.context
            val url = item.getString("url")
            // As with the more link, a tap always tracks but navigates only when the url is
            // non-empty.
            itemView.setOnClickListener {
                if (!TextUtils.isEmpty(url)) {
                    Nav.with(context).open(url)
                }
                TrackingUtils.track(tracker, false)
            }
        }
    }
}
