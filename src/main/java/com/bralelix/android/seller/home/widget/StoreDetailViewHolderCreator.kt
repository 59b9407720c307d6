/*
 * Builds the home-screen store card. The creator inflates the card layout and returns a
 * StoreDetailViewHolder that is tied to the shared HomeEventListener. On each bind, the holder
 * fills the header from the view model's JSON. For the content state it reads a summary block and
 * a list of grid items, and passes the list to a new StoreGridAdapter. Each grid cell shows two
 * strings and opens its own URL when tapped. The content, no-permission and header views are
 * switched through separate overridable hooks, and each hook only touches the views it owns.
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
import list.holder.ViewHolderCreator
import home.utils.SpaceItemDecoration
import home.utils.TrackingUtils
import home.model.TrackingInfo
import home.viewmodel.HomeEventListener
import home.viewmodel.StoreViewModel

class StoreDetailViewHolderCreator(
    private val listener: HomeEventListener
) : ViewHolderCreator<StoreDetailViewHolderCreator.StoreDetailViewHolder> {

    /**
     * The view is inflated with attachToRoot set to false because the RecyclerView attaches the
     * view itself; every holder gets the same listener.
     */
    override fun createViewHolder(parent: ViewGroup): StoreDetailViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.m_home_view_store, parent, false)

        return StoreDetailViewHolder(view, listener)
    }


    class StoreDetailViewHolder(
        view: View,
        listener: HomeEventListener
    ) : BaseHomeViewHolder<StoreViewModel>(view, listener) {

        private val titleView: TextView = view.findViewById(R.id.tv_store_title)
        private val moreView: TextView = view.findViewById(R.id.tv_more)
        private val moreLayout: LinearLayout = view.findViewById(R.id.ll_more)
        private val todayPayView: TextView = view.findViewById(R.id.tv_today_pay)
        private val todayPayTipView: TextView = view.findViewById(R.id.tv_today_pay_tip)
        private val updateTimeView: TextView = view.findViewById(R.id.tv_update_time)
        private val storeRecycler: RecyclerView = view.findViewById(R.id.rv_store)
        private val splineView: View = view.findViewById(R.id.view_spline)
        private val noPermissionView: TextView = view.findViewById(R.id.tv_no_permission)


        /**
         * Runs the base behaviour first and then shows or hides the tip text; the content views
         * are left to setContentVisible.
         */
        override fun setNoPermissionVisible(isVisible: Boolean) {
            super.setNoPermissionVisible(isVisible)
            noPermissionView.visibility = if (isVisible) View.VISIBLE else View.GONE
        }

        /**
         * Switches all five content views together, so the summary, divider and grid are never
         * shown partly; the no-permission text is not touched here.
         */
        override fun setContentVisible(isVisible: Boolean) {
            val visible = if (isVisible) View.VISIBLE else View.GONE
            storeRecycler.visibility= visible
            splineView.visibility = visible
            todayPayView.visibility = visible
            todayPayTipView.visibility = visible
            updateTimeView.visibility = visible
        }

        /**
         * 显示正常内容
         */
        override fun showContent(viewModel: StoreViewModel) {
            super.showContent(viewModel)

            val json = viewModel.json
            val trackingInfo = viewModel.trackingInfo

            // Tracking runs with true on every content bind, so showing the same item again tracks
            // again; the tap handlers below pass false.
            TrackingUtils.track(trackingInfo, true)

            // A missing summary becomes an empty object, so the three reads below return null
            // instead of failing. Each null leaves the previous text in place, which a recycled
            // holder may still carry.
            val summaryJsonObj = json.getJSONObject("summary") ?: JSONObject()
            val leftTitle = summaryJsonObj.getString("leftTitle")
            if (leftTitle != null) {
                todayPayView.text = leftTitle
            }
            val leftSubTitle = summaryJsonObj.getString("leftSubTitle")
            if (leftSubTitle != null) {
                todayPayTipView.text = leftSubTitle
            }
            val rightSubTitle = summaryJsonObj.getString("rightSubTitle")
            if (rightSubTitle != null) {
                updateTimeView.text = rightSubTitle
            }

            // fastjson's getIntValue gives 0 for a missing key. A missing or non-positive value
            // therefore falls back to 4: for example, 3 gives three columns, while 0 or -2 gives
            // four.
            var numColumns = json.getIntValue("gridItemsPerLine")
            if (numColumns <= 0) {
                numColumns = 4
            }
            storeRecycler.layoutManager = GridLayoutManager(itemView.context, numColumns)
            // The decoration is added only when none exists, so binding a reused holder again does
            // not stack spacing. It keeps the column count from that first add.
            if (storeRecycler.itemDecorationCount == 0) {
                storeRecycler.addItemDecoration(SpaceItemDecoration(numColumns, 12f, 12f, 12f))
            }

            // A null array is accepted, and the adapter then reports zero items; a new adapter is
            // built on each bind instead of updating the old one.
            val gridItemsJsonArr = json.getJSONArray("gridItems")
            storeRecycler.adapter = StoreGridAdapter(gridItemsJsonArr, trackingInfo)
        }

        override fun showNoPermission(viewModel: StoreViewModel) {
            super.showNoPermission(viewModel)
            noPermissionView.text = viewModel.json.getString("noPermissionTip")
        }

        /**
         * Sets the title on every bind. The "more" link appears only when isListAnim is true and
         * the JSON has a "more" object; otherwise it is hidden and the method returns early.
         */
        override fun onBindContent(viewModel: StoreViewModel, isListAnim: Boolean) {
            super.onBindContent(viewModel, isListAnim)
            val json = viewModel.json

            titleView.text = json.getString("title")

            if (!isListAnim) {
                moreLayout.visibility = View.GONE
                return
            }

            val moreJsonObj = json.getJSONObject("more")
            if (moreJsonObj == null) {
                moreLayout.visibility = View.GONE
                return
            }

            moreLayout.visibility = View.VISIBLE
            moreView.text = moreJsonObj.getString("title")

            // The listener captures this bind's moreJsonObj and viewModel and is replaced on each
            // bind that gets this far. An empty or missing URL skips navigation, but the tap is
            // still tracked.
            moreLayout.setOnClickListener {
                val url = moreJsonObj.getString("url")
                if (!TextUtils.isEmpty(url)) {
                    Nav.from(itemView.context).toUri(url)
                }
                TrackingUtils.track(viewModel.trackingInfo, false)
            }
        }
    }


    /**
     * 数据统计：我的店铺——选项列表 适配器
     */
    class StoreGridAdapter(
        private val items: JSONArray?,
        private val trackingInfo: TrackingInfo?
    ) : RecyclerView.Adapter<StoreGridItemViewHolder>() {

        /**
         * A null array counts as zero items, so onBindViewHolder is never reached without items.
         */
        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onBindViewHolder(holder: StoreGridItemViewHolder, position: Int) {
            // Each position's object may be null; bind handles that case by returning early.
            holder.bind(items?.getJSONObject(position), trackingInfo)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreGridItemViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.m_home_view_store_item, parent, false)
            return StoreGridItemViewHolder(
                view
            )
        }
    }


    /**
     *数据统计：我的店铺——选项列表 ViewHolder
     */
    class StoreGridItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val numbersView: TextView = itemView.findViewById(R.id.tv_numbers)
        val displayView: TextView = itemView.findViewById(R.id.tv_display)


        /**
         * A null entry returns before any change, so the cell keeps the text and click listener
         * from its previous bind. Each string is set only when present. The URL is read once here
         * and captured by the listener.
         */
        fun bind(json: JSONObject?, trackingInfo: TrackingInfo?) {
            if (null == json) return

            val subTitle = json.getString("subTitle")
            if (subTitle != null) {
                displayView.text = subTitle
            }

            val title = json.getString("title")
            if (title != null) {
                numbersView.text = title
            }

            val url = json.getString("url")
            itemView.setOnClickListener {
                if (!TextUtils.isEmpty(url)) {
                    Nav.from(itemView.context).toUri(url)
                }

                TrackingUtils.track(trackingInfo, false)
            }
        }

    }
}
