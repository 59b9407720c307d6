/*
 * Shows a product header (image, title, price) above a pager of SKU tabs, all loaded through
 * SkuPriceViewModel for the product id passed in the launching intent. handleIntent stores that id
 * in the view model and starts the first load. The observers set up in onCreate then either show
 * the pager or switch to an error state. Pull-to-refresh, the state view's retry click and
 * setLoading each start a new load with loadSkuTabs, disposing the previous one held in
 * refreshDisposable. The swipe gesture is blocked while the app bar is offset and otherwise defers
 * to the current page fragment. The refresh spinner also counts in the dialog dismiss and query
 * methods.
 */
package com.bralelix.seller.product.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding2.StorePagerBinding
import app.filter.callback.AppBarOffsetHolder
import app.filter.callback.LoadingListener
import com.alibaba.aliexpress.uikit.utils.FragmentPagerHelper
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.bralelix.seller.common.base.ViewBindingActivity
import com.bralelix.seller.product.view.adapter.SkuTabPagerAdapter
import com.bralelix.seller.product.view.adapter.SkuTabPagerAdapter2
import com.bralelix.seller.product.viewmodel.SkuPriceViewModel
import com.google.android.material.appbar.AppBarLayout
import app.event.consume.WeakStateObserver
import app.event.consume.WeakToastObserver
import io.reactivex.disposables.Disposable
import kotlin.LazyThreadSafetyMode
import res.ColorAttr
import util.ColorUtils

/**
 * SKU 价格管理活动
 *
 * 包含多个SKULIST TAB，每个TAB是一个ViewPager 项
 *
 */
class EditPriceActivity : ViewBindingActivity<StorePagerBinding>(),
        SwipeRefreshLayout.OnChildScrollUpCallback,
        AppBarOffsetHolder,
        LoadingListener,
        SwipeRefreshLayout.OnRefreshListener {

    /** 刷新Disposable */
    private var refreshDisposable: Disposable? = null

    /** 视图模型 */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        // NONE skips synchronization, so viewModel must be read from a single thread; the provider
        // scopes the instance to this activity.
        ViewModelProvider(this).get(SkuPriceViewModel::class.java)
    }

    // ========== 生命周期 ==========

    init {
        // Called from the initializer, so it runs at construction, before onCreate and before any
        // binding exists.
        setHomeAsUp(true)
    }

    /**
     * 初始化
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must be set before the toolbar and the observers below read viewBinding.
        setViewBinding(StorePagerBinding.inflate(layoutInflater))
        setSupportActionBar(viewBinding.toolbar)

        viewModel.let { vm ->
            vm.resultLiveData.observe(this, WeakStateObserver(this))
            vm.eventLiveData.observe(this, WeakToastObserver(this))

            // On success the error state is cleared and the refresh container shown; on failure
            // the state view shows the result name and the whole refresh container is hidden.
            vm.tabItems.observe(this) { result ->
                if (result.isSuccess()) {
                    val tabs = result.value
                    viewBinding.stateView.reset()
                    viewBinding.swipeRefreshLayout.visibility = View.VISIBLE
                    // 只有多个Tab时才显示TabLayout
                    viewBinding.tabLayout.visibility = if (tabs.size > 1) View.VISIBLE else View.GONE
                    (viewBinding.viewPager.adapter as? SkuTabPagerAdapter)?.setTabs(tabs)
                } else {
                    viewBinding.stateView.showErrorWithAction(null, result.name)
                    viewBinding.swipeRefreshLayout.visibility = View.GONE
                }
            }

            // Each emitted product info refills the header with its main image, title and price
            // text.
            vm.productInfo.observe(this) { info ->
                viewBinding.imageView.loadPhoto(this, info.mainImage)
                viewBinding.primaryText.text = info.title
                viewBinding.secondaryText.text = info.price
            }
        }
    }

    /**
     * onViewBound
     */
    override fun onViewBound(viewBinding: StorePagerBinding) {
        super.onViewBound(viewBinding)

        viewBinding.swipeRefreshLayout.setOnRefreshListener(this)
        // The spinner color is resolved from the theme's indicatorColor attribute.
        viewBinding.swipeRefreshLayout.setColorSchemeColors(ColorUtils.resolveColor(this, ColorAttr.indicatorColor, -16777216))
        // Registering this activity lets canChildScrollUp decide when a pull may start refreshing.
        viewBinding.swipeRefreshLayout.setOnChildScrollUpCallback(this)

        // Tab会在数据加载后设置
        viewBinding.viewPager.setAdapter(SkuTabPagerAdapter2(this))
        // Keeps one neighbouring page on each side alive while it is off screen.
        viewBinding.viewPager.setOffscreenPageLimit(1)
        viewBinding.tabLayout.setupWithViewPager2(viewBinding.viewPager)

        // A click on the state view retries the tab load through onStateClicked.
        viewBinding.stateView.setOnStateClickListener(::onStateClicked)
    }

    /**
     * Intent数据初始化
     */
    override fun handleIntent(isFirst: Boolean, intent: Intent?, savedInstanceState: Bundle?) {
        super.handleIntent(isFirst, intent, savedInstanceState)

        // A null intent or a missing extra gives 0, which is still stored and loaded.
        val productId = intent?.getLongExtra(Navigator.EXTRA_PRODUCT_ID, 0L) ?: 0L
        // The product id is kept in the view model's timestamp field, which loadSkuTabs then works
        // from.
        viewModel.timestamp = productId
        viewModel.loadSkuTabs(false)
    }

    // ========== 业务逻辑 ==========

    /**
     * 获取视图模型
     */
    val viewModel: SkuPriceViewModel
        get() = viewModelLazy.value

    /**
     * 刷新
     */
    override fun onRefresh() {
        // Disposes a still-running refresh so only the newest load keeps its subscription; two
        // quick pulls leave only the second one alive.
        refreshDisposable?.takeIf { !it.isDisposed }?.dispose()
        refreshDisposable = viewModel.loadSkuTabs()
    }

    /**
     * canChildScrollUp
     */
    override fun canChildScrollUp(refresh: SwipeRefreshLayout, view: View?): Boolean {
        // A nonzero offset means the app bar is partly collapsed; returning true keeps the pull
        // from refreshing until it is fully expanded again.
        if (offsetHeight != 0) {
            return true
        }
        // Otherwise the visible pager fragment decides if it implements the callback; any other
        // fragment, or none, lets the pull start.
        val currentFragment = FragmentPagerHelper.getCurrentFragment(viewBinding.viewPager, supportFragmentManager)
        if (currentFragment is SwipeRefreshLayout.OnChildScrollUpCallback) {
            return currentFragment.canChildScrollUp(refresh, view)
        }
        return false
    }

    /**
     * getScrollRange
     */
    override val scrollRange: Int
        get() = viewBinding.appBarLayout.totalScrollRange

    /**
     * getOffsetHeight - Implementation from AppBarOffsetHolder interface
     */
    override val offsetHeight: Int
        get() {
            // The cast throws unless the app bar sits in a CoordinatorLayout; a missing or
            // different behavior yields an offset of 0.
            val params = viewBinding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
            return (params.behavior as? AppBarLayout.Behavior)?.topAndBottomOffset ?: 0
        }

    /**
     * addOffsetListener
     */
    override fun addOffsetListener(listener: AppBarLayout.OnOffsetChangedListener) {
        viewBinding.appBarLayout.addOnOffsetChangedListener(listener)
    }

    override fun removeOffsetListener(listener: AppBarLayout.OnOffsetChangedListener) {
        viewBinding.appBarLayout.removeOnOffsetChangedListener(listener)
    }

    /**
     * setLoading
     */
    override fun setLoading(isLoading: Boolean) {
        // Only true turns the spinner on, yet onRefresh runs for either value, disposing any load
        // in progress and starting a new one.
        if (isLoading) {
            viewBinding.swipeRefreshLayout.setRefreshing(true)
        }
        onRefresh()
    }

    /**
     * setRefreshing
     */
    override fun dismissDialog(hideParents: Boolean) {
        super.dismissDialog(hideParents)
        // Dismissing also stops the pull spinner, so both loading indicators close together.
        viewBinding.swipeRefreshLayout.setRefreshing(false)
    }

    /**
     * isRefreshing()
     */
    override fun isDialogShowing(): Boolean {
        // A running pull spinner counts as a showing dialog.
        return super.isDialogShowing() || viewBinding.swipeRefreshLayout.isRefreshing
    }

    // ========== 内部逻辑 ==========

    /**
     * onStateClick
     */
    private fun onStateClicked(target: View, state: Int) {
        // Same dispose-then-reload as onRefresh, but passes false as the first load in
        // handleIntent does.
        if (refreshDisposable?.isDisposed == false) {
            refreshDisposable?.dispose()
        }
        refreshDisposable = viewModel.loadSkuTabs(false)
    }

    /**
     * isValid()
     */
    override fun isValid() = true

    /**
     * getPageUrl
     */
    override fun getPageUrl(): String = "ProductsEditPrice"

    /**
     * getPageSpm
     */
    override fun getPageSpm(): String = "productseditprice"

    /**
     * 导航器
     */
    companion object Navigator {
        /** 商品IDKey */
        private const val EXTRA_PRODUCT_ID = "key_product_id"

        /**
         * 创建Intent
         */
        @JvmStatic
        fun createIntent(context: Context, productId: Long): Intent {
            // Stores the id under the same private key that handleIntent reads back.
            return Intent(context, EditPriceActivity::class.java).apply {
                putExtra(EXTRA_PRODUCT_ID, productId)
            }
        }
    }
}
