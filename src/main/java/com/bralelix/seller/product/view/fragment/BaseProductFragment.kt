/*
 * Base class for product tab fragments. It reads a parent tab and a child tab from its arguments,
 * which the companion's putTabArgs writes under the same keys, and uses them to scope
 * activity-level view models. Calls to the host activity go through only when the activity
 * implements the matching callback interface; otherwise they do nothing or yield null.
 * handleArguments has to run before getActivityViewModel for the key to contain the tabs.
 */
package com.bralelix.seller.product.view.fragment

import android.os.Build
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import app.filter.callback.Reloadable
import app.filter.callback.RecycledPoolProvider
import app.filter.callback.StatusFilterListener
import app.filter.callback.TabStatusHost
import com.bralelix.seller.common.base.BaseFragment
import com.bralelix.seller.common.base.ViewBindingFragment
import com.bralelix.seller.product.data.model.TabItem
import androidx.viewbinding.ViewBinding
import kotlin.jvm.JvmStatic

/**
 * 基类Fragment.
 */
open class BaseProductFragment<T : ViewBinding> : ViewBindingFragment<T>() , Reloadable {

    var parentTab: TabItem? = null
        protected set

    var childTab: TabItem.ChildTabItem? = null
        protected set

    override fun <VM : ViewModel> getActivityViewModel(cls: Class<VM>): VM? {
        // view models are shared per parent tab and child status
        val parentTabCode = parentTab?.tabCode
        // For example, tab code "A" and status "on" give the key "A_on". A missing tab is written
        // as the text "null", so all fragments without tabs share "null_null".
        val cacheKey = "${parentTabCode}_${childTab?.status}"
        return getActivityKeyedViewModel(
            key = BaseFragment.createDefaultKey(cls, cacheKey),
            modelClass = cls
        )
    }

    override fun handleArguments(arguments: Bundle?, savedState: Bundle?) {
        super.handleArguments(arguments, savedState)
        // Without arguments, both tabs keep their current values, which are null for a new
        // fragment.
        if (arguments == null) return
        // The class-typed getParcelable exists from API 33 on; older versions use the untyped
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parentTab = arguments.getParcelable("key_parent_tab", TabItem::class.java)
            childTab = arguments.getParcelable("key_tab", TabItem.ChildTabItem::class.java)
        } else {
            parentTab = arguments.getParcelable("key_parent_tab")
            childTab = arguments.getParcelable("key_tab")
        }

    }


    /**
     * Does nothing here; subclasses may override it.
     */
    override fun reload() {
    }

    val sharedRecycledViewPool: RecyclerView.RecycledViewPool? get() {
        val activity = activity
        // Returns null when the activity is not a RecycledPoolProvider or the fragment is not
        // attached.
        return if (activity is RecycledPoolProvider) {
            activity.recycledViewPool
        } else {
            null
        }
    }

    fun applyStatusFilter(statuses: Set<String>) {
        val activity = activity
        if (activity is StatusFilterListener) {
            activity.onStatusFilterChanged(parentTab?.tabCode, statuses)
        }
    }

    fun reportTabStatus() {
        val activity = activity
        if (activity is TabStatusHost) {
            val tabCode = parentTab?.tabCode
            val status = childTab?.status
            // The host is told only when both the tab code and the status are known.
            if (tabCode != null && status != null) {
                activity.onTabStatusRefreshed(tabCode, status)
            }
        }
    }



    companion object TabArgs {
        @JvmStatic
        fun putTabArgs(args: Bundle, parent: TabItem, tab: TabItem.ChildTabItem) {
            args.putParcelable("key_parent_tab", parent)
            args.putParcelable("key_tab", tab)
        }
    }
}
