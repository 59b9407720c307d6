/*
 * Shows a paged list of sale items that can be narrowed by filters supplied by DrariVanViewModel.
 * On start, handleIntent asks the view model for the filter options and requests the first page.
 * The filter observer then picks one of three layouts: no filter bar, a row of tabs, or a sort
 * spinner and a type spinner. Spinner and tab choices update the view model's selection and, only
 * when it changed, clear the pages and refresh. List results reach the adapter through
 * saleListData, and the hasMore flag switches load-more on or off.
 */
package com.bralelix.seller.product.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.event.consume.WeakStateObserver
import app.event.consume.WeakToastObserver
import app.listadapter.LoadMoreListAdapter
import app.listadapter.LoadMoreListener
import app.product.track.SalesTracker
import app.ui.decoration.ListSpacingItemDecoration
import com.alibaba.aliexpress.uikit.model.PageItemArray
import com.alibaba.aliexpress.uikit.model.TypeData
import com.bralelix.seller.common.base.ViewBindingActivity
import com.bralelix.seller.product.data.model.Sale
import com.bralelix.seller.product.data.model.DrariVan
import com.bralelix.seller.product.data.model.resp.DrariVanResp
import com.bralelix.seller.product.data.model.resp.SaleResp
import com.bralelix.seller.product.view.adapter.SaleAdapter
import com.bralelix.seller.product.view.widget.DrariVanSpinner
import com.bralelix.seller.product.viewmodel.DrariVanViewModel
import com.google.android.material.tabs.TabLayout
import util.ColorUtils
import res.AttrIds
import res.ColorIds
import res.LayoutIds2
import res.ViewIds
import io.reactivex.disposables.Disposable
import app.ui.binding2.FilterScreenBinding

class SaleActivity : ViewBindingActivity<FilterScreenBinding>(), SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListener, TabLayout.OnTabSelectedListener,
        DrariVanSpinner.OnPopupShowListener,
        DrariVanSpinner.OnItemSelectedListener,
        SaleAdapter.SaleListener {

    /**
     * Holds the one list request in flight; onRefresh and onLoadMore dispose it before starting
     * another, so an older page request cannot keep running beside a newer one.
     */
    private var disposable: Disposable? = null

    /**
     * Built on first use without synchronization, which holds up because it is reached only from
     * lifecycle and UI callbacks.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(DrariVanViewModel::class.java)
    }

    val layoutId: Int get() = LayoutIds2.filter_screen

    override fun getMenuResId(): Int = res.R.menu.sale

    override fun getPageSpm(): String = "sales"

    override fun getPageUrl(): String = "Sales"

    override fun isValid(): Boolean {
        return true
    }

    override fun handleIntent(isCreate: Boolean, intent: Intent?, savedInstanceState: Bundle?) {
        super.handleIntent(isCreate, intent, savedInstanceState)
        viewModel.loadSaleFilters()
        // Passes true, as pull-to-refresh does, while onLoadMore passes false for the following
        // pages.
        onRefresh()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The colour is set before super.onCreate and reused as the app bar background, so the
        // status bar and app bar match; the toolbar background is cleared so that colour shows
        // through.
        val statusBarColor = ContextCompat.getColor(this, ColorIds.primaryDark)
        window.statusBarColor = statusBarColor

        super.onCreate(savedInstanceState)

        setViewBinding(FilterScreenBinding.inflate(layoutInflater))
        setSupportActionBar(viewBinding.toolbar)
        viewBinding.appBar.setBackgroundColor(statusBarColor)
        viewBinding.toolbar.background = null

        viewModel.resultLiveData.observe(this, WeakStateObserver(this))
        viewModel.eventLiveData.observe(this, WeakToastObserver(this))

        viewModel.getDrariVanData().observe(this, Observer<DrariVanResp.Data> {
            when {
                // With no filters, both tabs and spinners are hidden and the list gets 16dp
                // padding on start, top and end; adding 0.5 before toInt rounds, e.g. 16dp at
                // density 1.5 is 24.0, giving 24 px.
                it.isEmptyFilter() -> {
                    viewBinding.appBar.elevation = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)

                    viewBinding.tabLayout.visibility = View.GONE
                    viewBinding.contentLayout.visibility = View.GONE

                    val padding = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            16f, resources.displayMetrics) + 0.5f).toInt()
                    viewBinding.recyclerView.setPaddingRelative(padding, padding, padding, 0)
                }

                // A single filter type is shown as tabs, with zero elevation so the tabs sit flush
                // under the bar, and a 9dp top padding instead of 16dp (9 × 1.5 = 13.5, plus 0.5,
                // gives 14 px).
                it.isSingleTypeFilter() -> {
                    viewBinding.appBar.elevation = 0f

                    viewBinding.tabLayout.visibility = View.VISIBLE
                    viewBinding.tabLayout.attachList(it.getSingleTypeFilter(), 0)
                    viewBinding.contentLayout.visibility = View.GONE

                    val paddingSide = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            16f, resources.displayMetrics) + 0.5f).toInt()
                    val paddingTop = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            9f, resources.displayMetrics) + 0.5f).toInt()
                    viewBinding.recyclerView.setPaddingRelative(paddingSide,
                            paddingTop, paddingSide, 0)
                }

                else -> {
                    // Otherwise both spinners are shown: sortSpinner lists precondition filters
                    // and filterSpinner lists item types, matching how onItemSelected routes each
                    // spinner.
                    viewBinding.appBar.elevation = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)

                    viewBinding.tabLayout.visibility = View.GONE
                    viewBinding.contentLayout.visibility = View.VISIBLE
                    viewBinding.sortSpinner.filters = it.precondition
                    viewBinding.filterSpinner.filters = it.itemType

                    val padding = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            16f, resources.displayMetrics) + 0.5f).toInt()
                    viewBinding.recyclerView.setPaddingRelative(padding, padding, padding, 0)
                }
            }
        })

        viewModel.saleListData.observe(this, Observer<PageItemArray<SaleResp.Data>> {
            // The safe cast means results are dropped if the adapter is not a LoadMoreListAdapter;
            // the adapter is installed in onViewBound.
            val adapter = viewBinding.recyclerView.adapter as? LoadMoreListAdapter<TypeData>
            adapter?.let { listAdapter ->
                listAdapter.loadMoreEnabled = it.hasMore
                listAdapter.submitList(it.array)
            }
        })
    }

    override fun onViewBound(viewBinding: FilterScreenBinding) {
        super.onViewBound(viewBinding)

        viewBinding.swipeRefresh.setOnRefreshListener(this)
        // Color.BLACK is passed as the fallback in case the accent attribute can't be resolved.
        viewBinding.swipeRefresh.setColorSchemeColors(ColorUtils.resolveColor(this, AttrIds.accent, Color.BLACK))

        // Tabs built from filters take the filter's label as their text
        viewBinding.tabLayout.setTabConfigurationListener { _, tab, _, item ->
            if (item is DrariVan) {
                tab.setText(item.label)
            }
        }
        viewBinding.tabLayout.addOnTabSelectedListener(this)

        viewBinding.sortSpinner.onItemSelectedListener = this
        viewBinding.filterSpinner.onItemSelectedListener = this

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.addItemDecoration(
                ListSpacingItemDecoration(this, 16))
        // The adapter reports item taps back through onItemClick and page-end events through
        // onLoadMore.
        viewBinding.recyclerView.adapter = SaleAdapter(this).apply {
            loadMoreListener = this@SaleActivity
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true so the search tap is consumed here and not passed to the base class.
        return if (item.itemId == ViewIds.action_search) {
            SalesTracker.trackSearchClick()
            startActivity(Intent(this, SaleSearchActivity::class.java))
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onRefresh() {
        disposable?.dispose()
        disposable = viewModel.requestSaleItems(true)
    }

    override fun onLoadMore() {
        disposable?.dispose()
        disposable = viewModel.requestSaleItems(false)
    }

    override fun dismissDialog(hideParents: Boolean) {
        super.dismissDialog(hideParents)
        // Stops the pull-to-refresh spinner whenever the base class dismisses its dialog, so both
        // loading indicators end together.
        viewBinding.swipeRefresh.isRefreshing = false
    }

    override fun onStateClick() {
        // Shows the refresh spinner first so the reload started from the state view is visible.
        viewBinding.swipeRefresh.isRefreshing = true
        onRefresh()
    }

    override fun onItemSelected(spinner: DrariVanSpinner, filter: DrariVan, position: Int) {
        // Spinner identity decides the filter kind: any spinner other than sortSpinner is treated
        // as the item-type filter.
        val updated = if (spinner == viewBinding.sortSpinner) {
            SalesTracker.trackFilterClick(filter)
            viewModel.setSelectedPrecondition(filter)
        } else {
            SalesTracker.trackModeFilterClick(filter)
            viewModel.setSelectedItemType(filter)
        }

        // The setters report whether the selection changed, so picking the option already selected
        // starts no request; a real change clears the loaded pages before refreshing from the
        // first one.
        if (updated) {
            viewBinding.swipeRefresh.isRefreshing = true
            viewModel.resetPageItems()
            onRefresh()
        }
    }

    override fun onPopupShow(spinner: DrariVanSpinner) {
        // Tracks exposure when the popup opens, reporting the filter currently selected, not one
        // the user has yet picked.
        val filter = spinner.getSelectedFilter()

        if (spinner == viewBinding.sortSpinner) {
            SalesTracker.trackFilterExposure(filter)
        } else {
            SalesTracker.trackModeFilterExposure(filter)
        }
    }

    /**
     * Tapping the current tab again does nothing, so it never reloads the list.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // The triple's first value chooses which click tracker runs, the second is the filter
        // reported to it, and the third says whether the selection changed, with the same
        // reset-and-refresh rule as onItemSelected.
        val (first, second, third) = viewModel.updateSelection(tab.position)
        if (first) {
            SalesTracker.trackFilterClick(second)
        } else {
            SalesTracker.trackModeFilterClick(second)
        }
        if (third) {
            viewBinding.swipeRefresh.isRefreshing = true
            viewModel.resetPageItems()
            onRefresh()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onItemClick(item: Sale, position: Int) {
        startActivity(SaleDetailActivity.createIntent(this, item))
    }

    /**
     * Counts as loading while the base dialog, the pull-to-refresh spinner or the adapter's
     * load-more footer is visible.
     */
    override fun isDialogShowing(): Boolean {
        var isLoadMore = false

        val adapter = viewBinding.recyclerView.adapter
        if (adapter is LoadMoreListAdapter<*>) {
            isLoadMore = adapter.isFooterVisible
        }

        return super.isDialogShowing() || viewBinding.swipeRefresh.isRefreshing || isLoadMore
    }
}
