/*
 * Provides the order search screen, where the user picks a search type and enters a query that
 * becomes the view model's search parameter. The allowed search types arrive as a parcelable list
 * in the starting intent. init stores that list, and onViewCreated later loads it into the search
 * bar. The search listener rejects a query unless a SearchWord type is selected and the text is
 * non-empty. The view model's network state then shows or hides the loading indicator.
 */
package com.bralelix.seller.android.order.v2

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.alibaba.aliexpress.uikit.widget.SpinnerSearchbar
import com.alibaba.arch.NetworkState
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.android.order.v2.data.model.SearchParam
import com.bralelix.seller.android.order.v2.data.model.SearchWord
import com.bralelix.seller.android.order.v2.engine.OrderSearchEngine
import com.bralelix.seller.android.order.v2.viewmodel.OrderSearchViewModel
import app.res.values.LayoutIds
import app.res.values.OrderStringRes
import app.res.values.ViewIds

class OrderSearchActivity : BaseOrderListActivity<OrderSearchViewModel, OrderSearchEngine>(), OrderSearchEngine.OrderSearchListener {

    private var searchbar: SpinnerSearchbar? = null
    private var words: ArrayList<SearchWord>? = null

    init {
        showToolbar(true)
    }

    override fun init(isStartup: Boolean, intent: Intent?, bundle: Bundle?) {
        super.init(isStartup, intent, bundle)
        // The typed getParcelableArrayListExtra overload exists only from API 33 (TIRAMISU), so
        // older releases use the untyped form. A missing intent or extra leaves words null.
        words = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableArrayListExtra("extra_search_words", SearchWord::class.java)
        } else {
            intent?.getParcelableArrayListExtra<SearchWord>("extra_search_words")
        }
    }

    override fun findFloorContainer(view: View): FloorContainerView? {
        return view.findViewById<FloorContainerView>(ViewIds.floorContainer)
    }

    override fun createContentView(bundle: Bundle?): View {
        return layoutInflater.inflate(LayoutIds.orderSearch, null, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        searchbar = view.findViewById(ViewIds.searchBar)
        // words is filled in init, which runs before this point. If words is null, the search bar
        // gets an empty list of entries.
        searchbar?.setEntries(words ?: emptyList<SearchWord>())
        searchbar?.setOnSearchListener(object : SpinnerSearchbar.SearchListener {
            override fun shouldSearch(query: String?): Boolean {
                val searchType = searchbar?.getSearchType()

                // Both checks must pass. For example, a selected SearchWord with query "" shows
                // the toast and returns false. A null type on the selected word is sent as an
                // empty string.
                if (searchType is SearchWord && !query.isNullOrEmpty()) {
                    viewModel.setSearchParam(SearchParam(searchType.type ?: "", query))
                    return true
                }

                ToastUtil.showResourceWithType(this@OrderSearchActivity, OrderStringRes.searchInvalid, ToastUtil.ToastType.INFO)
                return false
            }
        })

        view.findViewById<AppCompatButton>(ViewIds.closeButton)?.apply {
            setOnClickListener { finishAfterTransition() }
        }


        // Every state other than running, including success and failure, hides the loading
        // indicator.
        viewModel.getState().observe(this) {
            if (it == NetworkState.running()) {
                showLoading()
            } else {
                hideLoading()
            }
        }
    }

    /**
     * The activity is passed for both constructor arguments, and it implements
     * OrderSearchListener.
     */
    override fun createEngine(): OrderSearchEngine = OrderSearchEngine(this, this)

    companion object
}
