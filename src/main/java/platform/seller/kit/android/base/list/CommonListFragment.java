/*
 * Registers the subclass's item views in onCreate and unregisters them in onDestroy, and builds
 * its view tree in code: a RecyclerView inside a SwipeRefreshLayout inside a FrameLayout, with the
 * subclass's empty and loading views laid over them. Every load goes through loadPage, whose
 * subscription is kept in a CompositeDisposable that onDestroyView clears together with the load
 * flags. The fields loading, hasMore and currentPage are all set on the main thread, and they
 * decide whether a scroll asks for the next page.
 */
package platform.seller.kit.android.base.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.base.module.core.ui.mvp.list.CommonListAdapter;
import app.base.module.core.ui.mvp.list.ListItem;

import com.bralelix.seller.android.order.mvp.common.CloneableKvParam;
import com.bralelix.seller.android.order.mvp.commonlist.AbsCommonListItemView;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A list page that pages through a server list: the subclass makes the request of a page,
 * converts its answer into rows and registers the item views of those rows. The first page is
 * loaded once the page is visible and its activity is created; reaching the last row loads the
 * next page while the last page came full; pulling down reloads from the first page.
 */
public abstract class CommonListFragment<T> extends Fragment {

    public String TAG = getClass().getSimpleName();
    public final ListPage listPage = new ListPage();
    /**
     * A subclass can change firstPage and pageSize before the first load; a page that brings fewer
     * than pageSize rows ends the paging.
     */
    public int firstPage = 1;
    public int pageSize = 20;

    private final CompositeDisposable requests = new CompositeDisposable();
    private boolean activityCreated;
    private boolean dataLoaded;
    private int currentPage;
    /**
     * Set when a request starts and cleared on success or error; while it is set, scrolling asks
     * for nothing more.
     */
    private boolean loading;
    /**
     * False until a page arrives, so scrolling never loads before the first answer.
     */
    private boolean hasMore;

    /** The views and settings of the list, set by the subclass before onCreateView. */
    public static class ListPage {
        public View emptyView;
        public View loadingView;
        public int dividerHeight;
        public int backgroundColor;
        public CommonListAdapter adapter;
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;

        /** Shows the empty view when the list holds no row and nothing is loading. */
        public void updateEmptyView() {
            if (emptyView == null || adapter == null) {
                return;
            }
            // A visible loading view counts as loading, so the empty view never shows together
            // with it.
            boolean loadingShown = loadingView != null && loadingView.getVisibility() == View.VISIBLE;
            emptyView.setVisibility(adapter.getDataCount() == 0 && !loadingShown ? View.VISIBLE : View.GONE);
        }
    }

    public abstract List<? extends ListItem> convertResult(T pojo, CloneableKvParam param);

    public abstract void registerItemViews();

    public abstract void unregisterItemViews();

    public abstract Single<T> createRequest(int page, int pageSize);

    public String getPage() {
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerItemViews();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AbsCommonListItemView.ViewContext viewContext = new AbsCommonListItemView.ViewContext();
        viewContext.activity = getActivity();
        viewContext.fragment = this;
        viewContext.lifecycle = getLifecycle();
        viewContext.tag = getPage();

        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // A new adapter is made with each view and replaces the one in listPage, so rows from an
        // earlier view don't carry over.
        listPage.adapter = new CommonListAdapter(viewContext, null);
        recyclerView.setAdapter(listPage.adapter);
        // The gap is a top offset on every row, the first row included; a height of 0 or less adds
        // no decoration.
        if (listPage.dividerHeight > 0) {
            final int gap = listPage.dividerHeight;
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull android.graphics.Rect outRect, @NonNull View view,
                                           @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    outRect.top = gap;
                }
            });
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // Loads the next page only when the last row is visible, nothing is loading and
                // the last page came full. Example: with pageSize 20 and 20 rows shown, scrolling
                // to row 19 loads page currentPage + 1.
                if (!loading && hasMore && manager != null
                        && manager.findLastVisibleItemPosition() == listPage.adapter.getDataCount() - 1) {
                    loadPage(currentPage + 1);
                }
            }
        });
        listPage.recyclerView = recyclerView;

        SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(inflater.getContext());
        refreshLayout.addView(recyclerView);
        // Pull to refresh calls reloadListData directly, so overriding onRefresh does not change
        // what a pull does.
        refreshLayout.setOnRefreshListener(this::reloadListData);
        listPage.refreshLayout = refreshLayout;

        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(listPage.backgroundColor);
        root.addView(refreshLayout);
        // The empty and loading views start hidden and are added after the list, so they sit above
        // it.
        if (listPage.emptyView != null) {
            listPage.emptyView.setVisibility(View.GONE);
            root.addView(listPage.emptyView);
        }
        if (listPage.loadingView != null) {
            listPage.loadingView.setVisibility(View.GONE);
            root.addView(listPage.loadingView);
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated and setUserVisibleHint can arrive in either order; loadIfNeeded waits
        // until both conditions hold.
        activityCreated = true;
        loadIfNeeded();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfNeeded();
    }

    private void loadIfNeeded() {
        // dataLoaded makes the first load happen once per view; onDestroyView resets it, so a
        // recreated view loads again.
        if (getUserVisibleHint() && activityCreated && !dataLoaded) {
            dataLoaded = true;
            onFetchData();
        }
    }

    /** Loads the first page; called once the page is visible. */
    public void onFetchData() {
        loadPage(firstPage);
    }

    public void onRefresh() {
        reloadListData();
    }

    public void reloadListData() {
        if (listPage.adapter != null) {
            // Before onCreateView there is no adapter, and a reload does nothing.
            loadPage(firstPage);
        }
    }

    private void loadPage(final int page) {
        loading = true;
        // The param passed to convertResult carries this request's page and pageSize.
        final CloneableKvParam param = new CloneableKvParam();
        param.putInt("page", page);
        param.putInt("pageSize", pageSize);
        // Keeping the subscription in requests lets onDestroyView dispose of it, so an answer that
        // comes after the view is gone is dropped.
        requests.add(createRequest(page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    List<? extends ListItem> rows = convertResult(result, param);
                    currentPage = page;
                    // Example with pageSize 20: 20 rows leave hasMore true, while 7 rows or null
                    // make it false and stop the paging.
                    hasMore = rows != null && rows.size() >= pageSize;
                    // The second argument is true for every page after firstPage and false for
                    // firstPage, which is how a reload starts the list again.
                    listPage.adapter.setItems(rows, page != firstPage);
                    onLoadFinished();
                }, error -> onLoadFinished()));
    }

    /**
     * Runs after success and error alike; after an error, currentPage and hasMore are kept, so the
     * next scroll asks for the same page again. The loading view is hidden before updateEmptyView,
     * because a visible loading view would keep the empty view hidden.
     */
    private void onLoadFinished() {
        loading = false;
        if (listPage.refreshLayout != null) {
            listPage.refreshLayout.setRefreshing(false);
        }
        if (listPage.loadingView != null) {
            listPage.loadingView.setVisibility(View.GONE);
        }
        listPage.updateEmptyView();
    }

    @Override
    public void onDestroyView() {
        // Disposing the pending requests keeps answers away from the old adapter, and resetting
        // the flags makes the next view load its first page again.
        requests.clear();
        loading = false;
        dataLoaded = false;
        activityCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Undoes the registerItemViews call made in onCreate, once for each fragment instance.
        unregisterItemViews();
        super.onDestroy();
    }
}
