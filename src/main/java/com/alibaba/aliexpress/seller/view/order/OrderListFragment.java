/*
 * Lists seller orders for one status tab in a paged list, with an optional sort header that opens
 * a popup of sort choices. Each server result passes through ListDataTransfer, which records the
 * tab's sort options and current sort, then refreshes the header. A sort picked in the popup
 * updates orderBy and sort, which loadDataRx sends with the following requests. A local "order
 * item changed" broadcast reloads the list while the view exists. When the view is destroyed after
 * the tab was shown, one statistics event reports whether data loaded and, if not, why.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.common.android.app.floor.list.registry.FloorTypeRegistry;
import biz.common.android.app.request.OrderListRequest;
import biz.common.android.app.util.DensityUtil;

import com.alibaba.aliexpress.seller.R;
import com.alibaba.aliexpress.seller.track.PageStatistics;
import com.alibaba.aliexpress.seller.view.mvp.CommonListFragment;
import com.alibaba.aliexpress.seller.view.mvp.common.CloneableKvParam;
import com.alibaba.aliexpress.seller.view.mvp.common.SDataTransfer;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderGroup2OrderStatusMapping;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderListResult;
import com.global.seller.center.foundation.alilogin.AELoginSdk;

import io.reactivex.Observable;

import java.util.List;

import biz.foundation.android.app.framework.log.LogUtil;

public class OrderListFragment extends CommonListFragment<OrderListResult> {

    /**
     * Receives every server result; it is the only path through which sortList, orderBy and sort
     * are filled from the server.
     */
    private ListDataTransfer dataTransfer = new ListDataTransfer();
    /**
     * Empty until onCreateView reads the orderStatus argument. It selects the query, the
     * empty-list tip and the statistics page name.
     */
    public String orderStatus = "";

    private View sortHeaderView;
    private ImageView dropdownIcon;
    /**
     * Sort choices for this tab. It is set from the first result that carries them and never
     * reset, so later pages cannot replace it.
     */
    private List<OrderListResult.Sort> sortList;
    /**
     * orderBy and sort hold the chosen sort key and direction. They are null until a server result
     * or the popup sets them, and are sent as they are with each request.
     */
    private String orderBy;
    private String sort;
    private PopupWindow sortPopup;
    private View contentView;
    private View rootView;

    /**
     * The status travels in the arguments so onCreateView can read it back, including after the
     * fragment is recreated.
     */
    public static OrderListFragment newInstanceWithStatus(String status) {
        OrderListFragment f = new OrderListFragment();
        Bundle b = new Bundle();
        b.putString("orderStatus", status);
        f.setArguments(b);
        return f;
    }

    /**
     * While sortList is still null, this takes the sort list of the status entry whose orderStatus
     * equals currentStatus; for example, entries A and B with currentStatus B give B's list.
     * currentOrderBy and currentSort only overwrite the local values when they are non-null, so a
     * result without them keeps the user's choice.
     */
    private void applyListResult(OrderListResult result) {
        if (sortList == null && result != null && result.orderStatusList != null && result.orderStatusList.size() > 0) {
            for (OrderListResult.OrderTabStatus status : result.orderStatusList) {
                if (TextUtils.equals(result.currentStatus, status.orderStatus)) {
                    sortList = status.sortList;
                    break;
                }
            }
        }
        if(result != null && result.currentOrderBy != null){
            orderBy = result.currentOrderBy;
        }
        if(result != null && result.currentSort != null){
            sort = result.currentSort;
        }
    }

    /**
     * Returns the text of the entry that matches both orderBy and sort. If no entry matches or the
     * list is null, it returns an empty string, which leaves the header label blank.
     */
    private String findCurrentSortText() {
        for (int i = 0; sortList != null && i < sortList.size(); i++) {
            OrderListResult.Sort sort = sortList.get(i);
            if (TextUtils.equals(orderBy, sort.orderBy) && TextUtils.equals(this.sort, sort.sort)) {
                return sort.text;
            }
        }
        return "";
    }

    /**
     * Uses the cached tab counts: for this tab, a number of 0 or less means no orders. A tab
     * missing from the cache, a null list, or a number that cannot be parsed (the exception is
     * logged) also counts as no orders.
     */
    private boolean hasNoOrders() {
        try {
            List<OrderListResult.OrderTabStatus> statusList = OrderStatusListCache.getOrderStatusList();
            for (int i = 0; statusList != null && i < statusList.size(); i++) {
                OrderListResult.OrderTabStatus status = statusList.get(i);
                if (TextUtils.equals(status.orderStatus, orderStatus)) {
                    return Integer.valueOf(status.number) <= 0;
                }
            }
        } catch (Exception e) {
            LogUtil.error(logTag, e);
        }
        return true;
    }

    private boolean isSelectedSort(OrderListResult.Sort item) {
        return item != null && TextUtils.equals(item.orderBy, orderBy) && TextUtils.equals(item.sort, sort);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onPopupViewClick(v);
        }
    };

    /**
     * Rows have their own listeners, so this handles only taps on the popup's root view outside
     * the list, and closes the popup.
     */
    private void onPopupViewClick(View v) {
        dismissSortPopup();
    }

    private void showSortPopup() {
        try {
            // The popup takes the current height of the list content. Fragments without a built
            // contentView end up in the catch below, and no popup appears.
            int h = contentView.getHeight();
            Activity activity = getActivity();
            View view = LayoutInflater.from(activity).inflate(R.layout.pop_order_sortlist, null);
            // A new popup and adapter are built each time it opens, so the rows always reflect the
            // current sortList and selection.
            sortPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, h);
            view.setOnClickListener(onClickListener);
            RecyclerView taggedRecyclerView = (RecyclerView) view.findViewById(com.alibaba.aliexpress.seller.R.id.recyclerview);
            taggedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            taggedRecyclerView.setAdapter(new SortAdapter());
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    dropdownIcon.setImageResource(R.drawable.icon_message_tab_down);
                }
            });

            View anchorView = sortHeaderView;
            // From Android N, the popup is placed in window coordinates just below the header; for
            // example, a header at y=200 with height 48 puts the popup's top at 248. Older
            // versions anchor it as a drop-down from the header.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                anchorView.getLocationInWindow(location);
                sortPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + anchorView.getHeight());
            } else {
                sortPopup.showAsDropDown(anchorView);
            }
            dropdownIcon.setImageResource(R.drawable.icon_message_tab_up);
        } catch (Exception e) {
            LogUtil.error(logTag, e);
        }
    }

    /**
     * Does nothing when no popup was ever built; any error while dismissing is only logged.
     */
    private void dismissSortPopup() {
        try {
            if (sortPopup != null) {
                sortPopup.dismiss();
            }
        } catch (Throwable e) {
            LogUtil.error(logTag, e);
        }
    }

    /**
     * Updates the header label first, then calls onRefresh; loadDataRx reads the new orderBy and
     * sort for the requests that follow.
     */
    private void updateSortAndRefresh() {
        updateSortHeader();
        onRefresh();
    }

    /**
     * Compares orderStatus case-insensitively with the known group names. A null status gives null
     * and an unknown one gives an empty string, and the no-data tip shows that value as it is.
     */
    public String getNoDataMessage() {
        if (orderStatus == null) {
            return null;
        }
        if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.ALL_ORDERS.getName())) {
            return getString(R.string.all_order_no_data);
        } else if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.PAYMENT_REQUIRED.getName())) {
            return getString(R.string.wait_payment_order_no_data);
        } else if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.IN_CANCEL.getName())) {
            return getString(R.string.wait_cancel_order_no_data);
        } else if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.TODAY_ORDERS.getName())) {
            return getString(R.string.today_new_order_no_data);
        } else if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_BUYER_ACCEPT_GOODS.getName())) {
            return getString(R.string.wait_receipting_order_no_data);
        } else if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_SELLER_FEEDBACK.getName())) {
            return getString(R.string.wait_evaluation_order_no_data);
        } else if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.ISSUE_ORDER.getName())) {
            return getString(R.string.issue_order_no_data);
        } else if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_SELLER_EXAMINE_MONEY.getName())) {
            return getString(R.string.wait_seller_examine_money_order_no_data);
        } else if (orderStatus.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_SELLER_SEND_GOODS.getName())) {
            return getString(R.string.wait_shipping_order_no_data);
        }
        return "";
    }

    public String getStatisticsPageName() {
        return "orderList." + orderStatus;
    }

    @Override
    public List<OrderListResult.OrderListItem> onGetDataFromServer(final OrderListResult r, CloneableKvParam param) {
        return dataTransfer.transfer(r);
    }

    /**
     * The list's item decoration is updated on every call, even when the header has not been
     * built.
     */
    public void setSortHeaderVisible(boolean visible) {
        if(sortHeaderView != null) {
            sortHeaderView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        listPage.updateItemDecoration();
    }

    @Override
    public void onFetchData() {
        super.onFetchData();
        LogUtil.info(logTag, "onFetchData, " + orderStatus);
    }


    @Override
    public void onAddFloorType() {
        FloorTypeRegistry.getInstance().register(OrderListResult.OrderListItem.class, OrderListItemCommonListItemView.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().containsKey("orderStatus")) {
            orderStatus = getArguments().getString("orderStatus", "");
        }

        // Header, inset and footer are set on listPage before super.onCreateView runs, but the
        // footer's visibility can only be set afterwards, once showLoadingFrame is consulted.
        listPage.headerView = inflater.inflate(R.layout.orderlist_nodata_tip, container, false);
        TextView noDataTipTextView = ((TextView) listPage.headerView.findViewById(R.id.tv_no_data_tip));
        noDataTipTextView.setText(getNoDataMessage());
        listPage.insetSize = DensityUtil.dp2px(getContext(), 12.0F);
        listPage.insetColor = -986635;
        listPage.footerView = inflater.inflate(R.layout.order_loading_frame_page, container, false);

        // Registered here and unregistered in onDestroyView, so the reload broadcast is heard only
        // while the view exists.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(orderChangedReceiver, new IntentFilter("order item changed"));

        // Kept so showSortPopup can size the popup from this view's height.
        contentView = super.onCreateView(inflater, container, savedInstanceState);

        listPage.footerView.setVisibility(showLoadingFrame() ? View.VISIBLE : View.GONE);

        // With a sort header, the header layout is inflated and the base content is added to it as
        // a further child. Subclasses that return false get the bare list.
        if (hasSortHeader()) {
            ViewGroup root = (ViewGroup) inflater.inflate(com.alibaba.aliexpress.seller.R.layout.fragment_orderlist_with_sort, null, false);
            sortHeaderView = root.findViewById(com.alibaba.aliexpress.seller.R.id.order_sort_header);
            dropdownIcon = (ImageView) root.findViewById(com.alibaba.aliexpress.seller.R.id.iv_dropdown);

            // Hidden until a result brings sort options; updateSortHeader then shows it.
            setSortHeaderVisible(false);
            sortHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the header toggles the popup: it closes the popup when it is showing
                    // and opens it otherwise.
                    if (sortPopup != null && sortPopup.isShowing()) {
                        sortPopup.dismiss();
                    } else {
                        showSortPopup();
                    }

                }
            });

            root.addView(contentView);
            rootView = root;
        } else {
            rootView = contentView;
        }

        return rootView;
    }

    private void updateSortHeader() {
        if (sortHeaderView == null) {
            return;
        }
        // Posted so that the visibility and label change run on the header view's UI thread,
        // whichever thread calls this.
        sortHeaderView.post(new Runnable() {
            @Override
            public void run() {
                // An empty or missing sort list hides the header.
                if (sortList != null && sortList.size() > 0) {
                    setSortHeaderVisible(true);
                    TextView txt = ((TextView) sortHeaderView.findViewById(com.alibaba.aliexpress.seller.R.id.tv_sortmsg));
                    txt.setText(findCurrentSortText());
                } else {
                    setSortHeaderVisible(false);
                }
            }
        });
    }

    private BroadcastReceiver orderChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadData();
        }
    };

    @Override
    public void onDestroyView() {
        // Statistics are sent first, before the popup and receiver are torn down and before
        // super.onDestroyView.
        reportPageStatistics();
        dismissSortPopup();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(orderChangedReceiver);
        super.onDestroyView();
    }

    @Override
    public void onRemoveFloorType() {
        FloorTypeRegistry.getInstance().unregister(OrderListResult.OrderListItem.class);
    }

    @Override
    public Observable loadDataRx(int pageNumber, int pageSize) {
        OrderListRequest request = new OrderListRequest();
        // Status, page number and the chosen sort go into every request; orderBy and sort can
        // still be null on the first load.
        request.setStatusQuery(orderStatus, pageNumber);
        request.setSort(orderBy, sort);
        return request.buildRx();
    }

    @Override
    public String getPage() {
        return "OrderManagement";
    }

    public class ListDataTransfer implements SDataTransfer<List<OrderListResult.OrderListItem>, OrderListResult> {

        @Override
        public List<OrderListResult.OrderListItem> transfer(OrderListResult result) {
            applyListResult(result);
            // Runs after applyListResult, so the header reads the sort list and the choice just
            // taken from this result.
            updateSortHeader();
            // A null result gives a null item list.
            return result != null ? result.orderViewList : null;
        }
    }

    /**
     * Set when the tab becomes visible and cleared once statistics are reported, so each visible
     * stint produces at most one report.
     */
    private boolean userVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            // Leaving the tab closes any open sort popup.
            dismissSortPopup();
        }
    }

    private void reportPageStatistics() {
        if (!userVisible) {
            return;
        }
        userVisible = false;
        try {
            PageStatistics.PageData pageData = new PageStatistics.PageData();
            pageData.page = this.getStatisticsPageName();
            pageData.api = "mtop.aliexpress.seller.order.query";
            pageData.errMsg = PageStatistics.ErrMsg.ok.name();
            // With no items loaded, an error reason is chosen. It is api_block while a login is in
            // progress. Load state 1 gives api_no_data when the cached tab count is zero or
            // unknown, and api_failed otherwise. State 2 gives api_failed, and any other state
            // gives unknown. With items loaded, the reason stays ok.
            if (this.listPage.loader.getDataCount() <= 0) {
                if (AELoginSdk.getInstance().isLogining()) {
                    pageData.errMsg = PageStatistics.ErrMsg.api_block.name();
                } else if (this.listPage.loader.getLoadState() == 1) {
                    if (hasNoOrders()) {
                        pageData.errMsg = PageStatistics.ErrMsg.api_no_data.name();
                    } else {
                        pageData.errMsg = PageStatistics.ErrMsg.api_failed.name();
                    }
                } else if (this.listPage.loader.getLoadState() == 2) {
                    pageData.errMsg = PageStatistics.ErrMsg.api_failed.name();
                } else {
                    pageData.errMsg = PageStatistics.ErrMsg.unknown.name();
                }
            }

            PageStatistics pageStatistics = new PageStatistics(pageData);
            pageStatistics.send();
        } catch (Exception e) {
            LogUtil.error(logTag, e);
        }
    }

    /**
     * Subclasses override these to drop the loading footer or the sort header;
     * OrderChooseListFragment returns false for the header.
     */
    public boolean showLoadingFrame() {
        return true;
    }

    public boolean hasSortHeader() {
        return true;
    }

    public class SortAdapter extends RecyclerView.Adapter<SortViewHolder> {

        /**
         * Only the enclosing fragment creates it, in showSortPopup.
         */
        private SortAdapter() {}

        @Override
        public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(getContext(), R.layout.pop_order_sortlist_item, null);
            // Rows get full width and a fixed 45dp height, set explicitly because the view is
            // inflated without a parent.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dp2px(getContext(), 45.0F)));
            SortViewHolder holder = new SortViewHolder(view);
            holder.rowView = view;
            holder.titleView = (TextView) view.findViewById(com.alibaba.aliexpress.seller.R.id.tv_title);
            holder.flagView = ((ImageView) view.findViewById(com.alibaba.aliexpress.seller.R.id.iv_flag));
            return holder;
        }

        @Override
        public void onBindViewHolder(SortViewHolder holder, int position) {
            // getItemCount returns 0 when sortList is null, so no row is bound in that case.
            final OrderListResult.Sort item = sortList.get(position);
            // The selected entry is red with a check icon; the others are dark with no icon, which
            // also clears an icon left over from a recycled row.
            if (isSelectedSort(item)) {
                holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_ff4747));
                // Concatenating with "" shows a null text as the word null.
                holder.titleView.setText("" + item.text);
                holder.flagView.setImageResource(R.drawable.ic_selected_red);
            } else {
                holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.Black_333333));
                holder.titleView.setText("" + item.text);
                holder.flagView.setImageBitmap(null);
            }
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a row stores its sort, updates the header and refreshes, then closes
                    // the popup.
                    orderBy = item.orderBy;
                    sort = item.sort;
                    updateSortAndRefresh();
                    dismissSortPopup();
                }
            });
        }

        @Override
        public int getItemCount() {
            return sortList != null ? sortList.size() : 0;
        }

    }

    public static class SortViewHolder extends RecyclerView.ViewHolder {
        public View rowView;
        public TextView titleView;
        public ImageView flagView;

        public SortViewHolder(View itemView) {
            super(itemView);
        }
    }
}
