/*
 * Runs a seller's product search screen. The search bar stores SearchParams in SearchViewModel and
 * starts a page load. Results come back through LiveData into the ProductListAdapter set up in
 * onViewBound. Adapter callbacks show reason dialogs, confirm taking a product offline, fetch SKU
 * data for a SkuDialog, or launch edit screens. A successful edit or any delete result sets this
 * activity's result to RESULT_OK and reloads with the refresh spinner shown. The spinner also
 * counts as a busy state in isDialogShowing.
 */
package com.bralelix.seller.product.view.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.event.consume.WeakStateObserver
import app.event.consume.WeakToastObserver
import app.ui.binding2.ListScreenBinding
import app.ui.decoration.ListSpacingItemDecoration
import app.listadapter.LoadMoreListener
import com.alibaba.aliexpress.uikit.widget.SpinnerSearchbar
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.common.base.ViewBindingActivity
import com.bralelix.seller.product.data.model.Product
import com.bralelix.seller.product.data.model.ProductInfo
import com.bralelix.seller.product.view.adapter.ProductListAdapter
import com.bralelix.seller.product.view.dialog.MessageDialog
import com.bralelix.seller.product.view.dialog.SkuDialog
import com.bralelix.seller.product.view.model.SearchParams
import com.bralelix.seller.product.viewmodel.SearchViewModel
import io.reactivex.disposables.Disposable
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as StartActivityForResultContract
import seller.nav.WebNavigator
import res.StringRes2
import res.ColorRes
import util.ColorUtils
import dialog.AlertDialogBuilder

class ProductSearchActivity :
    ViewBindingActivity<ListScreenBinding>(),
    SwipeRefreshLayout.OnRefreshListener,
    LoadMoreListener,
    ProductListAdapter.ProductListener
{

    init {
        setTouchKeyboardEnabled(true)
    }

    // Created on first access with no locking, so it must only be touched from the main thread.
    // ViewModelProvider returns the same instance across configuration changes.
    private val viewModel: SearchViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(SearchViewModel::class.java)
    }

    // Registered as a property initializer so registration happens before the activity starts, as
    // the Activity Result API requires. Only RESULT_OK reloads the list; a cancelled edit leaves
    // it as it is.
    private val editLauncher = registerForActivityResult(StartActivityForResultContract()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            viewBinding.refreshLayout.isRefreshing = true
            onRefresh()
        }
    }

    // Shared by onRefresh and onLoadMore, so only one page request is tracked: starting either one
    // disposes whichever was still running.
    private var refreshDisposable: Disposable? = null
    // Tracks only the SKU request started by requestSkuInfo.
    private var updateDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ListScreenBinding.inflate(layoutInflater)
        setViewBinding(binding)

        viewModel.resultLiveData.observe(this, WeakStateObserver(this))
        viewModel.eventLiveData.observe(this, WeakToastObserver(this))
        // The adapter is looked up with a safe cast, so an update arriving while the list has no
        // ProductListAdapter is dropped. hasMore switches the load-more footer.
        viewModel.productList.observe(this) {
            val adapter = with(viewBinding.resultList) {
                adapter
            } as? ProductListAdapter
            if (null != adapter) {
                adapter.setLoadMoreEnabled(it.hasMore)
                adapter.submitList(it.array)
            }
        }
        // Failed SKU responses are ignored here. On success, the ProductInfo attached as the
        // response tag and the response value together build the dialog.
        viewModel.skuResult.observe(this) { response ->
            if (response.isSuccess()) {
                SkuDialog(this, response.requireTag<ProductInfo>(), response.value).show()
            }
        }
        // Every emission reloads, whatever its value.
        viewModel.deleteResult.observe(this) {
            setResult(Activity.RESULT_OK)
            viewBinding.refreshLayout.isRefreshing = true
            onRefresh()
        }
    }

    override fun onRefresh() {
        // A null disposable is skipped, because null?.isDisposed is null, not false.
        if (refreshDisposable?.isDisposed == false) {
            refreshDisposable?.dispose()
        }
        // The flag passed here is true, while onLoadMore passes false.
        refreshDisposable = viewModel.loadSearchPage(true)
    }

    override fun onViewBound(binding: ListScreenBinding) {
        super.onViewBound(binding)

        binding.backButton.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.searchbar.setOnSearchListener(object : SpinnerSearchbar.SearchListener {
            override fun shouldSearch(keyword: String?): Boolean {
                // Null or "" shows a hint and returns false. A keyword of only spaces, such as "
                // ", is not empty and is searched.
                return if (null == keyword || keyword.isEmpty()) {
                    ToastUtil.showResourceWithType(
                        this@ProductSearchActivity,
                        StringRes2.emptyKeywordHint,
                        ToastUtil.ToastType.INFO
                    )
                    false
                } else {
                    viewModel.setSearchParams(
                        SearchParams(
                            SearchParams.toSearchType(binding.searchbar.getTypePosition()),
                            keyword
                        )
                    )
                    // The spinner is set by hand because setting refreshing from code does not
                    // call OnRefreshListener, so onRefresh is called directly.
                    binding.refreshLayout.isRefreshing = true
                    onRefresh()
                    true
                }
            }
        })
        binding.refreshLayout.setOnRefreshListener(this)
        // Color.BLACK is passed as the fallback colour.
        binding.refreshLayout.setColorSchemeColors(ColorUtils.resolveColor(this, ColorRes.refreshColor, Color.BLACK))
        binding.resultList.layoutManager = LinearLayoutManager(this)
        binding.resultList.addItemDecoration(ListSpacingItemDecoration(this, 12))

        // The only place the adapter is created. The productList observer finds it through
        // resultList.adapter.
        val adapter = ProductListAdapter(this)
        adapter.setLoadMoreListener(this)
        val recyclerView = binding.resultList
        recyclerView.adapter = adapter
    }

    override fun dismissDialog(hideParents: Boolean) {
        super.dismissDialog(hideParents)
        // Every dialog dismissal also stops the refresh spinner.
        viewBinding.refreshLayout.isRefreshing = false
    }

    override fun showAuditFailReason(product: Product, position: Int) {
        MessageDialog.MessageDialogBuilder(this)
            .setTitleRes(StringRes2.auditFailTitle)
            .setMessage(product.auditFailReason)
            .show()
    }

    override fun showDownShelfReason(product: Product, position: Int) {
        MessageDialog.MessageDialogBuilder(this)
            .setTitleRes(StringRes2.downShelfReasonTitle)
            .setMessage(product.downShelfReason)
            .show()
    }

    override fun showDownShelfDialog(product: Product, position: Int) {
        // For this downShelfType, neither button has an action. Otherwise confirming calls
        // deleteProduct, whose deleteResult triggers the reload set up in onCreate.
        if ("exit_pop_choice_offline" == product.downShelfType) {
            AlertDialogBuilder(this)
                .setTitle(StringRes2.offlineTitle)
                .setMessage(StringRes2.offlineUnavailableMessage)
                .setNegativeButton(StringRes2.cancel, null)
                .setPositiveButton(StringRes2.confirm, null)
                .show()
        } else {
            AlertDialogBuilder(this)
                .setTitle(StringRes2.offlineTitle)
                .setMessage(StringRes2.offlineConfirmMessage)
                .setNegativeButton(StringRes2.cancel, null)
                .setPositiveButton(StringRes2.confirm) { _, _ ->
                    viewModel.deleteProduct(product)
                }
                .show()
        }
    }

    override fun onOpenDetail(product: Product, position: Int) {
        // Detail, price and stock screens share editLauncher, so a RESULT_OK from any of them
        // reloads the search.
        editLauncher.launch(ProductDetailActivity.createIntent(this, product.productId))
    }

    override fun onEditPrice(product: Product, position: Int) {
        editLauncher.launch(EditPriceActivity.createIntent(this, product.productId))
    }

    override fun onEditStock(product: Product, position: Int) {
        editLauncher.launch(EditStockActivity.createIntent(this, product.productId))
    }

    override fun isDialogShowing(): Boolean {
        // Reports busy while the base dialog is up, while refreshing, or while the load-more
        // footer is showing.
        return super.isDialogShowing() ||
            viewBinding.refreshLayout.isRefreshing ||
            (viewBinding.resultList.adapter as? ProductListAdapter)?.isFooterVisible() == true
    }

    override fun onLoadMore() {
        // Uses the same disposable as onRefresh, so a load-more cancels a running refresh and the
        // other way round.
        if (refreshDisposable?.isDisposed == false) {
            refreshDisposable?.dispose()
        }
        refreshDisposable = viewModel.loadSearchPage(false)
    }

    // A tap on the state view retries the search in the same way as a pull-to-refresh.
    override fun onStateClick() {
        viewBinding.refreshLayout.isRefreshing = true
        onRefresh()
    }

    override fun requestSkuInfo(item: Product, position: Int) {
        // An unfinished earlier SKU request is disposed before one starts for this item.
        if (updateDisposable?.isDisposed == false) {
            updateDisposable?.dispose()
        }
        updateDisposable = viewModel.loadSkus(item)
    }

    override fun onPdpClick(item: Product, position: Int) {
        WebNavigator.openUrl(this, item.pdpLink)
    }

    // Fixed page identifiers returned to the base activity.
    override fun getPageSpm(): String = "productsearch"

    override fun getPageUrl(): String = "Productssearch"

    // Always reports the page as valid.
    override fun isValid(): Boolean = true
}
