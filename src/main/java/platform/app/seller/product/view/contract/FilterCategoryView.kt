package platform.app.seller.product.view.contract

import androidx.recyclerview.widget.RecyclerView

/** The category filter page's host: one pool of row views that the page's lists share. */
interface FilterCategoryView {
    fun getRecycledViewPool(): RecyclerView.RecycledViewPool
}
