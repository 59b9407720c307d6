/*
 * Hosts the seller home page: a HomeViewModel is created in onCreate, and each time the view is
 * built the floor container is bound, a creator is registered per floor model class, the first
 * load starts and the shop header is added. NetworkState values from the view model switch between
 * the refresh spinner, the full-screen error view and a toast. Floor callbacks such as bindWidget
 * and onAiTodoAction hand work back to the same view model. After the first resume, returning to
 * the page or un-hiding it calls onPageResumed and refreshChildApis.
 */
package com.bralelix.android.seller.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.event.consume.WeakStateObserver
import app.floor.ToolFloorModel as FloorModel2
import app.floor.ToolFloorSupport
import app.homepage.AiTodoTracker
import app.homepage.ImmersiveUrlBuilder
import app.home.floor.FloorToolbarFactory
import app.home.floor.NoPermissionFloor
import app.home.widget.OrderWidget
import app.home.widget.OrderWidgetFactory
import app.ui.CountObserverBinder
import banner.BannerWidget
import com.alibaba.arch.NetworkState
import com.alibaba.fastjson.JSONObject
import com.alibaba.global.floorcontainer.support.FloorAdapter
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.bralelix.android.seller.home.data.bean.floor.AiTodoModel
import com.bralelix.android.seller.home.data.repository.HomeRepository
import com.bralelix.android.seller.home.floor.aitodo.AiTodoFloorCreator
import com.bralelix.android.seller.home.floor.aitodo.AiTodoWidget
import com.bralelix.android.seller.home.floor.banner.BannerViewHolderCreator
import com.bralelix.android.seller.home.widget.HomeFloorContainerView
import com.bralelix.common.util.ToastUtil
import com.bralelix.seller.common.base.BaseFragment
import com.bralelix.seller.user.service.IUserService
import com.bralelix.service.nav.Nav
import dialog.AlertDialogBuilder
import floor.FloorTouchListener
import floor.todo.TodoFloorDelegate
import floor.todo.TodoWidget
import floor.widgets.WidgetListener
import home.floor.NewPromotionWidget
import home.floor.NewPromotionWidgetFactory
import home.floor.PromotionWidget
import home.floor.PromotionWidgetFactory
import home.notice.NoticeWidget
import home.notice.NoticeWidgetFactory
import com.bralelix.android.seller.home.viewmodel.HomeViewModel
import home.viewmodel.HomeViewModelFactory
import seller.home.data.HomeDataRepositoryImpl
import launch.BaseService as ServiceLocator
import store.widget.StoreWidget
import store.widget.StoreWidgetFactory

class SellerHomeFragment : BaseFragment(), WidgetListener {
    private lateinit var root: View
    private lateinit var mHeaderContainer: FrameLayout
    private lateinit var mFloorContainer: HomeFloorContainerView
    private lateinit var viewModel: HomeViewModel
    private lateinit var mHorizontalScrollHelper: FloorTouchListener

    /**
     * Stays true until the first onResume ends, so that resume does not reload on top of the
     * loadData(true) already started in bindViews.
     */
    private var firstResume = true
    private lateinit var mError: View
    private lateinit var mTvRefresh: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must exist before onViewCreated, since bindViews observes its state. UI
        // events are observed with the fragment as owner rather than the view lifecycle, so they
        // stay observed across view recreation.
        viewModel = createViewModel()
        viewModel.getUiEvent().observe(this, WeakStateObserver(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflates without attaching; the fragment manager adds the returned view to the
        // container.
        return LayoutInflater.from(context).inflate(R.layout.seller_home_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)

        // Prevent content overlap with bottom bar
        mFloorContainer.recyclerView.clipToPadding = false
        // Only runs when the hosting activity reports the bottom bar height. Each report replaces
        // the list's bottom padding, so with clipToPadding off the floors scroll behind the bar
        // but the last one can still be scrolled above it.
        val host = activity
        if (host is CountObserverBinder) {
            host.observeBottomBarHeight(viewLifecycleOwner) { paddingPx ->
                val rv = mFloorContainer.recyclerView
                rv.setPaddingRelative(
                    rv.paddingStart,
                    rv.paddingTop,
                    rv.paddingEnd,
                    paddingPx,
                )
            }
        }
    }

    private fun bindViews(root: View) {
        // The container must be assigned first, because the touch listener and setupFloorContainer
        // both use it.
        mFloorContainer = root.findViewById(R.id.floor_container_view)
        mHorizontalScrollHelper = FloorTouchListener(mFloorContainer)

        mHeaderContainer = root.findViewById(R.id.account_header)
        mError = root.findViewById(R.id.error_view)
        mTvRefresh = root.findViewById(R.id.tv_refresh)
        // Assigns the field from the child with id root, not the parameter, which shadows it.
        this.root = root.findViewById(R.id.root)

        // Registered before loadData so the running state of the first load reaches onState.
        viewModel.getState().observe(viewLifecycleOwner) { onState(it) }
        mTvRefresh.setOnClickListener { onRefreshClick() }

        setupFloorContainer(mFloorContainer)
        // Passes true here, while the refresh button passes false.
        viewModel.loadData(true)
        addAccountHeader()
    }

    /**
     * Scoped to this fragment, so the same instance is returned after a configuration change and
     * the factory is only used when none exists.
     */
    private fun createViewModel(): HomeViewModel {
        val repo = HomeRepository(HomeDataRepositoryImpl())
        val factory = HomeViewModelFactory(repo, requireActivity().application)
        return ViewModelProvider(this, factory)[HomeViewModel::class.java]
    }

    private fun addAccountHeader() {
        // Returns without adding a header if the fragment is not attached.
        val ctx = activity ?: return
        ServiceLocator.getServiceInstance(IUserService::class.java).run {
            val view = buildUserSelectedShopView(ctx)
            view.setShowing(true)
            mHeaderContainer.addView(
                view,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                ),
            )
            // Inside run, this is the user service, so the label is needed to pass the fragment.
            viewModel.observeShopChanges(this@SellerHomeFragment)
        }
    }

    /**
     * States are matched by equality against running() and success(). An error only covers the
     * page when no home data is held; otherwise the floors stay and the message is toasted. Any
     * other state is ignored.
     */
    private fun onState(state: NetworkState) {
        if (NetworkState.running() == state) {
            // Posted, and the state is read again when it runs, so a load that finishes before the
            // post does not leave the spinner on.
            mFloorContainer.post { showRefreshingIfLoading() }
            mError.visibility = View.GONE
        } else if (NetworkState.success() == state) {
            // Restores the container that an earlier error with no data may have hidden.
            mFloorContainer.visibility = View.VISIBLE
            mError.visibility = View.GONE
        } else if (state.isError()) {
            if (!viewModel.hasHomeData()) {
                mError.visibility = View.VISIBLE
                mFloorContainer.visibility = View.GONE
            } else {
                ToastUtil.show3(context, state.msg, Toast.LENGTH_SHORT)
            }
        }
    }

    private fun showRefreshingIfLoading() {
        if (NetworkState.running() == viewModel.getState().value) {
            mFloorContainer.isRefreshing = true
        }
    }

    private fun onRefreshClick() {
        viewModel.loadData(false)
    }

    private fun setupFloorContainer(container: FloorContainerView) {
        // Tied to the view lifecycle, so the container stops following events once the view is
        // destroyed.
        viewLifecycleOwner.lifecycle.addObserver(container)
        container.recyclerView.apply {
            addOnItemTouchListener(mHorizontalScrollHelper)
            // Item animations are off, so refreshed floors are redrawn in place.
            itemAnimator = null
        }

        container.viewModel = viewModel
        registerFloorCreators(container)
    }

    private fun registerFloorCreators(container: FloorContainerView) {
        // Each registerCreator call maps a floor model class to the creator that builds its view.
        val adapter = FloorAdapter.create(container)
        // One view pool shared by the floors that take it
        val viewPool = RecyclerView.RecycledViewPool()

        adapter.registerCreator(NoPermissionFloor::class.java, FloorToolbarFactory())

        adapter.registerCreator(BannerWidget::class.java, BannerViewHolderCreator())

        adapter.registerCreator(NoticeWidget::class.java, NoticeWidgetFactory())

        adapter.registerCreator(AiTodoWidget::class.java, AiTodoFloorCreator(this))

        adapter.registerCreator(FloorModel2::class.java, ToolFloorSupport())

        adapter.registerCreator(TodoWidget::class.java, TodoFloorDelegate(this))

        // Order, store and promotion floors receive the same pool, so their nested lists can reuse
        // view holders among each other.
        adapter.registerCreator(OrderWidget::class.java, OrderWidgetFactory(viewPool, this))

        adapter.registerCreator(StoreWidget::class.java, StoreWidgetFactory(viewPool, this))

        adapter.registerCreator(PromotionWidget::class.java, PromotionWidgetFactory(viewPool, this))
        adapter.registerCreator(NewPromotionWidget::class.java, NewPromotionWidgetFactory())
    }

    /**
     * A floor asks for its widget to be reloaded and passes its JSON through to the view model.
     */
    override fun bindWidget(widget: JSONObject) {
        viewModel.refreshWidget(widget)
    }

    override fun onAiTodoAction(
        floorViewModel: AiTodoWidget,
        item: AiTodoModel.TabItem,
        action: AiTodoModel.Action,
    ) {
        AiTodoTracker.trackAiTodoAction(floorViewModel.trackParams, action)
        // Every action is tracked first. Only the codes do and ignore act; do with a null url does
        // nothing more.
        if (action.code == "do") {
            action.url?.let { url ->
                Nav.from(this).navigate(ImmersiveUrlBuilder.buildImmersiveUri(url).toString())
            }
        } else if (action.code == "ignore") {
            val ctx = context ?: return
            AlertDialogBuilder(ctx)
                .setTitle(R.string.seller_home_todo_ignore_title)
                .setMessage(R.string.seller_home_todo_ignore_message)
                .setNegativeButton(R.string.seller_home_todo_ignore_cancel) { _, _ ->
                    AiTodoTracker.trackIgnoreDialogCancel(floorViewModel.trackParams)
                }
                .setPositiveButton(R.string.seller_home_todo_ignore_confirm) { _, _ ->
                    AiTodoTracker.trackIgnoreDialogConfirm(floorViewModel.trackParams)
                    // The item is only removed after the user confirms; cancelling just tracks the
                    // choice.
                    viewModel.ignoreTodoItem(floorViewModel.widget, item)
                }
                .show()
            // Exposure is tracked as soon as the dialog is shown, before the user picks a button.
            AiTodoTracker.trackIgnoreDialogExposure(floorViewModel.trackParams)
        }
    }

    /**
     * Always reports this listener as valid.
     */
    override fun isValid(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        // Example: the first onResume after creation only clears firstResume. A later resume while
        // visible calls both refreshes; while hidden it skips them and onHiddenChanged(false)
        // covers that case.
        if (!firstResume) {
            if (!isHidden) {
                viewModel.onPageResumed()
                viewModel.refreshChildApis()
            }
        }
        firstResume = false
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // isResumed keeps an un-hide during pause from refreshing, as the next onResume will do
        // it.
        if (!hidden && isResumed && !firstResume) {
            viewModel.onPageResumed()
            viewModel.refreshChildApis()
        }
    }

    override fun getPageSpm(): String = "homepage"

    override fun getPageUrl(): String = "HomePage"

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the observeShopChanges call made when the header is added.
        viewModel.unregisterShopCallback()
    }
}
