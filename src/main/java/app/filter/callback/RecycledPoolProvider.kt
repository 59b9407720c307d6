/*
 * Supplies one RecyclerView view pool for lists to share and reuse views from.
 */
package app.filter.callback

/**
 * 提供一个统一的ViewPool信息
 */
interface RecycledPoolProvider {
    val recycledViewPool: androidx.recyclerview.widget.RecyclerView.RecycledViewPool
}
