package floor.widgets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralelix.android.seller.home.R
import com.bralelix.android.seller.home.data.bean.floor.DetailItem
import com.bralelix.service.nav.Nav

/**
 * A home floor shown as its title over one line a row, then its grid of detail items if it has
 * one; a row or a cell with a url opens it when tapped. The floors' factories give the title, the
 * rows and the grid of their model.
 */
class SectionViewHolder<T : WidgetModel>(
    parent: ViewGroup,
    private val title: (T) -> String?,
    private val grid: Grid<T>? = null,
    private val rows: (T) -> List<Row>,
) : WidgetViewHolder<T>(LayoutInflater.from(parent.context).inflate(R.layout.home_floor_section, parent, false)) {

    /** A floor's grid: its cells per line (4 when not given) and its items, in the shared pool. */
    class Grid<T>(val viewPool: RecyclerView.RecycledViewPool, val items: (T) -> Pair<Int, List<DetailItem>?>)

    /** One line of a floor: its text, and the page it opens or the action it takes, if any. */
    class Row(val text: String, val url: String? = null, val onClick: (() -> Unit)? = null)

    private val titleView: TextView = itemView.findViewById(R.id.floor_title)
    private val rowsView: LinearLayout = itemView.findViewById(R.id.floor_rows)
    private val gridView: RecyclerView = itemView.findViewById(R.id.floor_grid)

    init {
        if (grid != null) {
            gridView.setRecycledViewPool(grid.viewPool)
            gridView.adapter = WidgetAdapter()
        }
    }

    override fun onBind(model: T?) {
        super.onBind(model)
        model ?: return
        titleView.text = title(model)
        rowsView.removeAllViews()
        for (row in rows(model)) {
            val rowView = TextView(itemView.context)
            rowView.text = row.text
            rowView.setPadding(0, 12, 0, 12)
            if (row.onClick != null) {
                rowView.setOnClickListener { row.onClick.invoke() }
            } else if (!row.url.isNullOrEmpty()) {
                rowView.setOnClickListener { Nav.from(it.context).navigate(row.url) }
            }
            rowsView.addView(rowView)
        }
        val (perLine, items) = grid?.items?.invoke(model) ?: Pair(0, null)
        gridView.visibility = if (items.isNullOrEmpty()) View.GONE else View.VISIBLE
        val spans = if (perLine > 0) perLine else 4
        if ((gridView.layoutManager as? GridLayoutManager)?.spanCount != spans) {
            gridView.layoutManager = GridLayoutManager(itemView.context, spans)
        }
        (gridView.adapter as? WidgetAdapter)?.let {
            it.trackParams = model.trackParams
            it.setList(items)
        }
    }

    companion object {
        /** The rows of detail items: "title subTitle", opening the item's url. */
        @JvmStatic
        fun detailRows(items: List<DetailItem>?): List<Row> =
            items.orEmpty().map { Row(listOfNotNull(it.title, it.subTitle).joinToString(" "), it.url) }
    }
}
