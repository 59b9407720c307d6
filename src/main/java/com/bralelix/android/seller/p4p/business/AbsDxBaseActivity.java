/*
 * Base activity for screens that show a DX container. onCreate sets the layout, gets the
 * subclass's view model and subscribes to its live data, builds the container engine, then nests
 * the engine's content view inside a swipe-refresh layout and asks for the first page. The view
 * model reports back through keyed events: 101 goes to showLoadResult, 103 to onRefreshResult and
 * 102 to onLoadMoreResult, each with a pair of booleans. When the engine asks for more items, the
 * request is passed to the view model, and the controller from that callback is kept so the result
 * can be reported to it later. One progress dialog and the refresh spinner are shared by all these
 * paths, and hideLoading clears both.
 */
package com.bralelix.android.seller.p4p.business;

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
import com.bralelix.android.seller.p4p.view.P4PTitleView;
import com.bralelix.framework.AlgBaseActivity;
import com.global.seller.center.dx.viewmodel.DXBasicViewModel;
import com.global.seller.center.dx.viewmodel.SimpleObserver;
import com.global.seller.center.middleware.net.NetworkUtils;
import com.global.seller.center.middleware.ui.view.statelayout.MultipleStatusView;
import com.taobao.android.dxcontainer.DXContainerEngine;
import com.taobao.android.dxcontainer.DXContainerEngineConfig;
import com.taobao.android.dxcontainer.life.EngineMainLoadMoreListener;
import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;
import com.taobao.qui.component.CoProgressDialog;

import expose.DXContainerExposeHandler;
import pagetrack.PageTracker;
import resources.P4pIdRes;
import resources.P4pLayoutRes;
import resources.P4pValueRes;
import setup.P4pInit;
import widget.DXContainerWrapper;

/**
 * 所有DX容器Activity的基类。这类Activity有以下特性：
 * <ul>
 *     <li>含有标题栏</li>
 *     <li>包含viewModel服务类，以及监听服务事件</li>
 *     <li>DX容器，以及DX下拉刷新</li>
 * </ul>
 */
public abstract class AbsDxBaseActivity<T extends DXBasicViewModel> extends AlgBaseActivity implements
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Host frame from the layout; initContainer adds the container wrapper to it.
     */
    public FrameLayout container;
    public T viewModel;
    /**
     * Set by the engine's load-more callback; onLoadMoreResult reads it, so it is filled only
     * after the engine has asked for a next page.
     */
    public IDXContainerLoadMoreController loadMoreController;
    public MultipleStatusView statusView;
    public DXContainerEngine engine;
    public SwipeRefreshLayout refreshLayout;
    public P4PTitleView titleView;
    /**
     * Created lazily by showProgress and reused, then dismissed by hideLoading or onDestroy.
     */
    public CoProgressDialog progressDialog;
    public DXContainerWrapper containerWrapper;

    /** 返回true，开启下拉刷新功能。子类可覆写 */
    public boolean isRefreshEnabled() {
        return true;
    }

    /** 返回true，开启容器加载更多功能，子类可覆写 */
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /** 返回请求的参数。子类可覆写 */
    public JSONObject getRequestParams() {
        // Passed as-is to viewModel.setArgs, so a null default means the view model gets no
        // arguments.
        return null;
    }

    @LayoutRes
    public int getLayoutId() {
        return P4pLayoutRes.dxBaseActivity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        P4pInit.init(this);
        // The order matters: initEngine reads viewModel.getBizType(), and initContainer needs both
        // the engine and the container frame found in initViews.
        initViewModel();
        initViews();
        initEngine();
        initContainer();
    }

    @Override
    public void onDestroy() {
        // A dialog still showing while its activity is destroyed would leak its window, so it is
        // closed before super.onDestroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /** 由实现类定义自己对应的viewModel类。需要子类覆写 */
    public abstract Class<T> getViewModelClass();

    /** dx 容器的下拉刷新控件 */
    public SwipeRefreshLayout createRefreshLayout() {
        SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(this);
        // The enabled state is read once, when the layout is created; a later change to
        // isRefreshEnabled has no effect.
        refreshLayout.setEnabled(isRefreshEnabled());
        //刷新回调监听
        refreshLayout.setOnRefreshListener(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        refreshLayout.setBackgroundColor(Color.TRANSPARENT);
        refreshLayout.setLayoutParams(lp);
        return refreshLayout;
    }

    /** 创建DX容器事件的监听者。子类可覆写 */
    public SimpleObserver createStateObservers() {
        // In each pair, first is the success flag and second is hasData or hasMore, depending on
        // the handler.
        return SimpleObserver.create()
            .addObserver(101, new Observer<Pair<Boolean, Boolean>>() {
                @Override
                public void onChanged(Pair<Boolean, Boolean> result) {
                    showLoadResult(result.first, result.second);
                }
            })
            .addObserver(103, new Observer<Pair<Boolean, Boolean>>() {
                @Override
                public void onChanged(Pair<Boolean, Boolean> result) {
                    onRefreshResult(result.first, result.second);
                }
            })
            .addObserver(102, new Observer<Pair<Boolean, Boolean>>() {
                @Override
                public void onChanged(Pair<Boolean, Boolean> result) {
                    onLoadMoreResult(result.first, result.second);
                }
            });
    }

    /** 创建viewModel事件的监听者，并注册 */
    public void initViewModel() {
        JSONObject args = getRequestParams();
        viewModel = getViewModel();
        viewModel.setArgs(args);
        // The activity is the lifecycle owner, so events arrive only while it is active, and the
        // observers are removed when it is destroyed.
        viewModel.getLiveData().observe(this, createStateObservers());
    }

    @SuppressWarnings("unchecked")
    public T getViewModel() {
        if (viewModel == null) {
            // The provider ties the instance to this activity, so later calls and configuration
            // changes get the same view model.
            viewModel = ViewModelProviders.of(this).get(getViewModelClass());
        }
        return viewModel;
    }

    /** 初始化标题栏以及其他控件 */
    public void initViews() {
        statusView = findViewById(P4pIdRes.statusView);
        container = findViewById(P4pIdRes.container);
        titleView = findViewById(P4pIdRes.titleView);
        titleView.bindViews();
        //遮盖loading和错误页，点击事件的监听
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On retry the progress dialog is shown, then the first page is reloaded; the
                // result comes back through event 101, whose handler hides the dialog again.
                showProgress();
                if (viewModel != null) {
                    viewModel.loadFirstPage();
                }
            }
        });
    }

    /** 创建dx的引擎 */
    public void initEngine() {
        PageTracker.init(this);
        // The engine config is built from the view model's biz type, so viewModel must already be
        // set.
        DXContainerEngineConfig engineConfig = new DXContainerEngineConfig
            .Builder(viewModel.getBizType())
            .build();
        engine = new DXContainerEngine(this, engineConfig);

        viewModel.setContainerEngine(engine);
        //注册dx容器的曝光监听
        engine.registerContainerExposeInterface(new DXContainerExposeHandler());
        //注册DX容器的加载更多监听
        engine.setPreLoadMoreListener(new EngineMainLoadMoreListener() {
            @Override
            public void onLoadMore(IDXContainerLoadMoreController c) {
                loadMoreController = c;
                // If more pages remain, the next page is requested and the controller is set to 1;
                // the outcome arrives later through event 102. If not, the state is set to 2 and
                // the wrapper is told that loading finished with no more data.
                if (viewModel.hasMore()) {
                    viewModel.loadNextPage();
                    c.setState(1);
                } else {
                    c.setState(2);
                    containerWrapper.onLoadMoreFinished(-1, false);
                }
            }

            @Override
            public boolean isShowBottomView() {
                // The engine never shows its own bottom view for load-more.
                return false;
            }

            @Override
            public boolean isEnableLoadMore() {
                return isLoadMoreEnabled();
            }
        });
    }

    /** 创建容器 */
    public void initContainer() {
        containerWrapper = new DXContainerWrapper(this);
        containerWrapper.setFocusable(true);
        containerWrapper.setFocusableInTouchMode(true);
        // The wrapper gets the same load-more flag that the engine listener returns from
        // isEnableLoadMore.
        containerWrapper.setEnableLoadMore(isLoadMoreEnabled());
        this.container.addView(containerWrapper);

        // The views nest as container → wrapper → refresh layout → engine content view, and the
        // wrapper also keeps a reference to the refresh layout.
        SwipeRefreshLayout refreshLayout = createRefreshLayout();
        this.refreshLayout = refreshLayout;
        containerWrapper.addView(refreshLayout);
        containerWrapper.setmSwipeRefreshLayout(refreshLayout);
        this.refreshLayout.addView(engine.getContentView());
        engine.setContainerWrapper(containerWrapper);

        //初始化数据
        viewModel.loadFirstPage();
        showProgress();
    }

    public P4PTitleView getTitleView() {
        return titleView;
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new CoProgressDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideLoading() {
        // The dialog is not dismissed while the activity is finishing; onDestroy closes it in that
        // case.
        if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Every result path calls hideLoading, so a first load, refresh or load-more result also
        // stops a running pull-to-refresh spinner.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /** DX容器的第一页加载结果 */
    public void showLoadResult(boolean success, boolean hasData) {
        hideLoading();
        if (success) {
            if (!hasData) {
                statusView.showEmpty(P4pValueRes.emptyTip);
            } else {
                statusView.showContent();
            }
        } else {
            // On failure the message depends on connectivity: with a network it shows
            // loadErrorTip, without one networkErrorTip.
            int errorId = NetworkUtils.isNetworkAvailable(this) ? P4pValueRes.loadErrorTip : P4pValueRes.networkErrorTip;
            statusView.showError(errorId);
        }
    }

    /** DX容器的加载更多结果 */
    public void onLoadMoreResult(boolean success, boolean hasMore) {
        hideLoading();
        if (success) {
            // On success, hasMore true sets state 1 and tells the wrapper more exist, and false
            // sets state 2. On failure the state is 1 and the wrapper gets hasMore true, the same
            // as a successful page that has more data.
            loadMoreController.setState(hasMore ? 1 : 2);
            containerWrapper.onLoadMoreFinished(-1, hasMore);
        } else {
            loadMoreController.setState(1);
            containerWrapper.onLoadMoreFinished(-1, true);
        }
    }

    /** DX容器的下拉刷新加载结果 */
    public void onRefreshResult(boolean success, boolean hasData) {
        hideLoading();
        // A failed refresh leaves the status view as it was, unlike showLoadResult, which shows an
        // error.
        if (success) {
            if (!hasData) {
                statusView.showEmpty(P4pValueRes.emptyTip);
            } else {
                statusView.showContent();
            }
        }
    }

    /** DX容器的下拉刷新回调接口 */
    @Override
    public void onRefresh() {
        viewModel.refresh();
        // The spinner stops after 3000 ms even if no result has arrived; if onRefreshResult comes
        // first, hideLoading stops it earlier.
        refreshLayout.postDelayed(() -> {
            stopRefreshing();
        }, 3000);
    }

    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
