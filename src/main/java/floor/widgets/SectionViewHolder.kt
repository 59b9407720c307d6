package floor.widgets

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bralelix.android.seller.home.R
import com.bralelix.android.seller.home.data.bean.floor.DetailItem
import com.bralelix.service.nav.Nav

/**
 * A home floor shown as its title over one line a row; a row with a url opens it when tapped.
 * The floors' factories give the title and the rows of their model.
 */
class SectionViewHolder<T : WidgetModel>(
    parent: ViewGroup,
    private val title: (T) -> String?,
    private val rows: (T) -> List<Row>,
) : WidgetViewHolder<T>(LayoutInflater.from(parent.context).inflate(R.layout.home_floor_section, parent, false)) {

    /** One line of a floor: its text, and the page it opens or the action it takes, if any. */
    class Row(val text: String, val url: String? = null, val onClick: (() -> Unit)? = null)

    private val titleView: TextView = itemView.findViewById(R.id.floor_title)
    private val rowsView: LinearLayout = itemView.findViewById(R.id.floor_rows)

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
    }

    companion object {
        /** The rows of detail items: "title subTitle", opening the item's url. */
        @JvmStatic
        fun detailRows(items: List<DetailItem>?): List<Row> =
            items.orEmpty().map { Row(listOfNotNull(it.title, it.subTitle).joinToString(" "), it.url) }
    }
}
