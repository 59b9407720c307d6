/*
 * Shows one TabItem's product pages in a ViewPager2 with a tab strip and a filter button in the
 * title. handleArguments reads the tab and starting page from arguments into selectedTab and
 * selectedPosition, and onViewBindingCreated uses them to build the adapter and jump to that page.
 * The title's selected state shows whether the visible page currently has filters, and it is
 * refreshed on each page change and after FilterActivity returns. A TabStatusHost calls the two
 * status methods, and each matching page is either reloaded in place or reported back to the host
 * as opened.
 */
package com.bralelix.seller.product.view.fragment

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding2.TabPagerBinding
import app.filter.callback.ProductFilterHolder
import app.filter.callback.ProductTabStatusHandler
import app.filter.callback.Reloadable
import app.filter.callback.TabStatusHost
import com.alibaba.aliexpress.uikit.utils.FragmentPagerHelper
import com.bralelix.seller.common.base.ViewBindingFragment
import com.bralelix.seller.product.data.model.ProductFilter
import com.bralelix.seller.product.data.model.TabItem
import com.bralelix.seller.product.view.activity.FilterActivity
import com.bralelix.seller.product.view.adapter.ProductTabAdapter
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as StartActivityForResultContract

class ProductTabFragment : ViewBindingFragment<TabPagerBinding>(), ProductTabStatusHandler {

    /**
     * Filled only by handleArguments; while it is null the pager gets no adapter and both status
     * callbacks do nothing.
     */
    private var selectedTab: TabItem? = null
    /**
     * Starts at -1, but handleArguments overwrites it with the argument value, or 0 when the key
     * is missing.
     */
    private var selectedPosition: Int = -1

    override fun inflateViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): TabPagerBinding {
        return TabPagerBinding.inflate(inflater, container, false)
    }

    override fun onViewBindingCreated(viewBinding: TabPagerBinding, savedInstanceState: Bundle?) {
        super.onViewBindingCreated(viewBinding, savedInstanceState)
        viewBinding.title.setOnClickListener {
            onFilterClick(it)
        }
        if (selectedTab != null) {
            viewBinding.pager.adapter = ProductTabAdapter(this, selectedTab!!)
            viewBinding.tabs.setupWithViewPager2(viewBinding.pager)
            // Values of 0 or below are skipped because the pager already shows page 0; passing
            // false jumps to the page without a scroll animation.
            if (selectedPosition > 0) {
                viewBinding.pager.setCurrentItem(selectedPosition, false)
            }
        }
        // For example, moving to a page whose filters list is empty or null, or which is not a
        // ProductFilterHolder, clears the title highlight.
        viewBinding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val currentTabFragment = getCurrentTabFragment()
                if (currentTabFragment is ProductFilterHolder) {
                    viewBinding.title.isSelected =
                        !(currentTabFragment.filters.isNullOrEmpty())
                } else {
                    viewBinding.title.isSelected = false
                }
            }
        })
    }

    /**
     * Runs only when currentTabCode is this fragment's tab code, and treats each tabInfo index as
     * its pager position; with statuses {"A","C"} and infos [A,B,C], pages 0 and 2 are handled.
     */
    override fun onStatusesChanged(
        host: TabStatusHost,
        currentTabCode: String,
        statuses: Set<String>
    ) {
        selectedTab?.let { tabItem ->
            if (tabItem.tabCode == currentTabCode) {
                tabItem.tabInfos?.takeIf { list -> list.isNotEmpty() }?.forEachIndexed { index, tabInfo ->
                    val fragmentAt =
                        viewBinding?.pager?.let { FragmentPagerHelper.getFragmentAt(it, childFragmentManager, index) }
                    tabInfo.status?.also { status ->
                        if (statuses.contains(status)) {
                            if (fragmentAt is Reloadable) {
                                // The host is notified before the page reloads.
                                host.onTabStatusRefreshed(currentTabCode, status)
                                fragmentAt.reload()
                            } else {
                                host.onTabStatusOpened(currentTabCode, status)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same page matching as onStatusesChanged but against a single status; a null
     * currentStatus matches every page whose status is non-null.
     */
    override fun onStatusSelected(
        host: TabStatusHost,
        currentTabCode: String,
        currentStatus: String?
    ) {
        selectedTab?.let { tabItem ->
            if (tabItem.tabCode == currentTabCode) {
                tabItem.tabInfos?.takeIf { list -> list.isNotEmpty() }?.forEachIndexed { index, tabInfo ->
                    val fragmentAt =
                        viewBinding?.pager?.let { FragmentPagerHelper.getFragmentAt(it, childFragmentManager, index) }
                    tabInfo.status?.also { status ->
                        if (currentStatus == null || status == currentStatus) {
                            if (fragmentAt is Reloadable) {
                                host.onTabStatusRefreshed(currentTabCode, status)
                                fragmentAt.reload()
                            } else {
                                host.onTabStatusOpened(currentTabCode, status)
                            }
                        }
                    }
                }
            }
        }
    }

    // Applies the filters returned by FilterActivity to the current page
    private val filterLauncher =
        registerForActivityResult(StartActivityForResultContract()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // API 33 and later use the typed overload of getParcelableArrayListExtra. The
                // result is null when the intent or the extra is absent, and that null then clears
                // both the page's filters and the title highlight.
                val findClickedControl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    result.data?.getParcelableArrayListExtra(
                        "extra_product_filter",
                        ProductFilter::class.java
                    )
                } else {
                    result.data?.getParcelableArrayListExtra<ProductFilter>("extra_product_filter")
                }
                // Only the page visible when the result arrives gets the filters; other pages keep
                // their own.
                getCurrentTabFragment().let {
                    if (it is ProductFilterHolder) {
                        it.filters = findClickedControl
                    }
                }
                viewBinding?.title?.isSelected =
                    !findClickedControl.isNullOrEmpty()
            }
        }

    /**
     * Sends FilterActivity the tab code and the visible page's current filters, or null if that
     * page is not a ProductFilterHolder.
     */
    private fun onFilterClick(it: View) {
        val currentTabFragment = getCurrentTabFragment()
        val filters = if (currentTabFragment is ProductFilterHolder) {
            currentTabFragment.filters
        } else null
        filterLauncher.launch(
            FilterActivity.createIntent(
                requireContext(),
                selectedTab?.tabCode,
                filters
            )
        )
    }

    /**
     * Returns null whenever viewBinding is null.
     */
    private fun getCurrentTabFragment() =
        viewBinding
            ?.pager
            ?.run { FragmentPagerHelper.getCurrentFragment(this, childFragmentManager) }

    override fun handleArguments(args: Bundle?, savedInstanceState: Bundle?) {
        super.handleArguments(args, savedInstanceState)
        // With no arguments, both fields keep their defaults, so the pager stays empty.
        if (args == null) {
            return
        }
        selectedTab = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelable(
                KEY_TAB, TabItem::class.java
            )
        } else {
            args.getParcelable<TabItem>(KEY_TAB)
        }
        selectedPosition = args.getInt(KEY_SELECTED_POSITION)
    }

    companion object {

        private const val KEY_TAB = "key_tab"

        private const val KEY_SELECTED_POSITION = "key_selected_position"

        /**
         * Keeps both values in the arguments Bundle, so handleArguments can read them back when
         * the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(tab: TabItem, selectedPosition: Int) =
            ProductTabFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_TAB, tab)
                    putInt(KEY_SELECTED_POSITION, selectedPosition)
                }
            }
    }
}
