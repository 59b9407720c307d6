/*
 * Shows a product's stock screen with an image header, a collapsing app bar, a swipe-to-refresh
 * area and a tabbed pager of SKU pages, all fed by SkuStockViewModel. handleIntent loads the tabs
 * first with refresh = false; pull-to-refresh, setLoading and the error view's retry button reload
 * them later. Each reload goes through refreshDisposable, so a new request first disposes the one
 * still running. Observers set up in onCreate push tab, total-stock and product-info results into
 * the views. The app bar offset also decides whether a pull gesture may start a refresh.
 */
package com.bralelix.seller.product.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.filter.callback.AppBarOffsetHolder
import app.filter.callback.LoadingListener
import com.alibaba.aliexpress.uikit.utils.FragmentPagerHelper
import com.alibaba.aliexpress.uikit.utils.LoadPhotoWaitForLayout
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.bralelix.seller.common.base.ViewBindingActivity
import com.bralelix.seller.product.view.adapter.SkuStockTabAdapter
import com.bralelix.seller.product.view.adapter.SkuTabPagerAdapter
import com.bralelix.seller.product.viewmodel.SkuStockViewModel
import com.google.android.material.appbar.AppBarLayout
import app.ui.binding2.ContentPageBinding
import app.event.consume.WeakStateObserver
import app.event.consume.WeakToastObserver
import imageloader.PhotoLoadListener
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic
import res.AttrRes
import res.StringRes2
import app.text2.SpanTextBuilder
import util.ColorUtils

class EditStockActivity : ViewBindingActivity<ContentPageBinding>(),
    SwipeRefreshLayout.OnChildScrollUpCallback,
    AppBarOffsetHolder,
    LoadingListener,
    SwipeRefreshLayout.OnRefreshListener {
    companion object Launcher {
        @JvmStatic
        fun createIntent(context: Context, productId: Long): Intent {
            val intent = Intent(context, EditStockActivity::class.java)
            intent.putExtra("key_product_id", productId)
            return intent
        }
    }

    /**
     * NONE is used because the view model is only read from the main thread; the provider returns
     * the same instance for this activity's lifetime.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(SkuStockViewModel::class.java)
    }

    /**
     * Holds only the latest reload request, so the previous one can be disposed before a new one
     * starts.
     */
    private var refreshDisposable: Disposable? = null

    init {
        setHomeAsUp(true)
    }

    // Pull-to-refresh is only allowed while the app bar is fully expanded; otherwise the current page decides.
    override fun canChildScrollUp(refreshLayout: SwipeRefreshLayout, child: View?): Boolean {
        // A nonzero offset means the app bar is partly collapsed; returning true tells
        // SwipeRefreshLayout the content can still scroll, so the pull is not a refresh.
        if (offsetHeight != 0) return true
        val fragment: Fragment? = FragmentPagerHelper.getCurrentFragment(
            viewBinding.pager,
            supportFragmentManager
        )
        // If the visible page does not implement the callback, this returns false and a pull at
        // the top starts a refresh.
        return fragment is SwipeRefreshLayout.OnChildScrollUpCallback
                && fragment.canChildScrollUp(refreshLayout, child)
    }

    override val scrollRange: Int
        get() = viewBinding.appBar.totalScrollRange

    override fun dismissDialog(hideParents: Boolean) {
        super.dismissDialog(hideParents)
        // The swipe spinner counts as this page's loading dialog, so hiding the dialog also stops
        // it.
        viewBinding.swipeRefresh.isRefreshing = false
    }

    override fun isDialogShowing(): Boolean {
        return super.isDialogShowing() || viewBinding.swipeRefresh.isRefreshing
    }

    override val offsetHeight: Int
        get() = (viewBinding.appBar.layoutParams as CoordinatorLayout.LayoutParams)
            .behavior
            .let { it as? AppBarLayout.Behavior }
            ?.topAndBottomOffset
            ?: 0

    /**
     * Every call triggers a reload, even when showLoading is false; the flag only decides whether
     * the spinner is shown first.
     */
    override fun setLoading(showLoading: Boolean) {
        if (showLoading) {
            viewBinding.swipeRefresh.isRefreshing = true
        }
        onRefresh()
    }

    override fun handleIntent(isCreate: Boolean, intent: Intent?, savedInstanceState: Bundle?) {
        super.handleIntent(isCreate, intent, savedInstanceState)
        // A missing extra gives 0.
        viewModel.timestamp = intent?.getLongExtra("key_product_id", 0L) ?: 0L
        viewModel.fetchSkuTabs(refresh = false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setViewBinding(ContentPageBinding.inflate(layoutInflater))
        setSupportActionBar(viewBinding.toolbar)

        viewModel.resultLiveData.observe(this, WeakStateObserver(this))
        viewModel.eventLiveData.observe(this, WeakToastObserver(this))
        viewModel.tabItems.observe(this) { taggedConsumable ->
            if (taggedConsumable.isSuccess) {
                val skuTabItems = taggedConsumable.value
                // On success, any error state is cleared and the swipe area is shown again.
                viewBinding.stateView.reset()
                viewBinding.swipeRefresh.visibility = View.VISIBLE
                // The tab strip appears only when there is more than one tab; with exactly one SKU
                // tab it is hidden.
                if (skuTabItems.size > 1) {
                    viewBinding.tabs.visibility = View.VISIBLE
                } else {
                    viewBinding.tabs.visibility = View.GONE
                }
                (viewBinding.pager.adapter as? SkuTabPagerAdapter)?.setTabs(skuTabItems)
            } else {
                // On failure the swipe area and pager are hidden, and the state view shows an
                // error with a retry action.
                viewBinding.stateView.showErrorWithAction(null, taggedConsumable.name)
                viewBinding.swipeRefresh.visibility = View.GONE
            }
        }
        viewModel.getTotals().observe(this) { pair ->
            SpanTextBuilder.from(getString(StringRes2.totalStock))
                .space(this, 12)
                .append(pair.let { it.first + it.second }.toString(), "sans-serif-medium")
                .color(ColorUtils.resolveColor(this, AttrRes.primaryColor, Color.BLACK))
                .into(viewBinding.caption)
        }
        viewModel.productInfo.observe(this) { skuProductInfo ->
            val listener: PhotoLoadListener<*>? = null
            viewBinding.avatar.loadPhoto(this, skuProductInfo.mainImage, LoadPhotoWaitForLayout(listener))
            viewBinding.title.text = skuProductInfo.title
            val displayCharSequence = skuProductInfo.tip?.content
            // With no tip text, the spacer takes the subtitle's place so the layout keeps its
            // height.
            if (displayCharSequence.isNullOrEmpty()) {
                viewBinding.spacer.visibility = View.VISIBLE
                viewBinding.subtitle.visibility = View.GONE
            } else {
                viewBinding.spacer.visibility = View.GONE
                viewBinding.subtitle.visibility = View.VISIBLE
                viewBinding.subtitle.text = displayCharSequence
                // Warning tips use the theme's warning color, falling back to red; other tips use
                // the secondary text color.
                val currentTextColor = if (skuProductInfo.tip.isWarning()) {
                    ColorUtils.resolveColor(this, AttrRes.warningColor, Color.RED)
                } else {
                    ColorUtils.resolveColor(this, android.R.attr.textColorSecondary, Color.BLACK)
                }
                viewBinding.subtitle.setTextColor(currentTextColor)
            }

        }
    }

    override fun onRefresh() {
        // Disposes a request that is still running so its late result cannot overwrite the new
        // one.
        refreshDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        refreshDisposable = viewModel.fetchSkuTabs()
    }

    override fun onViewBound(viewBinding: ContentPageBinding) {
        super.onViewBound(viewBinding)
        viewBinding.swipeRefresh.setOnRefreshListener(this)
        viewBinding.swipeRefresh.setColorSchemeColors(ColorUtils.resolveColor(this, AttrRes.primaryColor, Color.BLACK))
        viewBinding.swipeRefresh.setOnChildScrollUpCallback(this)
        viewBinding.pager.adapter = SkuStockTabAdapter(this)
        // Keeps one page on each side of the visible page alive.
        viewBinding.pager.offscreenPageLimit = 1
        viewBinding.tabs.setupWithViewPager2(viewBinding.pager)
        // A retry from the error view disposes any running request and reloads with refresh =
        // false, the same way as the first load.
        viewBinding.stateView.setOnStateClickListener { view, state ->
            if (refreshDisposable?.isDisposed == false) {
                refreshDisposable?.dispose()
            }
            refreshDisposable = viewModel.fetchSkuTabs(refresh = false)
        }
    }

    override fun addOffsetListener(listener: AppBarLayout.OnOffsetChangedListener) {
        // Lets pages follow app bar scrolling without holding a reference to the app bar.
        viewBinding.appBar.addOnOffsetChangedListener(listener)
    }

    override fun removeOffsetListener(listener: AppBarLayout.OnOffsetChangedListener) {
        viewBinding.appBar.removeOnOffsetChangedListener(listener)
    }

    override fun isValid() = true

    override fun getPageSpm(): String = "productseditstock"

    override fun getPageUrl(): String = "ProductsEditStock"

}
