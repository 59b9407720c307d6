/*
 * Hosts a paged product list in which each tab page is a fragment, and keeps the pager, the tab
 * bar and an error state view in step with the tab list that TabViewModel loads. handleIntent
 * creates the view model and starts the load, onCreate watches its LiveData to show the tabs or
 * the error, and a click on the state view starts the load again. Filter and refresh calls go to
 * the tab fragments that implement ProductTabStatusHandler; for other tabs the view model records
 * the tab statuses. Each method first passes the shared $surgeonFlag to InstrumentAPI.support and,
 * if that check passes, forwards its arguments to surgeon$dispatch and returns without running its
 * own body.
 */
package com.bralelix.seller.product.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.filter.callback.ProductTabStatusHandler
import app.filter.callback.RecycledPoolProvider
import app.filter.callback.StatusFilterListener
import app.filter.callback.TabStatusHost
import com.alibaba.aliexpress.uikit.utils.FragmentPagerHelper
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.common.base.ViewBindingActivity
import com.bralelix.seller.product.view.adapter.TabPagerAdapter
import com.bralelix.seller.product.viewmodel.TabViewModel
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult as StartActivityForResultContract
import app.ui.binding2.TabsScreenBinding
import app.event.consume.WeakStateObserver
import app.event.consume.WeakToastObserver
import io.reactivex.disposables.Disposable
import res.ColorIds
import res.LayoutIds2
import res.ViewIds

class ProductActivity : ViewBindingActivity<TabsScreenBinding>(),
    RecycledPoolProvider, StatusFilterListener, TabStatusHost {
    private var viewModel: TabViewModel? = null
    /**
     * Holds the subscription of the latest loadTabs call, so a new load can dispose of the one
     * before it.
     */
    private var disposable: Disposable? = null
    /**
     * A single pool is created for this activity and given out through recycledViewPool, so every
     * caller gets the same instance. With LazyThreadSafetyMode.NONE the first access is not
     * synchronized.
     */
    private val sharedViewPool: RecyclerView.RecycledViewPool by lazy(LazyThreadSafetyMode.NONE) { RecyclerView.RecycledViewPool() }
    /**
     * Registered in a property initializer so that it exists before the activity is started, which
     * the Activity Result API requires.
     */
    private val searchLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(StartActivityForResultContract()) { onSearchResult(this, it) }
    private fun onSearchResult(activity: ProductActivity, result: ActivityResult) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1680486780")) {
            surgeon!!.`surgeon$dispatch`("1680486780", arrayOf(activity, result))
            return
        }
        // Only RESULT_OK from the search screen triggers a refresh; a cancelled search leaves the
        // tabs unchanged.
        if (result.resultCode == Activity.RESULT_OK) {
            activity.refreshAllTabs()
        }
    }

    private fun onStateClick(activity: ProductActivity, stateView: View, status: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "156033262")) {
            surgeon!!.`surgeon$dispatch`("156033262", arrayOf(activity, stateView, status))
            return
        }
        // Disposes of the running load before starting another, so only one load subscription is
        // kept at a time.
        disposable?.dispose()
        disposable = viewModel?.loadTabs()
    }

    /**
     * A null tabCode applies the filter to every tab; a non-null one limits it to the tab with
     * that code.
     */
    override fun onStatusFilterChanged(
        tabCode: String?,
        statuses: Set<String>
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1846767799")) {
            surgeon!!.`surgeon$dispatch`("1846767799", arrayOf(this, tabCode, statuses))
            return
        }
        val viewModel = viewModel ?: return
        val tabItems = viewModel.getTabItems()
        if (tabItems.isNullOrEmpty()) return
        for (index in tabItems.indices) {
            val tabItem = tabItems[index]
            // Tab items with no code are skipped, because the fragment and putTab calls both need
            // one.
            val currentTabCode = tabItem.tabCode ?: continue
            if (tabCode != null && currentTabCode != tabCode) continue
            // The fragment is looked up by the item's position in the pager, so this relies on the
            // tab list and the pager pages being in the same order.
            val fragment = FragmentPagerHelper.getFragmentAt(
                viewBinding.pager,
                supportFragmentManager,
                index
            )
            if (fragment is ProductTabStatusHandler) {
                fragment.onStatusesChanged(this, currentTabCode, statuses)
            } else {
                // Only statuses that are also in the filter set are recorded. For example, tab
                // statuses a, b and c with a filter of {b} lead to a single putTab(code, "b").
                tabItem.tabInfos?.forEach {
                    it.status?.let { status -> if (statuses.contains(status)) status else null }
                        ?.let {
                            viewModel.putTab(
                                currentTabCode,
                                it
                            )
                        }
                }
            }
        }
    }

    override fun getMenuResId(): Int {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "151373736")) {
            return surgeon!!.`surgeon$dispatch`("151373736", arrayOf(this)) as Int
        }
        return LayoutIds2.product
    }

    override fun handleIntent(
        isCreate: Boolean,
        intent: Intent?,
        savedInstanceState: Bundle?
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-2133244028")) {
            surgeon!!.`surgeon$dispatch`(
                "-2133244028",
                arrayOf(this, isCreate, intent, savedInstanceState)
            )
            return
        }
        // The view model is created after the base handling and before the load. Disposing first
        // drops a load left over from an earlier intent.
        super.handleIntent(isCreate, intent, savedInstanceState)
        viewModel = ViewModelProvider(this)[TabViewModel::class.java]
        disposable?.dispose()
        disposable = viewModel?.loadTabs()
    }

    override fun onTabStatusOpened(
        tabCode: String,
        status: String
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1710285808")) {
            surgeon!!.`surgeon$dispatch`("-1710285808", arrayOf(this, tabCode, status))
            return
        }
        viewModel?.putTab(tabCode, status)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1993327860")) {
            surgeon!!.`surgeon$dispatch`("1993327860", arrayOf(this, savedInstanceState))
            return
        }
        // The status bar colour is set before super.onCreate runs.
        window.statusBarColor = ContextCompat.getColor(this, ColorIds.statusBar)
        super.onCreate(savedInstanceState)
        TabsScreenBinding.inflate(layoutInflater).also { setViewBinding(it) }
        setSupportActionBar(viewBinding.toolbar)
        viewBinding.toolbar.background = null
        viewBinding.tabLayout.background = null
        viewBinding.tabLayout.setInlineLabel(true)
        // The observers are attached only if handleIntent has already assigned viewModel at this
        // point; if it is null, this whole block is skipped.
        viewModel?.let { tabViewModel ->
            tabViewModel.resultLiveData.observe(this, WeakStateObserver(this))
            tabViewModel.eventLiveData.observe(this, WeakToastObserver(this))
            tabViewModel.getTabLiveData().observe(this) { result ->
                val surgeon = `$surgeonFlag`
                if (InstrumentAPI.support(surgeon, "-1169314380")) {
                    surgeon!!.`surgeon$dispatch`("-1169314380", arrayOf(this, result))
                    return@observe
                }
                if (result.isSuccess) {
                    viewBinding.stateView.reset()
                    val model = result.value
                    // The tab bar is shown only when there is more than one tab. With three tabs
                    // it is visible, and with one or none it is gone while the pager still shows.
                    if (model.count() > 1) {
                        viewBinding.tabLayout.visibility = View.VISIBLE
                    } else {
                        viewBinding.tabLayout.visibility = View.GONE
                    }
                    viewBinding.pager.visibility = View.VISIBLE
                    (viewBinding.pager.adapter as TabPagerAdapter?)?.setTabs(model.busModelInfo)
                } else {
                    // On failure the state view shows the result name, and both the tab bar and
                    // the pager are hidden, so only the error and its action stay visible.
                    viewBinding.stateView.showErrorWithAction(
                        null,
                        result.name
                    )
                    viewBinding.tabLayout.visibility = View.GONE
                    viewBinding.pager.visibility = View.GONE
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1177095591")) {
            return surgeon!!.`surgeon$dispatch`("1177095591", arrayOf(this, item)) as Boolean
        }
        when (item.itemId) {
            ViewIds.search -> {
                // The search screen opens through searchLauncher, so when it returns,
                // onSearchResult decides whether to refresh.
                searchLauncher.launch(Intent(this, ProductSearchActivity::class.java))
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * A refreshed status is removed from the view model's record for that tab.
     */
    override fun onTabStatusRefreshed(
        tabCode: String,
        status: String
    ) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1562108071")) {
            surgeon!!.`surgeon$dispatch`("1562108071", arrayOf(this, tabCode, status))
            return
        }
        viewModel?.removeTab(tabCode, status)
    }

    /**
     * Returns the lazily created shared pool; the first call creates it.
     */
    fun getRecycledViewPool3(): RecyclerView.RecycledViewPool {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-941984505")) {
            return surgeon!!.`surgeon$dispatch`("-941984505", arrayOf(this)) as RecyclerView.RecycledViewPool
        }
        return sharedViewPool
    }

    /**
     * Part of RecycledPoolProvider; it goes through getRecycledViewPool3, so both paths hand out
     * the same pool.
     */
    override val recycledViewPool: RecyclerView.RecycledViewPool
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "964378802")) {
                return surgeon!!.`surgeon$dispatch`("964378802", arrayOf(this)) as RecyclerView.RecycledViewPool
            }
            return getRecycledViewPool3()
        }

    override fun isTabStatusActive(
        currentTabCode: String,
        currentStatus: String
    ): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "732757802")) {
            return surgeon!!.`surgeon$dispatch`(
                "732757802",
                arrayOf(this, currentTabCode, currentStatus)
            ) as Boolean
        }
        return viewModel?.removeTab(currentTabCode, currentStatus) != null
    }

    override fun onViewBound(viewBinding: TabsScreenBinding) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "472396494")) {
            surgeon!!.`surgeon$dispatch`("472396494", arrayOf(this, viewBinding))
            return
        }
        super.onViewBound(viewBinding)
        // The adapter is attached before setupWithViewPager2 is called, so the tab layout is
        // linked to a pager that already has its adapter.
        viewBinding.pager.adapter = TabPagerAdapter(this)
        viewBinding.tabLayout.setupWithViewPager2(viewBinding.pager)
        // A click on the state view, such as its error action, goes to onStateClick, which starts
        // the tab load again.
        viewBinding.stateView.setOnStateClickListener { stateView, status ->
            onStateClick(
                this,
                stateView,
                status
            )
        }
    }

    /**
     * A null currentTabCode refreshes every tab. currentStatus is passed through to handler
     * fragments only and may be null.
     */
    fun refreshTabs(currentTabCode: String?, currentStatus: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "923436119")) {
            surgeon!!.`surgeon$dispatch`("923436119", arrayOf(this, currentTabCode, currentStatus))
            return
        }
        val viewModel = viewModel ?: return
        val tabItems = viewModel.getTabItems()
        if (tabItems.isNullOrEmpty()) return
        for (index in tabItems.indices) {
            val tabItem = tabItems[index]
            val tabCode = tabItem.tabCode ?: continue
            // The same code filter is used here as in onStatusFilterChanged: a non-null code skips
            // every tab except the matching one.
            if (currentTabCode != null && tabCode != currentTabCode) continue
            val fragment = FragmentPagerHelper.getFragmentAt(
                viewBinding.pager,
                supportFragmentManager,
                index
            )
            if (fragment is ProductTabStatusHandler) {
                fragment.onStatusSelected(this, tabCode, currentStatus)
            } else {
                // Unlike the filter path, every non-null status of a non-handler tab is recorded,
                // with no filter set applied.
                tabItem.tabInfos?.forEach { it.status?.let { status -> viewModel.putTab(tabCode, status) } }
            }
        }
    }

    override fun getPageUrl(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-700978602")) {
            return surgeon!!.`surgeon$dispatch`("-700978602", arrayOf(this)) as String
        }
        return "ProductsIndex"
    }

    override fun getPageSpm(): String {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1103425598")) {
            return surgeon!!.`surgeon$dispatch`("-1103425598", arrayOf(this)) as String
        }
        return "productsindex"
    }

    override fun isValid(): Boolean {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1137527742")) {
            return surgeon!!.`surgeon$dispatch`("1137527742", arrayOf(this)) as Boolean
        }
        return true
    }

    /**
     * Called after a successful search; null for both arguments means every tab, with no selected
     * status.
     */
    fun refreshAllTabs() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1663475971")) {
            surgeon!!.`surgeon$dispatch`("1663475971", arrayOf(this))
            return
        }
        refreshTabs(null, null)
    }

    companion object {
        /**
         * Shared by every instance. Each method reads it once on entry and passes it to
         * InstrumentAPI.support before running its own body.
         */
        @Transient
        @JvmStatic
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
