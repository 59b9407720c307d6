/*
 * Runs a sales search screen where the user types a keyword and submits it from the keyboard. Only
 * digit-only keywords reach the view model; empty or non-numeric input shows an error toast
 * instead. Pull-to-refresh, retry from the state view and load-more all go through searchItems,
 * and each disposes the previous subscription first. Pages arrive through saleListData and replace
 * the adapter's list. The refresh spinner and the load-more footer feed isDialogShowing, and
 * dismissDialog turns the spinner off again.
 */
package com.bralelix.seller.product.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.event.consume.WeakStateObserver
import app.event.consume.WeakToastObserver
import app.listadapter.LoadMoreListAdapter
import app.listadapter.LoadMoreListener
import app.ui.binding2.SwipeListBinding
import app.ui.decoration.ListSpacingItemDecoration
import app.product.track.SalesTracker
import com.alibaba.aliexpress.uikit.model.PageItemArray
import com.alibaba.aliexpress.uikit.model.TypeData
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.common.base.ViewBindingActivity
import com.bralelix.seller.product.data.model.Sale
import com.bralelix.seller.product.data.model.resp.SaleResp
import com.bralelix.seller.product.view.adapter.SaleDelegateAdapter
import com.bralelix.seller.product.viewmodel.KeywordSearchViewModel
import res.StringRes2
import io.reactivex.disposables.Disposable
import kotlin.LazyThreadSafetyMode

class SaleSearchActivity : ViewBindingActivity<SwipeListBinding>(),
    SwipeRefreshLayout.OnRefreshListener,
    LoadMoreListener,
    SaleDelegateAdapter.SaleDelegateListener {

    init {
        setTouchKeyboardEnabled(true)
    }

    /**
     * Created on first use rather than at construction; NONE skips locking, so the value must only
     * be read from one thread, here the UI thread.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[KeywordSearchViewModel::class.java]
    }
    private val viewModel get() = viewModelLazy.value
    /**
     * Holds the latest search subscription so that only one is kept alive from this screen at a
     * time.
     */
    private var searchDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewBinding(SwipeListBinding.inflate(layoutInflater))
        viewModel.resultLiveData.observe(this, WeakStateObserver(this))
        viewModel.eventLiveData.observe(this, WeakToastObserver(this))
        // Each page sets whether the footer may load more and replaces the list with its items; if
        // the adapter is not a LoadMoreListAdapter, the safe cast yields null and the page is
        // dropped.
        viewModel.saleListData.observe(this, FunctionObserver { saleResp: PageItemArray<SaleResp.Data> ->
            (viewBinding.recyclerView.adapter as? LoadMoreListAdapter<TypeData>)?.also { adapter ->
                adapter.loadMoreEnabled = saleResp.hasMore
                adapter.submitList(saleResp.array)
            }
        })
    }

    override fun onViewBound(viewBinding: SwipeListBinding) {
        super.onViewBound(viewBinding)
        viewBinding.button.setOnClickListener {
            onBackClicked(this)
        }
        viewBinding.textInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && (event == null || event.action == KeyEvent.ACTION_DOWN)) {
                val keyWord = v.text?.toString()?.trim()
                // Every attempt is tracked with false before validation; a keyword that passes
                // both checks is tracked a second time with true below.
                SalesTracker.trackSearchKeyword(keyWord, false)
                if (keyWord.isNullOrEmpty()) {
                    ToastUtil.showResourceWithType(
                        this@SaleSearchActivity,
                        StringRes2.sa_product_search_hint,
                        ToastUtil.ToastType.ERROR
                    )
                    return@setOnEditorActionListener true
                } else if (!TextUtils.isDigitsOnly(keyWord)) {
                    ToastUtil.showResourceWithType(
                        this@SaleSearchActivity,
                        StringRes2.sa_common_toast_search_sales_only,
                        ToastUtil.ToastType.ERROR
                    )
                    return@setOnEditorActionListener true
                } else {
                    SalesTracker.trackSearchKeyword(keyWord, true)
                    viewModel.setKeyword(keyWord)
                    hideKeyboard(v)
                    // Setting the spinner first makes isDialogShowing report true while the
                    // request runs.
                    viewBinding.swipeRefreshLayout.isRefreshing = true
                    onRefresh()
                    return@setOnEditorActionListener true
                }
            }
            // Any other action is left to the default editor handling.
            return@setOnEditorActionListener false
        }
        viewBinding.swipeRefreshLayout.setOnRefreshListener(this)
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        viewBinding.recyclerView.addItemDecoration(ListSpacingItemDecoration(this, 16))
        // This activity receives both row clicks and load-more requests from the adapter.
        viewBinding.recyclerView.adapter = SaleDelegateAdapter(this).also {
            it.loadMoreListener = this
        }
    }

    override fun dismissDialog(hideParents: Boolean) {
        super.dismissDialog(hideParents)
        // Also stops the pull-to-refresh spinner, which keyboard searches and retries turn on by
        // hand.
        viewBinding.swipeRefreshLayout.isRefreshing = false
    }

    override fun isDialogShowing(): Boolean {
        // The screen counts as busy while the base dialog, the refresh spinner or the load-more
        // footer is visible.
        return super.isDialogShowing() || viewBinding.swipeRefreshLayout.isRefreshing || (viewBinding.recyclerView.adapter as? LoadMoreListAdapter<*>)
            ?.isFooterVisible == true
    }

    override fun onStateClick() {
        viewBinding.swipeRefreshLayout.isRefreshing = true
        onRefresh()
    }

    override fun onRefresh() {
        searchDisposable?.dispose()
        // true requests the first page again; onLoadMore passes false to continue from the current
        // results.
        searchDisposable = viewModel.searchItems(true)
    }

    override fun onLoadMore() {
        searchDisposable?.dispose()
        searchDisposable = viewModel.searchItems(false)
    }

    override fun onItemClick(item: Sale, position: Int) {
        startActivity(SaleDetailActivity.createIntent(this, item))
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun getPageUrl(): String {
        return "SalesSearch"
    }

    override fun getPageSpm(): String {
        return "salessearch"
    }

    companion object {

        /**
         * Tracks the cancel click, then closes the screen with its exit transition.
         */
        private fun onBackClicked(activity: SaleSearchActivity) {
            SalesTracker.trackSearchCancelClick()
            activity.finishAfterTransition()
        }

    }
}
