package floor.todo

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.homepage.AiTodoTracker
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.DetailItem
import com.bralelix.service.nav.Nav
import floor.widgets.WidgetListener
import floor.widgets.WidgetViewHolder
import resid.R.layout as LayoutIds
import resid.R.id as ResId

/**
 * Factory for the floor container; keeps the listener so it can be passed to each holder it
 * creates.
 */
class TodoFloorDelegate(mListener: WidgetListener) : ViewHolderFactory<TodoFloorDelegate.TodoFloorHolder> {

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    private val listener: WidgetListener = mListener

    /**
     * Inflates with attachToRoot false, leaving attachment to the container; a supporting hook may
     * return its own holder instead.
     */
    override fun createViewHolder(parent: ViewGroup): TodoFloorHolder {
        surgeonFlag?.let {
            if (InstrumentAPI.support(it, "-1204345570")) {
                return it.`surgeon$dispatch`("-1204345570", arrayOf(this, parent)) as TodoFloorHolder
            }
        }
        val view =
            LayoutInflater.from(parent.context).inflate(LayoutIds.todo_floor, parent, false)
        return TodoFloorHolder(view, listener)
    }

    class TodoFloorHolder(itemView: View, listener: WidgetListener) :
        WidgetViewHolder<TodoWidget>(itemView, listener) {

        companion object {
            @Transient
            private var surgeonFlag: ISurgeon? = null
        }

        /**
         * Views are looked up once; the layout must contain all five ids, or assigning a null
         * lookup to these non-null properties fails during construction.
         */
        val titleView: TextView = itemView.findViewById(ResId.title_tv)
        val tipDivider: View = itemView.findViewById(ResId.tip_divider)
        val tipView: TextView = itemView.findViewById(ResId.tip_tv)
        val tipSpace: Space = itemView.findViewById(ResId.tip_space)
        val recyclerView: RecyclerView = itemView.findViewById(ResId.recycler_view)

        /**
         * One adapter is created per holder and reused, and onBind only swaps its data.
         */
        init {
            recyclerView.layoutManager = LinearLayoutManager(itemView.context)
            recyclerView.adapter = DetailAdapter()
        }

        /**
         * When the floor becomes invisible, the list and every tip view are hidden, while the
         * title is left unchanged.
         */
        override fun onVisibilityChange(viewModel: TodoWidget, visible: Boolean) {
            surgeonFlag?.let {
                if (InstrumentAPI.support(it, "-89514397")) {
                    it.`surgeon$dispatch`("-89514397", arrayOf(this, viewModel, visible))
                    return
                }
            }
            // When visible, the list and tip views follow the item list, as in `onBind`.
            if (!visible) {
                recyclerView.visibility = View.GONE
                tipDivider.visibility = View.GONE
                tipView.visibility = View.GONE
                tipSpace.visibility = View.GONE
            } else {
                // Null and empty gridItems both count as empty; for example, an empty list shows
                // the three tip views and hides the list.
                val empty = viewModel.getFloorData().gridItems.isNullOrEmpty()
                recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
                tipDivider.visibility = if (empty) View.VISIBLE else View.GONE
                tipView.visibility = if (empty) View.VISIBLE else View.GONE
                tipSpace.visibility = if (empty) View.VISIBLE else View.GONE
            }
        }

        /**
         * After binding, exactly one group is visible: either the list, or the divider, tip and
         * space.
         */
        override fun onBind(viewModel: TodoWidget, viewModelChanged: Boolean) {
            surgeonFlag?.let {
                if (InstrumentAPI.support(it, "277203394")) {
                    it.`surgeon$dispatch`("277203394", arrayOf(this, viewModel, viewModelChanged))
                    return
                }
            }
            super.onBind(viewModel, viewModelChanged)
            val viewModelData = viewModel.getFloorData()

            val items = viewModelData.gridItems
            if (items.isNullOrEmpty()) {
                recyclerView.visibility = View.GONE
                tipDivider.visibility = View.VISIBLE
                tipView.visibility = View.VISIBLE
                tipSpace.visibility = View.VISIBLE

            } else {
                recyclerView.visibility = View.VISIBLE
                tipDivider.visibility = View.GONE
                tipView.visibility = View.GONE
                tipSpace.visibility = View.GONE
            }
            (recyclerView.adapter as? DetailAdapter)?.updateData(items, viewModel.trackParams)
        }

        /**
         * Sets only the title text; the list is bound in onBind.
         */
        override fun onBindTitle(viewModel: TodoWidget) {
            surgeonFlag?.let {
                if (InstrumentAPI.support(it, "1477286668")) {
                    it.`surgeon$dispatch`("1477286668", arrayOf(this, viewModel))
                    return
                }
            }
            super.onBindTitle(viewModel)
            val viewModelData = viewModel.getFloorData()
            titleView.text = viewModelData.title
        }
    }

    /**
     * Holds the current rows and their shared track params, which updateData always replaces
     * together.
     */
    class DetailAdapter : RecyclerView.Adapter<DetailViewHolder>() {

        companion object {
            @Transient
            private var surgeonFlag: ISurgeon? = null
        }

        private var items: List<DetailItem>? = null
        private var trackParams: TrackParams? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
            surgeonFlag?.let {
                if (InstrumentAPI.support(it, "-1345842777")) {
                    return it.`surgeon$dispatch`("-1345842777", arrayOf(this, parent, viewType)) as DetailViewHolder
                }
            }
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.todo_detail_item, parent, false)
            return DetailViewHolder(view)
        }

        override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
            surgeonFlag?.let {
                if (InstrumentAPI.support(it, "-1527952465")) {
                    it.`surgeon$dispatch`("-1527952465", arrayOf(this, holder, position))
                    return
                }
            }
            // getOrNull turns an out-of-range position into null, so the holder clears its stored
            // item and its clicks do nothing.
            holder.bind(items?.getOrNull(position), trackParams)
        }

        override fun getItemCount(): Int {
            surgeonFlag?.let {
                if (InstrumentAPI.support(it, "469294127")) {
                    return it.`surgeon$dispatch`("469294127", arrayOf(this)) as Int
                }
            }
            return items?.size ?: 0
        }

        /**
         * Stores the given list reference as is and redraws every row, because no per-item change
         * is computed.
         */
        @SuppressLint("NotifyDataSetChanged")
        fun updateData(data: List<DetailItem>?, trackParams: TrackParams?) {
            surgeonFlag?.let {
                if (InstrumentAPI.support(it, "1619431540")) {
                    it.`surgeon$dispatch`("1619431540", arrayOf(this, data, trackParams))
                    return
                }
            }
            items = data
            this.trackParams = trackParams
            notifyDataSetChanged()
        }
    }

    /**
     * One row: the subtitle goes in the name view and the title in the count view, and clicks act
     * on the last bound item.
     */
    class DetailViewHolder(root: View) : RecyclerView.ViewHolder(root) {

        companion object {
            @Transient
            private var surgeonFlag: ISurgeon? = null
        }

        private val nameView: TextView = root.findViewById(ResId.name_tv)
        private val countView: TextView = root.findViewById(ResId.count_tv)
        private var item: DetailItem? = null
        private var trackParams: TrackParams? = null

        init {
            // The listener is set once and reads item and trackParams at click time, so it always
            // uses the most recent bind.
            itemView.setOnClickListener { view ->
                surgeonFlag?.let {
                    if (InstrumentAPI.support(it, "-539249948")) {
                        it.`surgeon$dispatch`("-539249948", arrayOf(this, view))
                        return@setOnClickListener
                    }
                }
                item?.let {
                    // Clicks on a holder that has no adapter position (NO_POSITION) are ignored.
                    val pos = absoluteAdapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        val context = view.context
                        val url = it.url
                        // Navigation happens only for a non-empty url, but the click is tracked
                        // either way.
                        if (!TextUtils.isEmpty(url)) {
                            Nav.from(context).navigate(url)
                        }

                        AiTodoTracker.trackClick(trackParams)
                    }
                }
            }
        }

        /**
         * Item and params are stored before the null check, so binding null disables clicks on
         * this row.
         */
        fun bind(data: DetailItem?, trackParams: TrackParams?) {
            surgeonFlag?.let {
                if (InstrumentAPI.support(it, "-41197618")) {
                    it.`surgeon$dispatch`("-41197618", arrayOf(this, data, trackParams))
                    return
                }
            }
            item = data
            this.trackParams = trackParams

            // With null data the previous texts stay on screen; only the stored item changes.
            if (data == null) {
                return
            }

            nameView.text = data.subTitle
            val title = data.title
            // A null or empty title hides the count view; for example, "" gives GONE, while "3"
            // gives VISIBLE with the text "3".
            if (title.isNullOrEmpty()) {
                countView.visibility = View.GONE
            } else {
                countView.visibility = View.VISIBLE
                countView.text = title
            }

        }

    }

}
