/*
 * Builds a paged list screen with swipe refresh: init stores the ViewContext and the ListView2
 * callbacks and creates a NonListPresenter, then createView inflates the layout, wires the
 * RecyclerView, pager, data source and state views, and returns a FrameLayout that also holds any
 * header and footer view. refreshData and loadMore each build one request from the shared data
 * source and pass the result to the pager and the state views through converters that call
 * ListView2.convertData. The loading flag, shared by the scroll listener, loadMore and the
 * converters, keeps a second page from being requested while one is in flight.
 */
package com.bralelix.seller.android.order.mvp.commonlist;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.mvp.common.CloneableKvParam;
import com.bralelix.seller.android.order.mvp.common.NonListPresenter;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayout;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayoutDirection;

import e.p.l_2;

import app.base.module.core.ui.mvp.request.Converter;
import app.base.module.core.ui.mvp.request.HandlerEntry;
import app.base.module.core.ui.mvp.request.ResultListener;
import app.base.module.core.ui.mvp.list.CommonListAdapter;
import app.base.module.core.ui.mvp.list.ListItem;
import app.base.module.core.ui.mvp.list.ListView2;
import app.base.module.core.ui.mvp.list.page.EmptyStateView;
import app.base.module.core.ui.mvp.list.page.PagedDataSource;
import app.base.module.core.ui.mvp.list.page.PagedListBuilder;
import app.base.module.core.ui.mvp.list.page.ProgressView;
import app.base.module.core.ui.mvp.list.page.StateView2;

import lib.framework.app.core.support.log.Logger;

import java.util.List;

public class CommonListPage<TserverDataType> implements SwipyRefreshLayout.j_2, l_2 {
    public AbsCommonListItemView.ViewContext viewContext;
    public boolean refreshFromTop = false;
    public boolean loading;
    public String tag = "CommonListPage";
    public NonListPresenter presenter;
    public boolean autoLoadMore = true;
    /**
     * initialPage and pageSize feed dataSource.setPage in refreshData; initialPage is also copied
     * into the pager and the three state views in createView, so changing it later only affects
     * refreshData.
     */
    public int initialPage = 1;
    public int pageSize = 20;
    public int itemSpacing = 0;
    public int dividerColor = 0;
    public ListView2 listView;
    public PagedListBuilder<TserverDataType> listPager;
    public PagedDataSource<TserverDataType> dataSource;
    public EmptyStateView emptyStateView;
    public StateView2 stateView;
    public ProgressView progressView;
    public RecyclerView recyclerView;
    public SwipyRefreshLayout refreshLayout;
    public ProgressBar progressBar;

    public View headerView;
    public View footerView;


    public void init(AbsCommonListItemView.ViewContext viewContext, ListView2 listView) {
        this.viewContext = viewContext;
        this.listView = listView;
        presenter = new NonListPresenter(viewContext.lifecycle);
    }

    /**
     * init must run first, because viewContext and listView are read here; refreshFromTop,
     * initialPage, headerView and footerView are read only here, so set them before calling. A
     * null layoutManager falls back to a LinearLayoutManager.
     */
    public View createView(RecyclerView.LayoutManager layoutManager) {
        // 填充XML，创建FrameLayout
        View rootView = View.inflate(viewContext.activity, R.layout.ac_common_listpage, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        refreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);


        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(viewContext.activity);
        }
        recyclerView.setLayoutManager(layoutManager);
        if (refreshFromTop) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        addDecoration();
        dataSource = createDataSource();
        listPager = createListPager();
        listView.onViewCreated();
        // The footer view backs the empty state and the header view backs the state view; both are
        // added over the list in the same FrameLayout below.
        emptyStateView = new EmptyStateView<>(footerView);
        emptyStateView.setInitialPage(initialPage);
        stateView = new StateView2<>(headerView);
        stateView.setInitialPage(initialPage);
        progressView = new ProgressView<>(progressBar);
        progressView.setInitialPage(initialPage);

        // 用FrameLayout组合rootView和emptyView
        FrameLayout composeView = new FrameLayout(viewContext.activity);
        composeView.addView(rootView);
        // Header and footer are stacked above rootView in the FrameLayout and start GONE.
        if (headerView != null) {
            composeView.addView(headerView);
            headerView.setVisibility(View.GONE);
        }
        if (footerView != null) {
            composeView.addView(footerView);
            footerView.setVisibility(View.GONE);
        }

        recyclerView.addOnScrollListener(new RecyclerView.p_2() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                listView.onListScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                Logger.log(tag, "onScrolled, isLoading: " + loading + ", dataCount: " + listPager.getDataCount() + ", lastItem: " + layoutManager.findLastCompletelyVisibleItemPosition());
                // Loading more starts when no request is in flight, the list has data, and the
                // last fully visible row is the last loaded one; with 20 items, position 19 fully
                // on screen triggers it. The cast requires the layout manager to be a
                // LinearLayoutManager or a subclass of it.
                if (!loading && listPager.getDataCount() > 0 && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == listPager.getDataCount() - 1) {
                    loadMore();
                    // loadMore has already set loading if it sent a request; the spinner is shown
                    // only while the pager still reports more data.
                    if (!listPager.noMoreData) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                listView.onListScrolled(recyclerView, dx, dy);
            }
        });
        progressBar.setVisibility(View.GONE);
        return composeView;
    }

    public RecyclerView.l_2 createItemDecoration() {
        // Returns null when itemSpacing is 0 or less, leaving the list without a decoration;
        // otherwise space goes before the first item, between items and after the last, filled
        // with dividerColor.
        if (itemSpacing > 0) {
            return new InsetDecoration(
                    itemSpacing,
                    dividerColor,
                    InsetDecoration.ListOrientation.vertical,
                    InsetDecoration.FLAG_ALL
            );
        } else {
            return null;
        }
    }

    public void addDecoration() {
        RecyclerView.l_2 itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            // Existing decorations are removed only when there is a new one; removing index 0 each
            // time works because every removal shifts the rest down, so the loop runs once per
            // decoration.
            for (int i = recyclerView.getItemDecorationCount(); i > 0; i--) {
                recyclerView.removeItemDecorationAt(0);
            }
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    public void onDestroyView() {
        listView.onDestroyView();
    }

    public void refreshData() {
        if (presenter != null && dataSource != null) {
            // Refresh always restarts at initialPage with pageSize, page 1 with 20 rows by
            // default; the parameters read below are taken after this call, so they carry that
            // page.
            dataSource.setPage(initialPage, pageSize);
            NonListPresenter.Request2<TserverDataType> request = presenter.newRequest(dataSource);
            // Each handler gets its own converter, so convertData runs once per handler for every
            // delivered item, four times here.
            request.addHandlerWithConverter(listPager, createRequestConverter(dataSource.getRequestParams()));
            request.addHandlerWithConverter(emptyStateView, createRequestConverter(dataSource.getRequestParams()));
            request.addHandlerWithConverter(stateView, createRequestConverter(dataSource.getRequestParams()));
            request.addHandlerWithConverter(progressView, createRequestConverter(dataSource.getRequestParams()));
            request.addHandlers(getExtraHandlers());
            request.execute();
        }
    }

    /**
     * Hook for subclasses to add handlers to every refresh and load-more request; the default null
     * adds none.
     */
    public HandlerEntry[] getExtraHandlers() {
        return null;
    }

    public void loadMore() {
        Logger.log(tag, "onStart2LoadMore, noMoreData: " + listPager.noMoreData);
        // Nothing happens once the pager reports noMoreData, so loading stays as it was and later
        // scrolls only log.
        if (!listPager.noMoreData) {
            // loading is set before the request so the scroll listener does not fire again; a
            // converter clears it when a page arrives.
            loading = true;
            dataSource.nextPage();
            // The converters below read the parameters after nextPage, so they get those of the
            // page being requested.
            NonListPresenter.Request2<TserverDataType> request = presenter.newRequest(dataSource);
            request.addHandlerWithConverter(listPager, createRequestConverter(dataSource.getRequestParams()));
            request.addHandlerWithConverter(progressView, createRequestConverter(dataSource.getRequestParams()));
            // A failed page runs no converter, so this handler clears loading on the error path.
            request.addHandler(new ResultListener<TserverDataType>() {
                @Override
                public void onStart(CloneableKvParam param) {
                }

                @Override
                public void onSuccess(TserverDataType result, CloneableKvParam param) {
                }

                @Override
                public void onError(TserverDataType result, Throwable error, CloneableKvParam param) {
                    loading = false;
                }
            });
            request.addHandlers(getExtraHandlers());
            request.execute();
        }
    }

    public final PagedDataSource<TserverDataType> createDataSource() {
        return new PagedDataSource<TserverDataType>() {
            @Override
            public k.a.l_2<TserverDataType> request() {
                // Reads page and pageSize from the source's own parameters, getting 0 for a
                // missing key, and leaves the actual loading to ListView2.loadPage.
                int pageNum = getParams().getInt("page", 0);
                int pageSize = getParams().getInt("pageSize", 0);
                return listView.loadPage(pageNum, pageSize);
            }
        };
    }

    public final PagedListBuilder<TserverDataType> createListPager() {
        // The adapter is a CommonListAdapter built on this page's ViewContext; attach binds the
        // pager to refreshLayout and recyclerView, so both must already be inflated, and refresh
        // gestures come back through a() on this object.
        final PagedListBuilder<TserverDataType> pagedListBuilder = new PagedListBuilder<TserverDataType>(viewContext.activity) {
            @Override
            public RecyclerView.g_2 createAdapter(List<? extends ListItem> list) {
                return new CommonListAdapter(viewContext, list);
            }
        };
        pagedListBuilder.setRefreshFromTop(refreshFromTop);
        pagedListBuilder.setAutoLoadMore(autoLoadMore);
        pagedListBuilder.setInitialPage(initialPage);
        pagedListBuilder.attach(refreshLayout, recyclerView);
        pagedListBuilder.setRefreshListener(this);
        return pagedListBuilder;
    }

    public final Converter<List<? extends ListItem>, TserverDataType> createRequestConverter(final CloneableKvParam param) {
        return new Converter<List<? extends ListItem>, TserverDataType>() {
            @Override
            public List<? extends ListItem> convert(TserverDataType result) {
                Logger.log(tag, "transfer");
                // Clearing loading here resets it on each successful delivery, in whichever
                // handler's converter runs first.
                loading = false;
                // param is the object read from the data source when the handler was added, so
                // convertData sees the page that was requested.
                return listView.convertData(result, param);
            }
        };
    }

    @Override
    public void a(SwipyRefreshLayoutDirection direction) {
        // TOP reloads from the first page; any other direction is taken as a request for the next
        // page.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            refreshData();
        } else {
            loadMore();
        }
    }


}
