/*
 * Builds and drives a paged list screen. It inflates a swipe-refresh layout around a RecyclerView,
 * overlays optional header and footer views, and loads pages through a presenter; the host
 * fragment turns each response into list items. init must run before createView, which reads the
 * context and creates the data source, adapter helper and state helpers that refresh and loadMore
 * depend on. Most public settings are read in createView, so they must be set before it is called.
 * Scrolling to the last item or pulling from the bottom requests the next page, and isLoading
 * keeps those requests from overlapping.
 */
package com.alibaba.aliexpress.seller.view.mvp.commonlist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.seller.view.base.mvp.list.floor.helper.ListDataSource;
import app.seller.view.base.mvp.list.floor.helper.ListAdapterHelper;
import app.seller.view.base.mvp.list.floor.helper.FooterStateHelper;
import app.seller.view.base.mvp.list.floor.helper.ProgressStateHelper;
import app.seller.view.base.mvp.list.floor.helper.HeaderStateHelper;
import app.seller.view.base.mvp.list.request.RequestInterceptor;

import app.seller.middleware.ui.common.widget.resources.R;
import app.core.base.util.log.tool.LogUtil;

import com.alibaba.aliexpress.seller.view.mvp.common.CloneableKvParam;
import com.alibaba.aliexpress.seller.view.mvp.common.NonListContract;
import com.alibaba.aliexpress.seller.view.mvp.common.NonListPresenter;
import com.alibaba.aliexpress.seller.view.mvp.common.SDataTransfer;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayout;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayoutDirection;

import io.reactivex.Observable;


import java.util.List;

public class CommonListPage<TserverDataType> implements SwipyRefreshLayout.OnRefreshListener, LifecycleObserver {

    private ICommonListFragment fragment;
    private NonListPresenter presenter;

    private String tag = "CommonListPage";
    private AbsCommonListItemView.ItemContext context;

    private SwipyRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private HeaderStateHelper headerHelper;
    private FooterStateHelper footerHelper;
    private ProgressStateHelper progressHelper;

    private ListDataSource<TserverDataType> dataSource;
    /**
     * The scroll listener reads getDataCount and noMoreData from here to decide when to load the
     * next page.
     */
    public ListAdapterHelper<TserverDataType> loader; // list data manager

    /**
     * Both views must be assigned before createView to be added. A null view is skipped.
     */
    public View headerView;
    public View footerView;

    private ProgressBar progressBar;

    /**
     * startPage is handed to the adapter helper and the three state helpers, and it is the page
     * that refresh requests. pageSize is read only by refresh.
     */
    public int startPage = 1;
    public int pageSize = 20;

    /**
     * refreshFromTop sets the swipe direction and is passed to the adapter helper. loadMoreEnabled
     * reaches only the adapter helper.
     */
    public boolean refreshFromTop = false;
    public boolean loadMoreEnabled = true;
    /**
     * Any positive insetSize makes createDecoration build an InsetDecoration. A value of 0 or less
     * leaves the RecyclerView's decorations untouched.
     */
    public int insetSize = 0;
    public int reserved = 0;


    /**
     * Initializes the page with its item context and host fragment.
     *
     * @param context
     * @param fragment
     */
    public void init(AbsCommonListItemView.ItemContext context, ICommonListFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // context must not be null, because the presenter is tied to its lifecycle.
        this.presenter = new NonListPresenter(context.lifecycle);
    }

    public int insetColor = 0;

    public View createView(RecyclerView.LayoutManager newLayoutManager) {
        // Uses context.activity, so init must already have run.
        View contentView = View.inflate(context.activity, R.LayoutResources.ac_common_listpage, null);

        recyclerView = contentView.findViewById(R.IdResources.recyclerview);
        swipeRefresh = contentView.findViewById(R.IdResources.swiperefresh);
        progressBar = contentView.findViewById(R.IdResources.progress_bar);

        // The scroll listener casts the layout manager to LinearLayoutManager, so any manager
        // passed in must be of that type or a subclass.
        if (newLayoutManager == null) {
            newLayoutManager = new LinearLayoutManager(context.activity);
        }
        recyclerView.setLayoutManager(newLayoutManager);

        if (refreshFromTop) {
            swipeRefresh.setDirection(SwipyRefreshLayoutDirection.TOP);
        }

        // Must come after recyclerView is found, because updateItemDecoration works on it.
        updateItemDecoration();

        dataSource = createDataSource();
        // The adapter helper binds swipeRefresh and recyclerView, so it has to be created after
        // they are looked up.
        loader = createAdapterHelper();
        fragment.onAddFloorType();

        // Header, footer and progress helpers all receive refresh results. Of these, only the
        // progress helper also receives loadMore results.
        headerHelper = new HeaderStateHelper(headerView).setStartPage(startPage);
        footerHelper = new FooterStateHelper(footerView).setStartPage(startPage);
        progressHelper = new ProgressStateHelper(progressBar).setStartPage(startPage);

        // contentView is added first, so the footer and header added afterwards draw above it.
        // Both start hidden.
        FrameLayout root =new FrameLayout(context.activity);
        root.addView(contentView);

        if (footerView != null) {
            root.addView(footerView);
            footerView.setVisibility(View.GONE);
        }

        if (headerView != null) {
            root.addView(headerView);
            headerView.setVisibility(View.GONE);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                fragment.onRecyclerViewScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                LogUtil.log(tag, "onScrolled, isLoading: " + isLoading
                        + ", dataCount: " + loader.getDataCount() + ", lastItem: " + layoutManager.findLastCompletelyVisibleItemPosition());

                // Example: 20 items are loaded, the last fully visible position is 19 and nothing
                // is loading, so loadMore runs. loadMore sets isLoading before it returns, so
                // later scroll events skip this block until the page arrives or fails.
                if (!isLoading && loader.getDataCount() > 0) {
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == loader.getDataCount() - 1) {
                        // The progress bar is shown only if noMoreData is still false after this
                        // call.
                        loadMore();

                        // 显示ProgressBar
                        if (!loader.noMoreData) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The fragment is told about every scroll, whether or not a page was requested.
                fragment.onRecyclerViewScrolled(recyclerView, dx, dy);
            }
        });

        // 默认隐藏ProgressBar
        progressBar.setVisibility(View.GONE);

        return root;
    }


    public RecyclerView.ItemDecoration createDecoration() {
        if (insetSize > 0) {
            RecyclerView.ItemDecoration decoration
                    = new InsetDecoration(insetSize, insetColor, InsetDecoration.ListOrientation.vertical, InsetDecoration.ALL);
            return decoration;
        }
        return null;
    }

    public void updateItemDecoration() {
        RecyclerView.ItemDecoration newItemDecoration = createDecoration();
        // When createDecoration returns null, nothing is removed, so any decorations added earlier
        // stay in place.
        if (newItemDecoration != null) {
            // remove all old decorations first
            while (recyclerView.getItemDecorationCount() > 0) {
                recyclerView.removeItemDecorationAt(0);
            }

            // After the removal loop, the new InsetDecoration is the only decoration left.
            recyclerView.addItemDecoration(newItemDecoration);
        }
    }


    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection isRefreshTop) {
        // Any direction other than TOP is treated as a pull from the bottom.
        if (isRefreshTop == SwipyRefreshLayoutDirection.TOP) {
            refresh();
        } else {
            loadMore();
        }
    }

    /**
     * Nothing in this class calls this method. It is the counterpart of the onAddFloorType call
     * made in createView.
     */
    public void removeFloorType() {
        fragment.onRemoveFloorType();
    }


    public void refresh() {
        // Requests startPage with pageSize. The request argument is evaluated before the bind
        // arguments, so each cloned parameter set reflects the data source after load. Each bound
        // view gets its own transfer and clone. refresh does not set isLoading, but its transfers
        // clear it when they run.
        presenter.request(dataSource.load(startPage, pageSize))
                .bind(loader, createDataTransfer(dataSource.getClonedQueryParams()))
                .bind(headerHelper, createDataTransfer(dataSource.getClonedQueryParams()))
                .bind(footerHelper, createDataTransfer(dataSource.getClonedQueryParams()))
                .bind(progressHelper, createDataTransfer(dataSource.getClonedQueryParams()))
                .setInterceptors(getRequestInterceptors())
                .execute();
    }

    // 添加正在加载flag，来控制从列表底部加载更多时方法不会重复执行
    private boolean isLoading;

    /**
     * Does nothing once the loader reports noMoreData. isLoading is cleared in the data transfer,
     * or by the error view bound here when the page fails.
     */
    public void loadMore() {
        LogUtil.log(tag, "onStart2LoadMore, noMoreData: " + loader.noMoreData);
        if (!loader.noMoreData) {
            isLoading = true;
            // loadNext lets the data source pick the next page. Only the loader and the progress
            // helper receive this page; the header and footer helpers do not.
            presenter.request(dataSource.loadNext())
                    .bind(loader, createDataTransfer(dataSource.getClonedQueryParams()))
                    .bind(progressHelper, createDataTransfer(dataSource.getClonedQueryParams()))
                    // A failed page runs no transfer, so this view clears isLoading on the error path.
                    .bind(new NonListContract.View<TserverDataType>() {
                        @Override
                        public void beforeLoadData(CloneableKvParam queryParams) {
                        }

                        // On success, the loader's transfer has already cleared isLoading, so
                        // nothing is needed here.
                        @Override
                        public void bindData(TserverDataType data, CloneableKvParam queryParams) {
                        }

                        @Override
                        public void bindDataError(TserverDataType data, CloneableKvParam queryParams) {
                            isLoading = false;
                        }
                    }, NonListPresenter.<TserverDataType, TserverDataType>identityTransfer())
                    .setInterceptors(getRequestInterceptors())
                    .execute();
        }
    }

    private ListDataSource<TserverDataType> createDataSource() {
        return new ListDataSource<TserverDataType>() {
            @Override
            public Observable<TserverDataType> loadData() {
                // Reads the page and pageSize keys from the data source's query parameters, using
                // 0 when a key is absent.
                int page = getQueryParams().getInt("page", 0);
                int pageSize = getQueryParams().getInt("pageSize", 0);
                return CommonListPage.this.fragment.loadDataRx(page, pageSize);
            }
        };
    }

    private ListAdapterHelper<TserverDataType> createAdapterHelper() {
        // The chained setters receive the field values as they are at this moment, so later
        // changes to refreshFromTop, loadMoreEnabled or startPage do not reach the helper.
        return new ListAdapterHelper<TserverDataType>(context.activity) {
            @Override
            public RecyclerView.Adapter createAdapter(List<? extends ICommonListItem> floorList) {
                // Adapters created by the helper share this page's item context.
                return new CommonListItemAdapter(CommonListPage.this.context, floorList);
            }
        }
                .setRefreshFromTop(refreshFromTop).setLoadMoreEnabled(loadMoreEnabled).setStartPage(startPage).bindViews(swipeRefresh, recyclerView).setOnRefreshListener(this);
    }

    /**
     * Each transfer keeps the parameter clone it was given and passes it to the fragment along
     * with the server data.
     */
    private SDataTransfer<List<? extends ICommonListItem>, TserverDataType> createDataTransfer(final CloneableKvParam kvParam) {
        return new SDataTransfer<List<? extends ICommonListItem>, TserverDataType>() {
            @Override
            public List<? extends ICommonListItem> transfer(TserverDataType serverData) {
                LogUtil.log(CommonListPage.this.tag, "transfer");
                // isLoading is cleared before the fragment converts the data, so it stays cleared
                // even if onGetDataFromServer throws.
                CommonListPage.this.isLoading = false;
                return CommonListPage.this.fragment.onGetDataFromServer(serverData, kvParam);
            }
        };
    }

    /**
     * 用于给实现类在需要给presenter添加request interceptors
     */
    public RequestInterceptor[] getRequestInterceptors() {
        return null;
    }
}
