/*
 * Shows a pull-to-refresh, paged list of products for one parent tab and child status tab, backed
 * by a ProductListViewModel obtained from the activity scope. handleArguments sets the view model
 * and its tab, onViewBindingCreated wires the refresh layout, sort spinner, list adapter and
 * LiveData observers, and onResume decides whether a pending reload must run. Every reload goes
 * through onRefresh or fetchProducts to loadProducts(true), and load-more uses
 * loadProducts(false). Both kinds share refreshDisposable, so a new request cancels the one in
 * flight. Edits made in launched screens and deletions both refresh this list and flag other
 * status tabs through applyStatusFilter.
 */
package com.bralelix.seller.product.view.fragment

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.activity.result.ActivityResult
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding2.RefreshListBinding
import app.filter.callback.ProductFilterHolder
import app.filter.callback.TabStatusHost
import com.alibaba.aliexpress.uikit.model.PageItemArray
import com.bralelix.seller.product.data.model.Product
import com.bralelix.seller.product.data.model.ProductFilter
import com.bralelix.seller.product.data.model.Sku
import com.bralelix.seller.product.data.model.TabItem
import com.bralelix.seller.product.data.model.resp.ProductResp
import com.bralelix.seller.product.view.activity.EditPriceActivity
import com.bralelix.seller.product.view.activity.EditStockActivity
import com.bralelix.seller.product.view.activity.ProductDetailActivity
import com.bralelix.seller.product.view.adapter.ProductAdapter
import com.bralelix.seller.product.view.adapter.TabSortAdapter
import com.bralelix.seller.product.view.dialog.MessageDialog
import com.bralelix.seller.product.view.dialog.SkuDialog
import com.bralelix.seller.product.viewmodel.ProductListViewModel
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as StartActivityForResultContract
import app.ui.decoration.ListSpacingItemDecoration
import dialog.AlertDialogBuilder
import app.event.consume.ConsumableValue
import app.event.consume.TaggedConsumable
import app.event.consume.WeakStateObserver
import app.event.consume.WeakToastObserver
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic
import app.listadapter.LoadMoreListener
import seller.nav.WebNavigator
import res.R
import util.ColorUtils

/**
 * Acts as the refresh listener, the scroll-up check, the load-more listener, the adapter's item
 * callbacks and the filter holder all at once, so one instance must be attached to all of them.
 */
class ProductFragment : BaseProductFragment<RefreshListBinding>(),
    SwipeRefreshLayout.OnRefreshListener,
    SwipeRefreshLayout.OnChildScrollUpCallback,
    LoadMoreListener,
    ProductAdapter.ProductListener,
    ProductFilterHolder {

    companion object {
        /**
         * Create a new instance for given parent and child tab
         *
         * @param parent the parent tab
         * @param tab    a child tab
         * @return new [ProductFragment] instance
         */
        @JvmStatic
        fun newInstance(parent: TabItem, tab: TabItem.ChildTabItem): ProductFragment {
            val args = Bundle()
            val fragment = ProductFragment()
            // Tab data goes into the arguments Bundle, so it is restored when the fragment is
            // recreated and handleArguments can read it again.
            BaseProductFragment.putTabArgs(args, parent, tab)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null until handleArguments runs; every call made through it before then does nothing.
     */
    private var viewModel: ProductListViewModel? = null
    /**
     * Holds whichever list request is in flight, either a first page or a next page; a new request
     * disposes it first, so results from an older request are not delivered.
     */
    private var refreshDisposable: Disposable? = null
    /**
     * Holds the SKU request; a new product tap cancels the previous one.
     */
    private var priceDisposable: Disposable? = null
    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED.
     */
    private val resultLauncher = registerForActivityResult(
        StartActivityForResultContract()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Shows the spinner, then reloads this tab, since the edit may have changed the list.
            viewBinding?.root?.isRefreshing = true
            onRefresh()

            // Names the other status tabs the product could have moved to. For example, on the
            // ONLINE tab the set becomes {OFFLINE, PENDING_APPROVAL}; with a null or unlisted
            // status all three stay.
            val moveTabs = hashSetOf(
                "ONLINE",
                "OFFLINE",
                "PENDING_APPROVAL"
            ).apply {
                childTab?.status?.let { remove(it) }
            }
            applyStatusFilter(moveTabs)
        }
    }

    private fun onDownShelfConfirmed(product: Product, dialog: DialogInterface, which: Int) {
        // The list is not changed here; the outcome arrives through the deleteResult observer.
        val vm = this.viewModel ?: return
        vm.deleteProduct(product)
    }

    override fun clearViewBinding() {
        // Detaches the adapter, which holds this fragment as its listener, before the base class
        // releases the binding.
        viewBinding?.list?.adapter = null
        super.clearViewBinding()
    }

    override fun onPdpClick(item: Product, position: Int) {
        WebNavigator.openUrl(requireActivity(), item.pdpLink)
    }

    override fun canChildScrollUp(refreshLayout: SwipeRefreshLayout, child: View?): Boolean {
        val viewBinding = viewBinding ?: return false
        // Direction -1 means upward. While the list is not at its top, this returns true, so a
        // downward drag scrolls the list instead of starting a refresh.
        return viewBinding.list.canScrollVertically(-1)
    }

    override fun dismissDialog(hideParents: Boolean) {
        super.dismissDialog(hideParents)

        // Also clears the refresh spinner, so a finished request leaves no spinner running.
        viewBinding?.root?.isRefreshing = false
    }

    override fun showAuditFailReason(product: Product, position: Int) {
        MessageDialog.MessageDialogBuilder(requireContext())
            .setTitleRes(R.string.common_status_fail_reason)
            .setMessage(product.auditFailReason)
            .show()
    }

    override fun reload() {
        super.reload()
        // A resumed fragment reloads at once. Otherwise only a pending flag is set in the view
        // model, and onResume acts on it through shouldRefresh.
        if (isResumed) {
            viewBinding?.root?.isRefreshing = true
            onRefresh()
        } else {
            viewModel?.requestRefresh()
        }
    }

    override fun showDownShelfReason(product: Product, position: Int) {
        MessageDialog.MessageDialogBuilder(requireContext())
            .setTitleRes(R.string.pr_down_shelf_reason_title)
            .setMessage(product.downShelfReason)
            .show()
    }

    override fun inflateViewBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): RefreshListBinding {
        return RefreshListBinding.inflate(inflater, container, false)
    }

    override fun onLoadMore() {
        // Cancels any in-flight load, including a first-page refresh, before asking for the next
        // page.
        if (refreshDisposable?.isDisposed == false) {
            refreshDisposable?.dispose()
        }
        this.refreshDisposable = viewModel?.loadProducts(false)
    }

    protected fun fetchProducts(removePendingUpdate: Boolean) {
        // Only user-driven refreshes pass true and report the tab status; the onResume path skips
        // it.
        if (removePendingUpdate) {
            reportTabStatus()
        }

        if (refreshDisposable?.isDisposed == false) {
            refreshDisposable?.dispose()
        }
        this.refreshDisposable = viewModel?.loadProducts(true)
    }

    override fun onViewBindingCreated(viewBinding: RefreshListBinding, savedInstanceState: Bundle?) {
        super.onViewBindingCreated(viewBinding, savedInstanceState)
        setupObservers(viewBinding)

        viewBinding.root.setOnRefreshListener(this)
        // Falls back to opaque black (-0x1000000) when the theme does not resolve colorPrimary.
        viewBinding.root.setColorSchemeColors(
            ColorUtils.resolveColor(
                requireContext(),
                R.attr.colorPrimary,
                -0x1000000
            )
        )
        viewBinding.root.setOnChildScrollUpCallback(this)
        // The sort spinner is set up only when the parent tab defines sorts. Its first selection
        // comes from the view model, or 0 without one.
        parentTab?.tabSorts?.let { tabSorts ->
            viewBinding.spinner.adapter = TabSortAdapter(requireContext(), tabSorts)
            viewBinding.spinner.setSelection(viewModel?.getTabIndex() ?: 0)
            viewBinding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Refreshes only when selectTab reports a change, so re-selecting the current
                    // sort does not reload.
                    if (viewModel?.selectTab(position) == true) {
                        viewBinding.root.isRefreshing = true
                        onRefresh()
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // do nothing
                }
            }
        }
        // The footer is shown only on the PENDING_APPROVAL tab.
        viewBinding.footer.visibility = when (childTab?.status) {
            "PENDING_APPROVAL" -> View.VISIBLE
            else -> View.GONE
        }
        viewBinding.list.addItemDecoration(ListSpacingItemDecoration(requireContext(), 12))
        viewBinding.list.layoutManager = LinearLayoutManager(requireContext())
        // use the shared recycled view pool if exists
        sharedRecycledViewPool?.also { pool ->
            viewBinding.list.setRecycledViewPool(pool)
        }
        viewBinding.list.adapter = ProductAdapter(this).apply {
            setLoadMoreListener(this@ProductFragment)
        }
    }

    override fun isDialogShowing(): Boolean {
        // Counts as busy when the base reports a dialog, the refresh spinner is on, or the
        // adapter's footer is visible.
        return if (super.isDialogShowing()) true
        else viewBinding?.root?.isRefreshing == true
                || (viewBinding?.list?.adapter as? ProductAdapter)?.isFooterVisible() == true
    }

    private fun setupObservers(viewBinding: RefreshListBinding) {
        viewModel?.run {
            eventLiveData.observe(viewLifecycleOwner, WeakToastObserver(this@ProductFragment))
            // The header shows the total from the response, or 0 when there is no response body.
            productList.observe(viewLifecycleOwner) { response: PageItemArray<ProductResp.Model> ->
                viewBinding.header.text = getString(R.string.pr_product_result_header, response.response?.total ?: 0L)
                viewBinding.list.adapter.let {
                    if (it is ProductAdapter) {
                        // Load-more is enabled only while the page reports more items; the whole
                        // accumulated array replaces the adapter's list.
                        it.setLoadMoreEnabled(response.hasMore)
                        it.submitList(response.array)
                    }
                }
            }
            skuResult.observe(viewLifecycleOwner) { response: TaggedConsumable<List<Sku>> ->
                if (response.isSuccess()) {
                    // Shows the dialog only on success, and pairs the SKUs with the Product stored
                    // as the result's tag by loadSkus.
                    SkuDialog(requireContext(), response.requireTag<Product>(), response.value).show()
                }
            }
            deleteResult.observe(viewLifecycleOwner) {
                // After a product is taken down, the ONLINE and PENDING_APPROVAL tabs are flagged
                // whatever this tab's own status is.
                val moveTabs = HashSet<String>().apply {
                    add("ONLINE")
                    add("PENDING_APPROVAL")
                }
                applyStatusFilter(moveTabs)
            }
        }
    }

    private fun shouldRefresh(): Boolean {
        // Only a host that implements TabStatusHost can force a reload. When it marks this tab's
        // parent code and status as active, a refresh is requested before the check. With no view
        // model, the result is false.
        when (val activity = activity) {
            is TabStatusHost -> {
                val parentTabCode = parentTab?.tabCode
                val childStatus = childTab?.status
                if (parentTabCode != null && childStatus != null
                    && activity.isTabStatusActive(parentTabCode, childStatus)
                ) {
                    viewModel?.requestRefresh()
                }
            }
        }
        return viewModel?.shouldRefresh() == true
    }

    override var filters: ArrayList<ProductFilter>?
        get() = viewModel?.getFilters()
        set(filters) {
            // Reloads only when updateFilters reports that the filters changed; a null view model
            // leaves the filters untouched.
            if (viewModel?.updateFilters(filters) == true) {
                viewBinding?.root?.isRefreshing = true
                onRefresh()
            }
        }

    override fun onStateClick() {
        viewBinding?.root?.isRefreshing = true
        onRefresh()
    }

    override fun onOpenDetail(product: Product, position: Int) {
        // Opening through resultLauncher means that a RESULT_OK return reloads this tab.
        resultLauncher.launch(ProductDetailActivity.createIntent(requireContext(), product.productId))
    }

    override fun requestSkuInfo(product: Product, position: Int) {
        if (priceDisposable?.isDisposed == false) {
            priceDisposable?.dispose()
        }
        // The SKUs come back through the skuResult observer, not through this return value.
        this.priceDisposable = viewModel?.loadSkus(product)
    }

    override fun onEditPrice(product: Product, position: Int) {
        resultLauncher.launch(EditPriceActivity.createIntent(requireContext(), product.productId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observes with the fragment as owner rather than the view, so the observer outlives view
        // recreation. It is registered only if viewModel was already set by this point.
        viewModel?.run {
            resultLiveData.observe(this@ProductFragment, WeakStateObserver(this@ProductFragment))
        }
    }

    override fun onRefresh() {
        fetchProducts(true)
    }

    override fun onResume() {
        super.onResume()
        if (shouldRefresh()) {
            viewBinding?.root?.isRefreshing = true
            // Passes false, so an automatic reload on resume does not report the tab status again.
            fetchProducts(false)
        }
    }

    override fun handleArguments(arguments: Bundle?, savedInstanceState: Bundle?) {
        super.handleArguments(arguments, savedInstanceState)
        // Takes the view model from the activity scope and then binds it to the tabs read from the
        // arguments.
        viewModel = getActivityViewModel(ProductListViewModel::class.java)
        viewModel?.setTab(parentTab, childTab)
    }

    override fun showDownShelfDialog(product: Product, position: Int) {
        // For this down-shelf type, the dialog only informs: neither button has an action. The
        // other branch wires the positive button to the delete.
        if ("exit_pop_choice_offline" == product.downShelfType) {
            AlertDialogBuilder(requireContext())
                    .setTitle(R.string.pr_tab_popup_dialog_default_title)
                    .setMessage(R.string.pr_tab_popup_offline_dialog_text2)
                    .setNegativeButton(R.string.pr_tab_popup_offline_dialog_button1, null)
                    .setPositiveButton(R.string.pr_tab_popup_offline_dialog_button2, null)
                    .show()
        } else {
            AlertDialogBuilder(requireContext())
                    .setTitle(R.string.pr_tab_popup_dialog_default_title)
                    .setMessage(R.string.pr_tab_popup_offline_dialog_text1)
                    .setNegativeButton(R.string.pr_tab_popup_offline_dialog_button1, null)
                    .setPositiveButton(R.string.pr_tab_popup_offline_dialog_button2) { dialog: DialogInterface, which: Int -> onDownShelfConfirmed(product, dialog, which) }
                    .show()
        }
    }

    override fun onEditStock(product: Product, position: Int) {
        // Stock edits also return through resultLauncher and trigger the same refresh.
        resultLauncher.launch(EditStockActivity.Launcher.createIntent(requireContext(), product.productId))
    }
}
