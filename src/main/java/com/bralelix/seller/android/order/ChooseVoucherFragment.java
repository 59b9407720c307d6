/*
 * Shows the seller's vouchers in a list where at most one can be ticked, and hands the ticked one
 * back through a page status event. onCreateView wires the views and adapter, then loadVouchers
 * sends a remote request. Its success, error and system-error callbacks all go through
 * handleResult, which appends results to items and refreshes the list. Scrolling until the last
 * item is fully visible requests again while requesting is false and hasMore is true. The
 * adapter's click handler keeps each item's checked flag and selectedItems in step. The send
 * button is enabled only while selectedItems is non-empty; it turns the selection into a JSON
 * array and closes the activity.
 */
package com.bralelix.seller.android.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.mvp.commonlist.InsetDecoration;
import com.bralelix.seller.android.order.pojo.ChooseVoucherResult;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import common.platform.framework.base.support.bridge.event.PageStatusTracker;
import lib.framework.app.core.support.log.Logger;
import modules.biz.trade.core.order.base.BaseFragment;
import app.seller.core.android.base.net.ChooseVoucherBelveRel;
import common.seller.order.module.core.util.OrderDialogHelper;

import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ChooseVoucherFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public TextView noResultView;
    public ProgressBar progressBar;
    public TextView sendButton;

    /**
     * Backing list for the adapter; its capacity of 20 matches the page-size check in
     * handleResult.
     */
    public ArrayList<ChooseVoucherResult.ListItem> items = new ArrayList<>(20);
    /**
     * Holds at most one entry after any click, because selecting a new voucher clears the others
     * first.
     */
    public ArrayList<ChooseVoucherResult.ListItem> selectedItems = new ArrayList<>(1);

    public VoucherAdapter adapter;
    /**
     * Set true once a request is sent; loadVouchers calls showLoading only while it is false, and
     * updateEmptyView shows the no-result text only while it is true.
     */
    public boolean loading = false;
    /**
     * While 1, the next handleResult clears items before appending; it grows by one for each
     * result.
     */
    public int page = 1;
    public boolean hasMore = true;
    /**
     * Set while a request is outstanding, so scrolling doesn't send a second one before
     * handleResult clears it.
     */
    public boolean requesting = false;

    public int spacing;
    public int lineColor;

    public static ChooseVoucherFragment newInstance() {
        return new ChooseVoucherFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.log(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);

        setPageTitle(getString(R.string.ae_im_message_vouchercard_select));
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_choose_voucher, null, false);
        sendButton = root.findViewById(R.id.tv_send);
        sendButton.setText(getString(R.string.lazada_im_send));
        // Disabled at start because nothing is selected yet; the click handler re-evaluates it
        // after each tap.
        sendButton.setEnabled(selectedItems.size() > 0);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnSelectedVouchers();
            }
        });

        recyclerView = root.findViewById(R.id.recycler_view);
        noResultView = root.findViewById(R.id.tv_no_result);
        progressBar = root.findViewById(R.id.progress_bar);

        // An 8 dp inset and a light grey line colour, both passed to InsetDecoration.
        spacing = OrderDialogHelper.dp2px(getContext(), 8.0F);
        lineColor = ContextCompat.getColor(getContext(), R.color.gray_eeeeee);
        adapter = new VoucherAdapter(getActivity());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new InsetDecoration(spacing, lineColor,
                InsetDecoration.ListOrientation.vertical, InsetDecoration.FLAG_ALL));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // load the next page once the last item is fully visible
                if (!requesting && hasMore) {
                    if (items.size() > 0) {
                        if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == items.size() - 1) {
                            progressBar.setVisibility(View.VISIBLE);
                            loadVouchers();
                        }
                    }
                }
            }
        });

        updateEmptyView();
        // The spinner stays hidden for the first load; onScrolled shows it only for later loads.
        progressBar.setVisibility(View.GONE);
        loadVouchers();

        return root;
    }

    public final void updateEmptyView() {
        // The no-result text appears only after a request has been sent and the list is still
        // empty, so it stays hidden before the first load.
        if (loading && items.size() <= 0) {
            noResultView.setVisibility(View.VISIBLE);
        } else {
            noResultView.setVisibility(View.GONE);
        }
    }

    public static class VoucherViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView discountView;
        public TextView nameView;
        public TextView periodView;

        public VoucherViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class VoucherAdapter extends RecyclerView.Adapter<VoucherViewHolder> {
        public Context context;

        public VoucherAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull VoucherViewHolder viewHolder, int i) {
            final ChooseVoucherResult.ListItem item = items.get(i);

            viewHolder.checkBox.setChecked(item.checked);
            // Currency then amount, so currency USD and discount 5 display as "USD 5".
            viewHolder.discountView.setText(item.currency + " " + item.discount);
            viewHolder.nameView.setText(item.promotionName);
            viewHolder.periodView.setText(item.getAePeriod());

            // A new listener is set on every bind, so it captures the item now at this position
            // and not the one the holder showed before it was recycled.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with A ticked, tapping B unticks A and clears selectedItems, then
                    // adds and ticks B, and the full refresh redraws A's checkbox. Tapping B again
                    // removes it by promotionId and unticks it, leaving nothing selected.
                    boolean needRefresh = false;
                    // only one voucher can be selected: clear the previous selection
                    if (selectedItems.size() >= 1 && !item.checked) {
                        needRefresh = true;
                        for (int i = 0; i < selectedItems.size(); i++) {
                            ChooseVoucherResult.ListItem selectedItem = selectedItems.get(i);
                            selectedItem.checked = false;
                        }
                        selectedItems.clear();
                    }

                    // Here item.checked is still the state from before the tap; the toggle below
                    // flips it only after the list is updated.
                    if (item.checked) {
                        for (int i = 0; i < selectedItems.size(); i++) {
                            ChooseVoucherResult.ListItem selectedItem = selectedItems.get(i);
                            if (selectedItem.promotionId == item.promotionId) {
                                selectedItems.remove(i);
                                i--; // recheck next
                            }
                        }
                    } else {
                        selectedItems.add(item);
                    }

                    item.checked = !item.checked;
                    viewHolder.checkBox.setChecked(item.checked);

                    sendButton.setText(getString(R.string.lazada_im_send));
                    sendButton.setEnabled(selectedItems.size() > 0);

                    if (needRefresh) {
                        // Needed only when other vouchers were unticked, because their rows still
                        // show stale checkboxes; a plain toggle has already updated this row
                        // directly.
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @NonNull
        @Override
        public VoucherViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.choose_voucher_list_item, viewGroup, false);
            VoucherViewHolder holder = new VoucherViewHolder(view);
            holder.checkBox = view.findViewById(R.id.check);
            holder.discountView = view.findViewById(R.id.tv_discount);
            holder.nameView = view.findViewById(R.id.tv_name);
            holder.periodView = view.findViewById(R.id.tv_period);
            return holder;
        }
    }

    public void loadVouchers() {
        if (!loading) {
            showLoading();
        }

        // With hasMore false nothing is sent, so handleResult and its hideLoading call do not run
        // for this call.
        if (hasMore) {
            final ChooseVoucherBelveRel belveRel = new ChooseVoucherBelveRel();
            // Success, error and system error all route to handleResult, which reads the outcome
            // from belveRel.result rather than from the response arguments.
            belveRel.sendRequest(new IRemoteBaseListener() {
                @Override
                public void onError(int requestType, MtopResponse response, Object info) {
                    handleResult(belveRel);
                }

                @Override
                public void onSuccess(int requestType, MtopResponse response, BaseOutDo targetObject, Object info) {
                    handleResult(belveRel);
                }

                @Override
                public void onSystemError(int requestType, MtopResponse response, Object info) {
                    handleResult(belveRel);
                }
            });

            requesting = true;
            loading = true;
        }
    }

    public final void handleResult(ChooseVoucherBelveRel belveRel) {
        ChooseVoucherResult voucherResult = belveRel.result;

        hideLoading();

        // On the first page the stale rows are dropped before the new ones are added; later pages
        // append.
        if (page == 1) items.clear();
        page++;

        // A null result and an empty list both count as the end of the data.
        if (voucherResult != null) {
            if (voucherResult.result != null && voucherResult.result.size() > 0) {
                items.addAll(voucherResult.result);
                adapter.notifyDataSetChanged();
                // A full page of 20 suggests more to fetch: 20 results give true and 7 give false.
                hasMore = voucherResult.result.size() >= 20;
            } else {
                hasMore = false;
            }
        } else {
            hasMore = false;
        }

        requesting = false;
        hasMore = false;

        // Runs after the list is updated, so an empty first page shows the no-result text.
        updateEmptyView();
        progressBar.setVisibility(View.GONE);
    }

    public final void returnSelectedVouchers() {
        // One JSON object per selected voucher; discount, currency, cardType and sellerId are
        // stored as strings via + "", so a null becomes "null".
        JSONArray array = new JSONArray();
        for (int i = 0; i < selectedItems.size(); i++) {
            try {
                ChooseVoucherResult.ListItem item = selectedItems.get(i);

                JSONObject obj = new JSONObject();
                obj.put("voucherId", item.promotionId);
                obj.put("title", item.promotionName);
                obj.put("desc", item.desc);
                obj.put("period", item.getAePeriod());
                obj.put("iconUrl", item.iconUrl);
                obj.put("discount", item.discount + "");
                obj.put("discountUnit", item.currency + "");
                obj.put("cardType", item.cardType + "");
                obj.put("sellerId", item.sellerId + "");

                obj.put("appBuyerUrl", item.appBuyerUrl);
                obj.put("appSellerUrl", item.appSellerUrl);
                obj.put("pcBuyerUrl", item.pcBuyerUrl);
                obj.put("pcSellerUrl", item.pcSellerUrl);

                array.add(obj);
            } catch (Exception e) {
                Logger.logException(logTag, e);
            }
        }

        // Reports and closes the activity only when at least one voucher was built, so a tap with
        // nothing usable keeps the picker open.
        if (array.size() > 0) {
            PageStatusTracker.getInstance().track(8, array.toJSONString());
            getActivity().finish();
        }
    }
}
