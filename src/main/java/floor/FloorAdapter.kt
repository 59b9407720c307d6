/*
 * Shows a list of floor view models as child views of one parent and recycles their view holders
 * by view type. Each onChanged call first moves the previous pass's holders to scrap. Each item
 * then reuses a scrap holder, then a cached one, and only after that asks the delegate for a new
 * holder. Scrap holders left unclaimed are detached and cached, up to five per type. A null or
 * empty list hides the parent and caches every shown holder.
 */
package floor

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import android.util.SparseArray
import com.alibaba.global.floorcontainer.support.NativeFloorDelegate
import app.floor3.UltronFloorViewModel

class FloorAdapter(val mParent: ViewGroup, val mViewHolderFactory: NativeFloorDelegate) : Observer<List<UltronFloorViewModel>?> {
    /**
     * Detached holders kept between updates, keyed by view type, with at most five per type.
     */
    val cachedViewHolders = SparseArray<ArrayList<NativeFloorDelegate.NativeViewHolder<*>>>()
    /**
     * Holders from the previous pass, keyed by type; this is non-empty only while onChanged runs.
     */
    val scrapViewHolders = SparseArray<ArrayList<NativeFloorDelegate.NativeViewHolder<*>>>()
    /**
     * Holders currently shown, each paired with its view type; a holder's index here is the child
     * index its view is added at.
     */
    val pendingViews = arrayListOf<Pair<Int, NativeFloorDelegate.NativeViewHolder<*>>>()

    // Reuses a scrapped or cached holder of the item's type before creating a new one
    fun obtainHolder(item: UltronFloorViewModel): Pair<Int, NativeFloorDelegate.NativeViewHolder<*>>? {
        val itemType = mViewHolderFactory.viewTypeOf(item) ?: return null
        return itemType to (scrapViewHolders[itemType]?.removeFirstOrNull() ?: cachedViewHolders[itemType]?.removeFirstOrNull()
        ?: mViewHolderFactory.newHolder(mParent, itemType))
    }

    /**
     * Must run before the new list is built so that every previously shown holder can be reused;
     * it empties pendingViews for the new pass to refill.
     */
    fun moveToScrap() {
        for (pair in pendingViews) {
            var list = scrapViewHolders[pair.first]
            if (list == null) {
                list = arrayListOf()
                scrapViewHolders.put(pair.first, list)
            }
            list.add(pair.second)
        }
        pendingViews.clear()
    }

    override fun onChanged(items: List<UltronFloorViewModel>?) {
        if (items.isNullOrEmpty()) {
            // Views are already removed here, so the pending holders go straight to the cache.
            mParent.removeAllViews()
            mParent.visibility = View.GONE
            for (pair in pendingViews) {
                cacheHolder(pair.first, pair.second)
            }
            pendingViews.clear()
            return
        }
        mParent.visibility = View.VISIBLE
        moveToScrap()
        for (item in items) {
            val pair = obtainHolder(item) ?: continue
            pendingViews.add(pair)
            val holder = pair.second
            @Suppress("UNCHECKED_CAST")
            val castHolder = (holder as NativeFloorDelegate.NativeViewHolder<UltronFloorViewModel>)
            // A reused holder already at its item's position in mParent stays where it is rather than being added again.
            val index = pendingViews.size - 1
            // For example, if the second item reuses the holder that was the second child last
            // time, indexOfChild returns 1 and the view is not moved.
            if (mParent.indexOfChild(castHolder.itemView) != index) {
                castHolder.itemView.parent?.let { (it as ViewGroup).removeView(castHolder.itemView) }
                mParent.addView(castHolder.itemView, index)
            }
            // The holder is bound on every pass, even when its view did not move, with -1 as the
            // position argument.
            mViewHolderFactory.bindHolder(castHolder, item, -1, null)
        }
        // Scrap holders not claimed this pass are still attached, so they are detached before
        // caching.
        recycleScrapHolders()
    }

    fun recycleScrapHolders() {
        val size = scrapViewHolders.size()
        if (size == 0) return
        repeat(size) {
            val scrapList = scrapViewHolders.valueAt(it)
            val cacheType = scrapViewHolders.keyAt(it)
            for (holder in scrapList) {
                holder.itemView.parent?.let { parent -> (parent as ViewGroup).removeView(holder.itemView) }
                cacheHolder(cacheType, holder)
            }
        }
        scrapViewHolders.clear()
    }

    fun cacheHolder(type: Int, holder: NativeFloorDelegate.NativeViewHolder<*>) {
        val list = cachedViewHolders[type] ?: arrayListOf<NativeFloorDelegate.NativeViewHolder<*>>().also {
            cachedViewHolders.put(type, it)
        }
        // Once a type's cache holds five holders, any further holder of that type is not kept.
        if (list.size >= MAX_CACHED_HOLDERS_PER_TYPE) {
            return
        }
        list += holder
    }

    companion object {
        private const val MAX_CACHED_HOLDERS_PER_TYPE = 5
    }
}
