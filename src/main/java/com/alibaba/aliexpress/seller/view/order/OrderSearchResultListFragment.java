/*
 * A fragment that shows order search results as a scrolling list, filtered by the order id,
 * product name, buyer name and logistics number passed in through newInstance. onCreateView sets
 * up the RecyclerView and calls fetchData for the first page; fetchData sends an OrderListRequest,
 * and its listener hands the result to onDataLoaded or onLoadFailed. A scroll listener calls
 * fetchData again when the last row is fully visible. These methods share the item list and the
 * page number, and the hasMore, loading and requested flags decide when another request may be
 * sent.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import shared.seller.app.core.netscene.OrderListRequest;
import shared.seller.app.core.util.DensityUtil;
import shared.framework.app.core.foundation.log.LogUtil;
import shared.seller.ui.app.core.base.res.R;

import com.alibaba.aliexpress.seller.view.mvp.AeBaseFragment;
import com.alibaba.aliexpress.seller.view.mvp.commonlist.AbsCommonListItemView;
import com.alibaba.aliexpress.seller.view.mvp.commonlist.InsetDecoration;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderListResult;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class OrderSearchResultListFragment extends AeBaseFragment {
    private RecyclerView recyclerView;
    private TextView noResultView;
    private ProgressBar progressBar;
    /**
     * Items from every loaded page are appended here, and the adapter reads this list directly.
     */
    private ArrayList<OrderListResult.OrderListItem> orderList = new ArrayList(4);
    private OrderAdapter adapter;
    private int insetSize;
    private int dividerColor;
    /**
     * Turns true once the first request is sent. Until then fetchData shows the full progress view
     * and the empty view stays hidden.
     */
    private boolean requested = false;
    /**
     * Page number sent with the next request.
     */
    private int page3 = 1;
    /**
     * A response with fewer items than this is taken as the last page.
     */
    private final int pageSize = 5;
    private boolean hasMore = true;
    /**
     * True while a request is in flight, so scrolling cannot start a second one for the same page.
     */
    private boolean loading = false;

    private void updateEmptyView() {
        // The "no result" text shows only after a request was sent and nothing came back. If all
        // four filters are empty no request is sent, requested stays false and the text never
        // appears.
        noResultView.setVisibility(requested && orderList.size() <= 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * These argument keys must match the ones fetchData reads, e.g. the buyername parameter is
     * stored under "buyerName".
     */
    public static OrderSearchResultListFragment newInstance(String orderId, String productName, String buyername,
                                                            String logistics) {

        OrderSearchResultListFragment fragment = new OrderSearchResultListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("orderId", orderId);
        arguments.putString("productName", productName);
        arguments.putString("buyerName", buyername);
        arguments.putString("logisticsNum", logistics);
        fragment.setArguments(arguments);
        return fragment;
    }

    private void onDataLoaded(OrderListResult result) {
        hideProgress();
        // The page number starts at 1 and advances on every response, including empty ones, so
        // the next fetch always asks for the following page.
        page3++;
        if (result != null && result.orderViewList != null && result.orderViewList.size() > 0) {
            orderList.addAll(result.orderViewList);
            adapter.notifyDataSetChanged();
            // With pageSize 5, a page of 5 items keeps paging on, while a page of 3 sets hasMore
            // to false.
            hasMore = result.orderViewList.size() >= pageSize;
        } else {
            // A null or empty result ends paging for good.
            hasMore = false;
        }
        loading = false;
        updateEmptyView();
        progressBar.setVisibility(View.GONE);
    }

    private void onLoadFailed(MtopResponse mtopResponse) {
        hideProgress();
        loading = false;
        progressBar.setVisibility(View.GONE);
        // A toast is shown only when the response has a message and the fragment still has a
        // context.
        if (mtopResponse != null && !TextUtils.isEmpty(mtopResponse.getRetMsg()) && getContext() != null) {
            Toast.makeText(getContext(), mtopResponse.getRetMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    public void fetchData() {
        if (!requested) {
            showProgress();
        }
        String orderId = getArguments().getString("orderId");
        String productName = getArguments().getString("productName");
        String buyername = getArguments().getString("buyerName");
        String logistics = getArguments().getString("logisticsNum");
        LogUtil.log(logTag, "onFetchData, orderId: " + orderId + ", productName: " + productName + ", buyername: " + buyername + ", logistics: " + logistics);
        // A request needs more pages left and at least one non-empty filter. Otherwise the call
        // does nothing besides the progress handling below.
        if (hasMore && (!TextUtils.isEmpty(orderId) || !TextUtils.isEmpty(productName) || !TextUtils.isEmpty(buyername) || !TextUtils.isEmpty(logistics))) {
            final OrderListRequest belveRel = new OrderListRequest();
            // page3 is read here and only advanced in onDataLoaded, so a failed page is asked for
            // again on the next call.
            belveRel.setQuery(page3, orderId, productName, buyername, logistics);
            belveRel.send(new IRemoteBaseListener() {
                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    // Errors keep the page number and paging state, so the same page can be
                    // requested again; loading is cleared and the progress views are hidden.
                    onLoadFailed(mtopResponse);
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    onDataLoaded((OrderListResult) belveRel.result);
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    onLoadFailed(mtopResponse);
                }
            });
            // These flags are set after send returns. The listener clears loading, but requested
            // stays true for the fragment's lifetime.
            loading = true;
            requested = true;
        } else if (!requested) {
            // The first call had nothing to request, so the progress shown above is hidden again.
            hideProgress();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle(getString(R.string.order_search_title));
        // The layout is inflated without attaching it to the container; it is attached when this
        // view is returned.
        ViewGroup content = (ViewGroup) inflater.inflate(R.layout.fragment_order_search_result_list, null, false);
        recyclerView = content.findViewById(R.id.recycler_view);
        noResultView = content.findViewById(R.id.tv_no_result);
        progressBar = content.findViewById(R.id.progress_bar);
        insetSize = DensityUtil.dp2px(getContext(), 8f);
        dividerColor = ContextCompat.getColor(getContext(), R.color.gray_eeeeee);
        // The adapter constructor reads getActivity() and its lifecycle, so it can only be built
        // while the fragment is attached.
        adapter = new OrderAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new InsetDecoration(insetSize, dividerColor, InsetDecoration.ListOrientation.vertical, InsetDecoration.ALL));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // load the next page once the last item is fully visible
                if (!loading && hasMore && orderList.size() > 0) {
                    // With 5 loaded items the next page is fetched once position 4 is fully on
                    // screen. The bottom progress bar is hidden again by onDataLoaded or
                    // onLoadFailed.
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == orderList.size() - 1) {
                        progressBar.setVisibility(View.VISIBLE);
                        fetchData();
                    }
                }
            }
        });
        updateEmptyView();
        // The bottom progress bar starts hidden, and the first fetch below uses the full progress
        // view instead.
        progressBar.setVisibility(View.GONE);
        fetchData();
        return content;
    }

    /**
     * Keeps the item view wrapper next to its Android view, so binding can reuse it without
     * another lookup.
     */
    public static class OrderHolder extends RecyclerView.ViewHolder {
        public OrderListItemCommonListItemView listItemView;

        public OrderHolder(View itemView) {
            super(itemView);
        }
    }

    public class OrderAdapter extends RecyclerView.Adapter<OrderHolder> {
        /**
         * One ItemContext shared by every row, carrying the activity, this fragment, its lifecycle
         * and the page name.
         */
        public AbsCommonListItemView.ItemContext viewConfig;

        public OrderAdapter() {
            viewConfig = new AbsCommonListItemView.ItemContext();
            viewConfig.activity = getActivity();
            viewConfig.fragment = OrderSearchResultListFragment.this;
            viewConfig.lifecycle = getActivity().getLifecycle();
            viewConfig.page = getPage();
        }

        @Override
        public void onBindViewHolder(@NonNull OrderHolder holder, int position) {
            OrderListItemCommonListItemView listItemView = holder.listItemView;
            OrderListResult.OrderListItem item = orderList.get(position);
            // The item comes from orderList by adapter position, which matches because
            // getItemCount returns the same list's size.
            listItemView.bindView(viewConfig, item);
        }

        @NonNull
        @Override
        public OrderHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            OrderListItemCommonListItemView listItemView = new OrderListItemCommonListItemView();
            listItemView.context = viewConfig;
            // createView builds the row's Android view, which the wrapper keeps and the holder
            // wraps.
            listItemView.view = listItemView.createView(listItemView.context, parent);
            OrderHolder holder = new OrderHolder(listItemView.view);
            holder.listItemView = listItemView;
            return holder;
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, which is why onDataLoaded calls notifyDataSetChanged after
            // appending.
            return orderList.size();
        }
    }

    @Override
    public String getPage() {
        // Page name copied into the adapter's ItemContext.
        return "OrderSearchResult";
    }
}
