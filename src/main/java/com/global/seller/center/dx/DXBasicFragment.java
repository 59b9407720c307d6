/*
 * Base fragment that shows a paged list rendered by a DX container engine, with a loading, empty
 * or error status layout, pull-to-refresh and load-more. onViewCreated runs its setup in a fixed
 * order. The view model comes first because every later step reads viewModel. The engine needs the
 * view model's biz type and hands itself back to it. The container needs both the container field
 * from initViews and the engine's content view, and it starts the first page load. Results come
 * back from the view model's LiveData as (success, hasNextPage) pairs under keys 101, 102 and 103.
 * Subclasses must name the view model class and may override the layout, params and refresh or
 * load-more switches.
 */
package com.global.seller.center.dx;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import lib.base.core.module.dx.R;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerEngineConfig;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.viewmodel.DXBasicViewModel;
import com.global.seller.center.dx.viewmodel.SimpleObserver;
import com.global.seller.center.middleware.net.NetworkUtils;
import com.global.seller.center.middleware.ui.view.statelayout.MultipleStatusView;
import com.taobao.android.dxcontainer.life.EngineMainLoadMoreListener;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;

import java.util.Objects;

import widget.DXContainerWrapper;

public abstract class DXBasicFragment<T extends DXBasicViewModel> extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "DXBasicFragment";
    public T viewModel;
    public FrameLayout container;
    public DXContainerWrapper rootContainer;
    public DXContainerEngine engine;
    public MultipleStatusView statusView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public IDXContainerLoadMoreController loadMoreController;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so attributes on the layout root are not resolved against the
        // fragment's container.
        return View.inflate(getContext(), getLayoutId(), null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewModel();
        initViews(view);
        initEngine();
        initContainer();
    }

    /**
     * Used only by the delayed fallback posted in onRefresh; the null check covers a call made
     * before the refresh layout exists.
     */
    private void stopRefreshing() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Called by the SwipeRefreshLayout this fragment registers itself on; handleRefreshState,
        // wired to key 103, normally clears the indicator through hideProgress.
        viewModel.refresh();
        // stop the refresh indicator even if no result arrives
        swipeRefreshLayout.postDelayed(this::stopRefreshing, 3000);
    }

    /**
     * Concrete view model type that getViewModel asks the provider for.
     */
    public abstract Class<T> getViewModelClass();

    @LayoutRes
    public int getLayoutId() {
        return R.layout.dx_basic_fragment_layout;
    }

    /**
     * Null unless overridden; the value is passed unchanged to the view model's setArgs.
     */
    public JSONObject getParams() {
        return null;
    }

    /**
     * Read once, when createRefreshLayout builds the refresh layout.
     */
    public boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Read when the container is set up and again each time the engine asks through
     * isEnableLoadMore.
     */
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Created lazily through ViewModelProviders scoped to this fragment, then cached in the field.
     */
    public T getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelProviders.of(this).get(getViewModelClass());
        }
        return viewModel;
    }

    /**
     * Key 101 goes to handleDataState, 103 to handleRefreshState and 102 to handleLoadMoreState;
     * each pair is unboxed, so a null element would throw.
     */
    public SimpleObserver createObserver() {
        SimpleObserver observer = SimpleObserver.create()
                .addObserver(101, new Observer<Pair<Boolean, Boolean>>() {
                    @Override
                    public void onChanged(Pair<Boolean, Boolean> pair) {
                        handleDataState(pair.first.booleanValue(), pair.second.booleanValue());
                    }
                })
                .addObserver(103, new Observer<Pair<Boolean, Boolean>>() {
                    @Override
                    public void onChanged(Pair<Boolean, Boolean> pair) {
                        handleRefreshState(pair.first.booleanValue(), pair.second.booleanValue());
                    }
                })
                .addObserver(102, new Observer<Pair<Boolean, Boolean>>() {
                    @Override
                    public void onChanged(Pair<Boolean, Boolean> pair) {
                        handleLoadMoreState(pair.first.booleanValue(), pair.second.booleanValue());
                    }
                });
        return observer;
    }

    /**
     * Handles the first-page result. hideProgress runs first and shows content, and the branches
     * below may then replace it. On success a false hasNextPage shows the no-data text, so (true,
     * false) shows empty and (true, true) shows content.
     */
    public void handleDataState(boolean success, boolean hasNextPage) {
        hideProgress();
        if (success) {
            if (!hasNextPage) {
                statusView.showEmpty(R.string.pelrito_container_no_data);
            } else {
                statusView.showContent();
            }
        } else {
            int errorRes;
            // The error text depends on connectivity when the failure arrives: the service error
            // text if the network is up, the network error text otherwise.
            boolean isNetWorkAvailable = NetworkUtils.isNetworkAvailable(getContext());
            if (isNetWorkAvailable) {
                errorRes = R.string.pelrito_container_mtop_serviceerror;
            } else {
                errorRes = R.string.pelrito_container_mtop_networkerror;
            }
            statusView.showError(errorRes);
        }
    }

    /**
     * A failed refresh changes nothing beyond what hideProgress already did, so the current list
     * stays visible with no error view.
     */
    public void handleRefreshState(boolean success, boolean hasNextPage) {
        hideProgress();
        if (success) {
            if (!hasNextPage) {
                statusView.showEmpty(R.string.pelrito_container_no_data);
            } else {
                statusView.showContent();
            }
        }
    }

    /**
     * Relies on loadMoreController having been stored by onLoadMore. A success with a next page
     * sets state 0 and a success without one sets 2. A failure sets 0 and reports the load to the
     * container as if more pages remain.
     */
    public void handleLoadMoreState(boolean success, boolean hasNextPage) {
        hideProgress();
        if (success) {
            loadMoreController.setState(hasNextPage ? 0 : 2);
            rootContainer.onLoadMoreFinished(-1, hasNextPage);
        } else {
            loadMoreController.setState(0);
            rootContainer.onLoadMoreFinished(-1, true);
        }
    }

    /**
     * getParams is read before setArgs. Observing with the view lifecycle owner stops delivery
     * once the fragment's view is destroyed.
     */
    public void initViewModel() {
        JSONObject params = getParams();
        viewModel = getViewModel();
        viewModel.setArgs(params);
        viewModel.getLiveData().observe(getViewLifecycleOwner(), createObserver());
    }

    public void initViews(View view) {
        statusView = view.findViewById(R.id.multiple_status_view);
        container = view.findViewById(R.id.fl_container);
        // Retry shows loading again and reloads the first page; its result returns through key 101
        // to handleDataState.
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                if (viewModel != null) {
                    viewModel.loadFirstPage();
                }
            }
        });
    }

    /**
     * The engine config is built from the view model's biz type, and the engine is given to the
     * view model before any page is loaded.
     */
    public void initEngine() {
        DXContainerEngineConfig config = new DXContainerEngineConfig.Builder(viewModel.getBizType()).build();
        engine = new DXContainerEngine(getContext(), config);
        viewModel.setContainerEngine(engine);
        engine.setPreLoadMoreListener(new EngineMainLoadMoreListener() {
            @Override
            public boolean isEnableLoadMore() {
                return isLoadMoreEnabled();
            }

            @Override
            public void onLoadMore(IDXContainerLoadMoreController controller) {
                // Stores the controller so handleLoadMoreState can update it when the page
                // arrives.
                loadMoreController = controller;
                // With more pages it requests the next one and sets state 1. Otherwise it sets
                // state 2 and tells the container at once that loading finished with no next page.
                if (viewModel.hasMore()) {
                    viewModel.loadNextPage();
                    controller.setState(1);
                } else {
                    controller.setState(2);
                    rootContainer.onLoadMoreFinished(-1, false);
                }
            }

            @Override
            public boolean isShowBottomView() {
                return false;
            }
        });
    }

    public void initContainer() {
        // requireNonNull throws if the fragment has no context, for example when it is detached.
        rootContainer = new DXContainerWrapper(Objects.requireNonNull(getContext()));
        rootContainer.setFocusable(true);
        rootContainer.setFocusableInTouchMode(true);
        rootContainer.setEnableLoadMore(isLoadMoreEnabled());
        container.addView(rootContainer);

        // Builds the view tree: container, then rootContainer, then the refresh layout, then the
        // engine's content view.
        swipeRefreshLayout = createRefreshLayout();
        rootContainer.addView(swipeRefreshLayout);
        rootContainer.setmSwipeRefreshLayout(swipeRefreshLayout);
        swipeRefreshLayout.addView(engine.getContentView());
        engine.setContainerWrapper(rootContainer);
        // Starts the first page load and shows loading until handleDataState reports the result.
        viewModel.loadFirstPage();
        showProgress();
    }

    /**
     * The refresh layout is enabled according to isRefreshEnabled, uses this fragment as its
     * listener, fills its parent and has a transparent background.
     */
    public SwipeRefreshLayout createRefreshLayout() {
        SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(Objects.requireNonNull(getContext()));
        refreshLayout.setEnabled(isRefreshEnabled());
        refreshLayout.setOnRefreshListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        refreshLayout.setBackgroundColor(Color.TRANSPARENT);
        refreshLayout.setLayoutParams(layoutParams);
        return refreshLayout;
    }

    public void showProgress() {
        if (statusView != null) {
            statusView.showLoading();
        }
    }

    /**
     * Stops any running refresh spinner and switches the status view to content; each handle
     * method calls it first so its own branch can then choose empty or error.
     */
    public void hideProgress() {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (statusView != null) {
            statusView.showContent();
        }
    }
}
