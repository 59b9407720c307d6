/*
 * Lists the orders that match search criteria stored in the fragment arguments, loading them page
 * by page into a RecyclerView. onCreateView builds the list and issues the first fetch; later
 * pages load when the last item scrolls fully into view. fetchData sends the current pageNo, and
 * the callbacks hand off to handleResult or handleError. handleResult appends items, and both
 * clear the loading flag. The requested, loading, hasMore and pageNo fields are the shared state
 * that gates fetching and the empty-state text.
 */
package com.bralelix.seller.android.order;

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

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.mvp.commonlist.AbsCommonListItemView;
import com.bralelix.seller.android.order.mvp.commonlist.InsetDecoration;
import com.bralelix.seller.android.order.pojo.OrderListResult;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import lib.framework.app.core.support.log.Logger;
import lib.seller.order.android.core.base.BaseOrderFragment;
import platform.seller.global.order.module.netscene.OrderSearchNetScene;
import common.seller.order.module.core.util.OrderDialogHelper;

import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class OrderSearchResultListFragment extends BaseOrderFragment {
    private static final String TAG = "OrderSearchResultListFragment";

    public RecyclerView recyclerView;
    public OrderListAdapter adapter;
    public TextView emptyView;
    public ProgressBar progressBar;

    public int itemSpacing;
    public int dividerColor;

    /**
     * Backs the adapter and is only ever appended to in this class.
     */
    public ArrayList<OrderListResult.OrderListItem> orderItems = new ArrayList<>(4);

    /**
     * requested turns true once the first request is sent; it decides whether the empty text may
     * show and whether fetchData opens the loading dialog.
     */
    public boolean requested = false;
    /**
     * Starts at 1 and advances after every successful response.
     */
    public int pageNo = 1;
    public boolean hasMore = true;
    /**
     * True while a request is in flight, which keeps the scroll listener from starting overlapping
     * page requests.
     */
    public boolean loading = false;

    /**
     * Stores the four criteria as string arguments; fetchData reads them back for every page.
     */
    public static OrderSearchResultListFragment newInstance(String orderId, String productName, String buyerName, String logisticsNum) {
        OrderSearchResultListFragment f = new OrderSearchResultListFragment();

        Bundle args = new Bundle();
        args.putString("orderId", orderId);
        args.putString("productName", productName);
        args.putString("buyerName", buyerName);
        args.putString("logisticsNum", logisticsNum);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);

        setPageTitle(getString(R.string.order_search_title));

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_order_search_result_list, null, false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.tv_no_result);
        progressBar = rootView.findViewById(R.id.progress_bar);

        // Inset spacing of 8dp converted to pixels for the item decoration.
        itemSpacing = OrderDialogHelper.dp2px(getContext(), 8.0F);
        dividerColor = ContextCompat.getColor(getContext(), R.color.gray_eeeeee);

        adapter = new OrderListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new InsetDecoration(itemSpacing,
                dividerColor,
                InsetDecoration.ListOrientation.vertical,
                InsetDecoration.FLAG_ALL));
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

                // Fetches the next page only when idle, more pages remain and at least one item
                // exists. For example, with 10 items, a fully visible position 9 shows the footer
                // progress bar and fetches the next page.
                if (!loading && hasMore && orderItems.size() > 0) {
                    if (layoutManager != null) {
                        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastPosition == orderItems.size() - 1) {
                            progressBar.setVisibility(View.VISIBLE);
                            fetchData();
                        }
                    }
                }
            }
        });

        // Before the first request the empty text stays hidden; fetchData then starts the first
        // page.
        updateEmptyView();
        progressBar.setVisibility(View.GONE);
        fetchData();

        return rootView;
    }

    public final void updateEmptyView() {
        if (!requested) {
            //还未请求时，不显示
            emptyView.setVisibility(View.GONE);
        } else if (orderItems.size() <= 0) {
            //没有数据
            emptyView.setVisibility(View.VISIBLE);
        } else {
            //有数据
            emptyView.setVisibility(View.GONE);
        }
    }


    public void fetchData() {
        // The loading dialog accompanies only the first request; later pages rely on the footer
        // progress bar.
        if (!requested) {
            showLoading();
        }

        String orderId = getArguments().getString("orderId");
        String productName = getArguments().getString("productName");
        String buyerName = getArguments().getString("buyerName");
        String logisticsNum = getArguments().getString("logisticsNum");
        Logger.debug(TAG, "onFetchData, orderId: " + orderId + ", productName: " + productName + ", buyername: " + buyerName + ", logistics: " + logisticsNum);

        // Nothing is sent once paging has ended or when all four criteria are empty. In the
        // empty-criteria case on the first call, the dialog is dismissed and requested stays
        // false, so the empty text never appears.
        if (hasMore && (!TextUtils.isEmpty(orderId) || !TextUtils.isEmpty(productName) || !TextUtils.isEmpty(buyerName) ||
                !TextUtils.isEmpty(logisticsNum))) {
            OrderSearchNetScene belveRel = new OrderSearchNetScene();

            belveRel.setParams(pageNo, orderId, productName, buyerName, logisticsNum);

            belveRel.request(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                    // A null result ends paging. Failures keep the page number and paging state,
                    // so the same page can be requested again; the loading state clears.
                    handleResult(belveRel.result);
                }

                @Override
                public void onSystemError(int requestType, MtopResponse response, Object o) {
                    handleError(response);
                }

                @Override
                public void onError(int requestType, MtopResponse response, Object o) {
                    handleError(response);
                }
            });

            // Set right after the request is issued; these flags gate both the scroll listener and
            // updateEmptyView.
            loading = true;
            requested = true;
        } else if (!requested) {
            hideLoading();
        }
    }

    public final void handleResult(OrderListResult listResult) {
        hideLoading();

        // Advances on every successful response, even an empty or null one; those responses also
        // set hasMore false, so no later page is requested.
        pageNo++;

        if (listResult != null) {
            if (listResult.orderViewList != null && listResult.orderViewList.size() > 0) {
                orderItems.addAll(listResult.orderViewList);
                adapter.notifyDataSetChanged();
                // A page with fewer than 5 items is treated as the last one. For example, 3 items
                // end paging, while 5 items leave hasMore true for the next scroll.
                hasMore = listResult.orderViewList.size() < 5 ? false : true;
            } else {
                hasMore = false;
            }
        } else {
            hasMore = false;
        }

        loading = false;

        updateEmptyView();

        progressBar.setVisibility(View.GONE);
    }

    /**
     * The message is toasted only when it is non-empty and the fragment still has a context.
     */
    public final void handleError(MtopResponse response) {
        hideLoading();
        loading = false;
        progressBar.setVisibility(View.GONE);
        if (response != null && !TextUtils.isEmpty(response.getRetMsg()) && getContext() != null) {
            Toast.makeText(getContext(), response.getRetMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public String getPage() {
        return "OrderSearchResult";
    }

    /**
     * Holds the wrapper object that binds order data into the holder's root view.
     */
    public static class OrderItemViewHolder extends RecyclerView.ViewHolder {

        public OrderListItemCommonListItemView itemView;

        public OrderItemViewHolder(View rootView) {
            super(rootView);
        }
    }

    public class OrderListAdapter extends RecyclerView.Adapter<OrderItemViewHolder> {

        public AbsCommonListItemView.ViewContext itemContext;

        /**
         * Built in onCreateView, so getActivity must already be attached. The shared context gives
         * every item view the activity, this fragment, the activity's lifecycle and the page tag.
         */
        public OrderListAdapter() {
            itemContext = new AbsCommonListItemView.ViewContext();
            itemContext.activity = getActivity();
            itemContext.fragment = OrderSearchResultListFragment.this;
            itemContext.lifecycle = getActivity().getLifecycle();
            itemContext.tag = getPage();
        }

        @Override
        public int getItemCount() {
            return orderItems.size();
        }

        @Override
        public void onBindViewHolder(@NonNull OrderItemViewHolder holder, int position) {
            holder.itemView.bind(itemContext, orderItems.get(position));
        }

        @Override
        public @NonNull
        OrderItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder gets its own wrapper; the view it creates is kept in the wrapper's
            // emptyView field and also becomes the holder's root.
            OrderListItemCommonListItemView itemView = new OrderListItemCommonListItemView();
            itemView.emptyView = itemView.createView(itemContext, parent);

            OrderItemViewHolder viewHolder = new OrderItemViewHolder(itemView.emptyView);
            viewHolder.itemView = itemView;

            return viewHolder;
        }
    }
}
