/*
 * Shows a list of vouchers fetched from the network, lets the user tick one and sends it on as
 * JSON. onCreateView builds the list, wires the send button and a scroll listener, and starts the
 * first load. loadPage fires a ChooseVoucherNetScene request, and its success, error and
 * system-error callbacks all go to handleResponse, which appends results to the shared items list
 * and updates the paging flags. Tapping a row toggles its checked flag while keeping selectedItems
 * to at most one entry. The send button turns that selection into a JSON array, posts it through
 * EventCenter and closes the hosting activity.
 */
package com.alibaba.aliexpress.seller.view.order;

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

import shared.common.app.base.net.ChooseVoucherNetScene;
import shared.common.app.base.util.DensityUtil;
import shared.common.im.kit.core.ui.res.AppResources.ColorResources;
import shared.common.im.kit.core.ui.res.AppResources.IdResources;
import shared.common.im.kit.core.ui.res.AppResources.LayoutResources;
import shared.common.im.kit.core.ui.res.AppResources.StringResources;
import shared.foundation.core.base.framework.service.event.EventCenter;
import shared.foundation.core.base.framework.log.LogUtil;

import com.alibaba.aliexpress.seller.view.mvp.AeBaseFragment;
import com.alibaba.aliexpress.seller.view.mvp.commonlist.InsetDecoration;
import com.alibaba.aliexpress.seller.view.order.pojo.ChooseVoucherResult;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ChooseVoucherFragment extends AeBaseFragment {

    public ChooseVoucherFragment() {
    }

    public static ChooseVoucherFragment newInstance() {
        return  new ChooseVoucherFragment();
    }

    @Override
    public String getPage() {
        return "choose_voucher";
    }

    private RecyclerView recyclerView;
    private ItemAdapter adapter;
    private int itemSpacing;
    private int dividerColor;
    private TextView noResultView;
    /**
     * Backing list for the adapter. handleResponse appends each batch to it and clears it first
     * when page is 1, so a reload replaces the rows instead of adding to them.
     */
    private ArrayList<ChooseVoucherResult.ListItem> items = new ArrayList<>(20);
    /**
     * Holds the ticked vouchers; the row click handler keeps it to one entry. Its size alone
     * decides whether the send button is enabled.
     */
    private ArrayList<ChooseVoucherResult.ListItem>selectedItems = new ArrayList<>(1);
    private TextView sendButton;
    private final int startPage = 1;
    private ProgressBar progressBar;
    /**
     * Set to true once a request has been issued and not reset in this class. loadPage uses it so
     * only the first call shows the progress indicator, and updateEmptyView uses it so the empty
     * text stays hidden before any request.
     */
    private boolean loading = false;
    private final int firstPage = 1;
    private final int pageSize = 20;
    /**
     * Advanced by handleResponse after every response, failed ones included; resetPaging sets it
     * back to 1.
     */
    private int page = 1; /// starts from 1
    /**
     * Gates loadPage: no request is sent while it is false. resetPaging sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * True while a request is in flight. It stops the scroll listener from starting a second
     * overlapping load.
     */
    private boolean requesting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.log(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        this.setTitle(getString(StringResources.ae_im_message_vouchercard_select));
        // Inflated with no parent, so the returned root is attached by the fragment framework
        // rather than here.
        View view = (ViewGroup)inflater.inflate(LayoutResources.fragment_choose_voucher, null, false);
        sendButton = (TextView)view.findViewById(IdResources.tv_send);
        sendButton.setText(getString(StringResources.lazada_im_send));
        // selectedItems is a fragment field and outlives the view, so a recreated view restores
        // the enabled state from any selection kept.
        sendButton.setEnabled(selectedItems.size() > 0 ? true : false);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitSelection();
            }
        });
        recyclerView = (RecyclerView)view.findViewById(IdResources.recycler_view);
        noResultView = (TextView)view.findViewById(IdResources.tv_no_result);
        progressBar = (ProgressBar)view.findViewById(IdResources.progress_bar);
        itemSpacing = DensityUtil.dpToPx(getContext(), 8);
        dividerColor = ContextCompat.getColor(getContext(),ColorResources.gray_eeeeee);
        adapter = new ItemAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new InsetDecoration(itemSpacing, dividerColor, InsetDecoration.ListOrientation.vertical,
                InsetDecoration.ALL));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                // A load starts only when no request is running, more data is expected and the
                // last row is fully on screen. For example, with 20 rows the load fires once
                // position 19 is completely visible.
                if (!requesting && hasMore && items.size() > 0 && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == items.size()-1) {
                    progressBar.setVisibility(View.VISIBLE);
                    loadPage();
                }
            }
        });
        // loading is still false here, so the empty text starts hidden even though the list is
        // empty.
        updateEmptyView();
        progressBar.setVisibility(View.GONE);
        loadPage();
        return view;
    }

    private void updateEmptyView() {
        // The empty text shows only after a request has been made and the list is still empty. So
        // a response with no vouchers shows it, while the initial empty list does not.
        noResultView.setVisibility(loading && items.size() <= 0 ? View.VISIBLE : View.GONE);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView nameView;
        public TextView periodView;
        public TextView discountView;
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }

    public class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        private Context context;

        public ItemAdapter(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(LayoutResources.choose_voucher_list_item,parent,false);
            ItemHolder holder = new ItemHolder(itemView);
            holder.checkBox = (CheckBox)itemView.findViewById(IdResources.check);
            holder.discountView = (TextView)itemView.findViewById(IdResources.tv_discount);
            holder.nameView = (TextView)itemView.findViewById(IdResources.tv_name);
            holder.periodView = (TextView)itemView.findViewById(IdResources.tv_period);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            final ChooseVoucherResult.ListItem item = items.get(position);
            holder.checkBox.setChecked(item.checked);
            // Joins currency and amount with a space, for example currency "USD" and discount 5
            // give "USD 5".
            holder.discountView.setText(item.currency + " " + item.discount);
            holder.nameView.setText(item.promotionName);
            holder.periodView.setText(item.getAePeriod());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean changeList = false;
                    if (selectedItems.size() >= 1 && !item.checked) { /// another card is already selected: clear it, only one may be selected
                        for (int i = 0; i < selectedItems.size(); i++) {
                            ChooseVoucherResult.ListItem itemSelected = selectedItems.get(i);
                            itemSelected.checked = false;
                            changeList = true;
                        }
                        selectedItems.clear();
                    }
                    // Unticking removes every selected entry with the same promotionId. The i--
                    // offsets the loop's i++ so the element shifted into the removed slot is
                    // checked too.
                    if (item.checked) {
                        int i = 0;
                        for (;i < selectedItems.size(); i++) {
                            if (selectedItems.get(i).promotionId == item.promotionId) {
                                selectedItems.remove(i);
                                i--;
                            }
                        }
                    } else {
                        selectedItems.add(item);
                    }
                    // The flag is flipped only after selectedItems is updated, because the
                    // branches above read the old value to decide between adding and removing.
                    item.checked = !item.checked;
                    holder.checkBox.setChecked(item.checked);
                    sendButton.setText(getString(StringResources.lazada_im_send));
                    sendButton.setEnabled(selectedItems.size() > 0 ? true : false);
                    // A full refresh is needed only when another row was unticked, so its checkbox
                    // is redrawn. The tapped row was already updated directly on the line above.
                    if (changeList) {
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
    /**
     * Sends nothing when hasMore is false. All three listener callbacks route to handleResponse,
     * so an error still ends the request and clears the progress indicator.
     */
    public void loadPage() {
        if (!loading) {
            showProgress();
        }
        if (hasMore) {
            final ChooseVoucherNetScene belveRel = new ChooseVoucherNetScene();
            belveRel.request(new IRemoteBaseListener() {
                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    handleResponse(belveRel);
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    handleResponse(belveRel);
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    handleResponse(belveRel);
                }
            });
            // Both flags are set right after the request is issued. This keeps the scroll listener
            // from starting another load until handleResponse clears requesting.
            requesting = true;
            loading = true;
        }
    }

    private void handleResponse(ChooseVoucherNetScene belveRel) {
        belveRel.getParam("page");
        // May be null after an error callback; the null checks below then treat the response as
        // holding no vouchers.
        final ChooseVoucherResult response = belveRel.data;
        hideProgress();
        if (this.page == 1) {
            items.clear();
        }
        this.page++;
        if (response != null && response.result != null && response.result.size() > 0) {
            items.addAll(response.result);
            adapter.notifyDataSetChanged();
            // A full batch of 20 means more may follow, while a shorter one marks the end. For
            // example, 20 results give true and 13 give false.
            hasMore = response.result.size() < 20 ? false : true;
        } else {
            hasMore = false;
        }
        // Clearing this lets the scroll listener start another load.
        requesting = false;
        hasMore = false;
        updateEmptyView();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * With page back at 1, the next response clears items before adding the new batch. hasMore is
     * set to true so loadPage actually sends the request.
     */
    private void resetPaging() {
        this.page = 1;
        hasMore = true;
        loadPage();
    }

    /**
     * Builds one JSON object per selected voucher. Numeric and other fields are turned into
     * strings by concatenating with an empty string, so a null value becomes the text "null". An
     * exception while building one item is logged, and that item is left out of the array.
     */
    private void submitSelection() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < selectedItems.size(); i++) {
            try {
                ChooseVoucherResult.ListItem item = selectedItems.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("voucherId", item.promotionId);
                jsonObject.put("title", item.promotionName);
                jsonObject.put("desc", item.desc);
                jsonObject.put("period", item.getAePeriod());
                jsonObject.put("iconUrl", item.iconUrl);
                jsonObject.put("discount", "" + item.discount);
                jsonObject.put("discountUnit", "" + item.currency);
                jsonObject.put("cardType", "" + item.cardType);
                jsonObject.put("sellerId", "" + item.sellerId);
                jsonObject.put("appBuyerUrl", item.appBuyerUrl);
                jsonObject.put("appSellerUrl", item.appSellerUrl);
                jsonObject.put("pcBuyerUrl", item.pcBuyerUrl);
                jsonObject.put("pcSellerUrl", item.pcSellerUrl);
                jsonArray.add(jsonObject);
            } catch (Exception e) {
                LogUtil.logException(logTag, e);
            }
        }
        // Posts under event code 8 and finishes the activity only when at least one object was
        // built. Otherwise the screen stays open.
        if (jsonArray.size() > 0) {
            EventCenter.getInstance().post(8, jsonArray.toJSONString());
            getActivity().finish();
        }
    }
}
