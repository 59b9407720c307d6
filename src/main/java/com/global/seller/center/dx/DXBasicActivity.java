/*
 * Base activity for a single DX container page backed by a ViewModel. onCreate builds its parts in
 * a fixed order: the ViewModel first, because the engine takes its biz type from it, then the
 * views, then the engine, and last the container. The container nests the engine's content view
 * inside a swipe-refresh layout inside a wrapper. Loading goes through the ViewModel, and its
 * events 101, 102 and 103 come back to showLoadResult, onLoadMoreResult and onRefreshResult, which
 * update the status view and the load-more controller. Subclasses supply the ViewModel class and
 * may override the layout, the initial args and the refresh and load-more switches.
 */
package com.global.seller.center.dx;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.viewmodel.DXBasicViewModel;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.global.seller.center.middleware.ui.view.statelayout.MultipleStatusView;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerEngineConfig;
import com.taobao.android.dxcontainer.life.EngineMainLoadMoreListener;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;

import expose.DXContainerExposeHandler;
import widget.DXContainerWrapper;

/**
 * 封装了UI的框架，已经提供了Refresh逻辑处理以及the Engine
 */
public abstract class DXBasicActivity<T extends DXBasicViewModel> extends AbsBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Shows the loading, empty, error or content state; each result handler switches it.
     */
    public MultipleStatusView statusView;
    public LazadaTitleBar titleBar;
    public FrameLayout contentContainer;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set by initViewModel and read by every later init step, so it must be non-null once onCreate
     * passes that step.
     */
    public T viewModel;
    public DXContainerEngine engine;
    public DXContainerWrapper wrapper;
    /**
     * Held from the engine's last onLoadMore call so that onLoadMoreResult can update it; it stays
     * null until the engine first asks for more.
     */
    public IDXContainerLoadMoreController loadMoreController;

    @LayoutRes
    public int getLayoutId() {
        return R.layout.dx_activity_basic;
    }

    public abstract Class<T> getViewModelClass();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(getLayoutId());
        initViewModel();
        initViews();
        initEngine();
        // initContainer needs contentContainer from initViews, the engine from initEngine and the
        // ViewModel for the first load, so this order cannot change.
        initContainer();
    }


    public void initContainer() {
        wrapper = new DXContainerWrapper(this);
        wrapper.setFocusable(true);
        wrapper.setFocusableInTouchMode(true);
        wrapper.setEnableLoadMore(isLoadMoreEnabled());
        // The nesting ends up as contentContainer, then wrapper, then refreshLayout, then the
        // engine content view.
        contentContainer.addView(wrapper);

        refreshLayout = createRefreshLayout();
        wrapper.addView(refreshLayout);
        // The wrapper also keeps a reference to the refresh layout it holds.
        wrapper.setmSwipeRefreshLayout(refreshLayout);
        refreshLayout.addView(engine.getContentView());
        engine.setContainerWrapper(wrapper);
        // The first page is requested before showLoading; its result reaches showLoadResult, which
        // hides the loading state again.
        viewModel.loadFirstPage();
        showLoading();
    }


    public SwipeRefreshLayout createRefreshLayout() {
        SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(this);
        // When refresh is disabled, the layout still wraps the content but ignores pull gestures.
        refreshLayout.setEnabled(isRefreshEnabled());
        refreshLayout.setOnRefreshListener(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        refreshLayout.setBackgroundColor(Color.TRANSPARENT);
        refreshLayout.setLayoutParams(lp);
        return refreshLayout;
    }

    @Override
    public void onRefresh() {
        viewModel.refresh();
        // The spinner is stopped after 3000 ms even if no result arrives; a result that comes
        // sooner stops it through hideLoading.
        refreshLayout.postDelayed(() -> hideRefresh(), 3000);
    }

    private void hideRefresh() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    public void initViews() {
        titleBar = findViewById(R.id.oms_title_bar);
        statusView = findViewById(R.id.status_view);
        contentContainer = (FrameLayout) findViewById(R.id.ll_dx_container);
        // Retry shows loading again and reloads the first page; the null check skips the reload
        // when no ViewModel is set.
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DXBasicActivity.this.showLoading();
                T viewModel = DXBasicActivity.this.viewModel;
                if (viewModel != null) {
                    viewModel.loadFirstPage();
                }
            }
        });
    }

    public void initEngine() {
        // The DX runtime is initialised before the engine is created.
        initializer.DXInitializer.init(this);
        // The engine config uses the ViewModel's biz type, so initViewModel must already have run.
        DXContainerEngineConfig engineConfig = new DXContainerEngineConfig.Builder(viewModel.getBizType()).build();
        engine = new DXContainerEngine(this, engineConfig);
        viewModel.setContainerEngine(engine);
        engine.registerContainerExposeInterface(new DXContainerExposeHandler());
        engine.setPreLoadMoreListener(new EngineMainLoadMoreListener() {
            @Override
            public void onLoadMore(IDXContainerLoadMoreController controller) {
                // Stored so that the later result in onLoadMoreResult can set this controller's
                // state.
                loadMoreController = controller;
                boolean hasMore = viewModel.hasMore();
                // With more data, the next page is requested and state 1 is set; otherwise state 2
                // is set and the wrapper is told there is nothing more, which ends load-more at
                // once.
                if (hasMore) {
                    viewModel.loadNextPage();
                    controller.setState(1);
                } else {
                    controller.setState(2);
                    wrapper.onLoadMoreFinished(-1, false);
                }
            }

            @Override
            public boolean isEnableLoadMore() {
                return DXBasicActivity.this.isLoadMoreEnabled();
            }

            @Override
            public boolean isShowBottomView() {
                return false;
            }
        });
    }

    public void initViewModel() {
        JSONObject args = getInitialArgs();
        viewModel = getViewModel();
        viewModel.setArgs(args);
        // Every event from the ViewModel goes through the observer built by createEventObserver.
        viewModel.getLiveData().observe(this, createEventObserver());
    }

    /**
     * Returns null by default; subclasses return the arguments handed to the ViewModel before its
     * first load.
     */
    public JSONObject getInitialArgs() {
        return null;
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    public boolean isRefreshEnabled() {
        return true;
    }


    /**
     * Fetches the ViewModel lazily from a provider scoped to this activity, so later calls return
     * the same instance, including across configuration changes.
     */
    public T getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(getViewModelClass());
        }
        return viewModel;
    }

    /**
     * 创建一个事件处理观察者
     */
    public com.global.seller.center.dx.viewmodel.SimpleObserver createEventObserver() {
        // Each event id is bound to one handler, which unpacks the pair into its two flags.
        return com.global.seller.center.dx.viewmodel.SimpleObserver.create().
                addObserver(101, new Observer<Pair<Boolean, Boolean>>() {
                    @Override
                    public void onChanged(Pair<Boolean, Boolean> booleanBooleanPair) {
                        showLoadResult(booleanBooleanPair.first, booleanBooleanPair.second);
                    }
                })
                .addObserver(103, new Observer<Pair<Boolean, Boolean>>() {
                    @Override
                    public void onChanged(Pair<Boolean, Boolean> booleanBooleanPair) {
                        onRefreshResult(booleanBooleanPair.first, booleanBooleanPair.second);
                    }
                })
                .addObserver(102, new Observer<Pair<Boolean, Boolean>>() {
                    @Override
                    public void onChanged(Pair<Boolean, Boolean> booleanBooleanPair) {
                        onLoadMoreResult(booleanBooleanPair.first, booleanBooleanPair.second);
                    }
                });
    }

    /**
     * Relies on loadMoreController having been set by onLoadMore. Example: success with hasMore
     * false sets state 2 and passes false to the wrapper, which ends paging; a failure sets state
     * 0 and passes true, so the user can trigger load-more again.
     */
    public void onLoadMoreResult(boolean success, boolean hasMore) {
        hideLoading();
        if (success) {
            loadMoreController.setState(hasMore ? 0 : 2);
            wrapper.onLoadMoreFinished(-1, hasMore);
        } else {
            loadMoreController.setState(0);
            wrapper.onLoadMoreFinished(-1, true);
        }
    }

    /**
     * A failed refresh only hides loading and leaves the status view as it was.
     */
    public void onRefreshResult(boolean success, boolean hasData) {
        hideLoading();
        if (success) {
            if (!hasData) {
                statusView.showEmpty(R.string.dx_empty_data);
            } else {
                statusView.showContent();
            }
        }
    }

    /**
     * 默认自动执行普通的加载返回后结果处理
     */
    public void showLoadResult(boolean success, boolean hasData) {
        hideLoading();
        if (success) {
            if (!hasData) {
                statusView.showEmpty(R.string.dx_empty_data);
            } else {
                statusView.showContent();
            }
        } else {
            // On failure the message depends on connectivity: a load-failed text when the network
            // is available, and a network-unavailable text otherwise.
            int status = com.global.seller.center.middleware.net.NetworkUtils.isNetworkAvailable(this) ? R.string.dx_load_failed : R.string.dx_network_unavailable;
            statusView.showError(status);
        }
    }


    @Override
    public void hideLoading() {
        super.hideLoading();
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

}
