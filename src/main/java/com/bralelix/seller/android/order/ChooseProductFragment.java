/*
 * Lets the user search products, page through results 20 at a time and pick up to three, then
 * sends the picks as a JSON array through PageStatusTracker and closes the activity. onCreateView
 * builds the list and starts the first request. Scrolling to the last row or submitting a search
 * then calls loadNextPage, and each request becomes pendingRequest so only its response or error
 * is applied. page, hasMore and requesting hold the paging state. selectedProducts carries over to
 * new searches, while products is rebuilt once page 1 arrives.
 */
package com.bralelix.seller.android.order;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.aliexpress.painter.widget.RemoteImageView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.mvp.commonlist.InsetDecoration;
import com.bralelix.seller.android.order.pojo.ChooseProductResult;
import com.bralelix.seller.android.order.utils.ToastUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import modules.biz.trade.core.order.base.BaseFragment;
import core.market.seller.android.order.net.ChooseProductNetScene;
import common.seller.order.module.core.util.OrderDialogHelper;
import common.platform.framework.base.support.bridge.event.PageStatusTracker;
import lib.framework.app.core.support.log.Logger;

import java.text.MessageFormat;
import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ChooseProductFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public TextView emptyView;
    public TextView sendButton;
    public EditText searchInput;
    public ProgressBar progressBar;
    public ProductAdapter adapter;
    public int dividerColor;
    public int spacing;
    /**
     * Initial capacities match the page size of 20 and the selection limit of 3.
     */
    public ArrayList<ChooseProductResult.ProductListItem> products = new ArrayList<>(20);
    public ArrayList<ChooseProductResult.ProductListItem> selectedProducts = new ArrayList<>(3);

    /**
     * Set once loadNextPage sends a request; while true, loadNextPage skips showLoading and
     * updateEmptyView may show the no-result text.
     */
    public boolean loading = false;
    /**
     * Next page to request, starting at 1; onNetResponse increments it after each accepted page
     * and restartSearch resets it.
     */
    public int page = 1;
    public boolean hasMore = true;
    /**
     * True from sending a request until its accepted response or error; it blocks scroll-triggered
     * loads but not restartSearch.
     */
    public boolean requesting = false;
    /**
     * The latest request sent; responses and errors for any other request are ignored.
     */
    public ChooseProductNetScene pendingRequest;

    public static ChooseProductFragment newInstance(String buyerId) {
        ChooseProductFragment fragment = new ChooseProductFragment();
        Bundle bundle = new Bundle();
        bundle.putString("buyerId", buyerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(logTag, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        setPageTitle(getString(R.string.lazada_im_selectproduct));
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_choose_product, null, false);
        searchInput = view.findViewById(R.id.et_input);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search; other actions return false so their
                // default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    OrderDialogHelper.resetInputView(getActivity(), searchInput, true);
                    restartSearch();
                    return true;
                }
                return false;
            }
        });


        sendButton = view.findViewById(R.id.tv_send);
        // The label is the send string followed by the count, for example "(0/3)" here and "(2/3)"
        // after two picks; the button stays disabled until something is picked.
        sendButton.setText(getString(R.string.lazada_im_send) + "(" + selectedProducts.size() + "/3)");
        sendButton.setEnabled(selectedProducts.size() > 0);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSendClicked();
            }
        });


        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.tv_no_result);
        progressBar = view.findViewById(R.id.progress_bar);

        spacing = OrderDialogHelper.dp2px(getContext(), 8);
        dividerColor = ContextCompat.getColor(getContext(), R.color.gray_eeeeee);

        adapter = new ProductAdapter(getActivity());
        LinearLayoutManager layoutManagerReview = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManagerReview);
        recyclerView.addItemDecoration(new InsetDecoration(spacing, dividerColor, InsetDecoration.ListOrientation.vertical, InsetDecoration.FLAG_ALL));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager)recyclerView.getLayoutManager();
                if (!requesting && hasMore && products.size() > 0) {
                    if (null != manager) {
                        // Loads the next page once the final loaded row is fully shown, for
                        // example position 19 after a first page of 20; requesting keeps repeated
                        // scroll events from asking for the same page twice.
                        int last = manager.findLastCompletelyVisibleItemPosition();
                        //go next
                        if (last == products.size() - 1) {
                            progressBar.setVisibility(View.VISIBLE);
                            loadNextPage();
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        updateEmptyView();

        // The inline progress bar is for later pages; the first load is signalled through
        // showLoading instead.
        progressBar.setVisibility(View.GONE);

        loadNextPage();

        return view;
    }

    public final void updateEmptyView() {
        // Shows the no-result text only while loading is set and no products are held, so it stays
        // hidden before the first request is sent.
        emptyView.setVisibility((loading && products.size() <= 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends nothing when hasMore is false and leaves all state as it is; an empty trimmed keyword
     * sends the request without a keyword.
     */
    public void loadNextPage() {
        if (!loading) {
            showLoading();
        }
        if (hasMore) {
            final ChooseProductNetScene belveRel = new ChooseProductNetScene();
            String ownerId = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(ownerId)) {
                belveRel.setKeyword(ownerId);
            }
            belveRel.setPage(page, 20);
            // Replacing pendingRequest makes any response still in flight for an earlier request
            // be ignored.
            pendingRequest = belveRel;
            belveRel.asyncRequest(new IRemoteBaseListener() {
                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    onNetError(belveRel, mtopResponse);
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    onNetResponse(belveRel);
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    onNetError(belveRel, mtopResponse);
                }
            });
            requesting = true;
            loading = true;
        }
    }

    /**
     * Responses for any request but the latest one are dropped. For example, after restartSearch
     * resets page to 1, a late page-3 response, or a page-1 response of the earlier keyword, is
     * ignored.
     */
    public final void onNetResponse(@NonNull ChooseProductNetScene belveRel) {
        String pageStr = belveRel.getParam("page");
        // The page check compares the response's "page" parameter text with the current page, for
        // example "2" against page 2.
        if (belveRel != pendingRequest || !TextUtils.equals(pageStr, "" + page)) {
            Logger.warn(logTag, "onHandleData, curPage: " + page + ", response page: " + pageStr);
            return;
        }
        ChooseProductResult data = belveRel.result;
        hideLoading();
        // Page 1 means the first load or a new search, so the old list is dropped only here, once
        // its replacement has arrived.
        if (page == 1) {
            products.clear();
        }
        // page advances even when the returned page is empty.
        page++;
        if (data != null && data.result != null && data.result.size() > 0) {
            // A product already selected in an earlier search shows as checked again.
            for (ChooseProductResult.ProductListItem newItem : data.result) {
                for (ChooseProductResult.ProductListItem selected : selectedProducts) {
                    if (selected.itemId == newItem.itemId) {
                        newItem.checked = true;
                    }
                }
            }
            products.addAll(data.result);
            // A full page of 20 means there may be more; a short page, such as 7 items, ends
            // paging, as does an empty or missing result.
            hasMore = data.result.size() < 20 ? false : true;
        } else {
            hasMore = false;
        }
        adapter.notifyDataSetChanged();
        requesting = false;
        updateEmptyView();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * A failed request keeps the list, the page and the paging state, so the same page can be
     * requested again, and shows the server's message when there is one.
     */
    public final void onNetError(@NonNull ChooseProductNetScene belveRel, MtopResponse mtopResponse) {
        if (belveRel != pendingRequest) {
            return;
        }
        hideLoading();
        // Clearing requesting lets the next scroll to the last row retry the same page, since page
        // was not incremented.
        requesting = false;
        progressBar.setVisibility(View.GONE);
        String msg = mtopResponse != null ? mtopResponse.getRetMsg() : null;
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showShortToast(getContext(), msg, ToastUtil.ToastType.INFO);
        }
    }

    public final void restartSearch() {
        // Leaves products and selectedProducts alone: the old list stays until page 1 of the new
        // search arrives, and the selection carries over.
        page = 1;
        hasMore = true;
        loadNextPage();
    }

    public final void onSendClicked() {
        JSONArray jsonArray = new JSONArray();
        int length = selectedProducts.size();
        for (int i = 0; i < length; i++) {
            try {
                ChooseProductResult.ProductListItem productListItem = selectedProducts.get(i);
                JSONObject productJson = new JSONObject();
                // Both price fields carry salePrice, and currency is sent as an empty string.
                productJson.put("salePriceFormatString", productListItem.salePrice);
                productJson.put("priceFormatString", productListItem.salePrice);
                productJson.put("currency", "");
                productJson.put("id", productListItem.itemId);
                productJson.put("title", productListItem.title);
                productJson.put("imgUrl", productListItem.getImageUrl());
                productJson.put("actionUrl", productListItem.actionUrl);
                jsonArray.add(productJson);
            } catch (Exception ex) {
                Logger.error(logTag, ex);
            }
        }

        // When the array is empty, nothing is sent and the activity stays open.
        if (jsonArray.size() > 0) {
            PageStatusTracker.getInstance().track(2, jsonArray.toJSONString());
            getActivity().finish();
        }
    }

    /**
     * Shows products and, when a row is tapped, keeps selectedProducts, each item's checked flag
     * and the send button in step.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ViewHolder> {
        public Context context;

        public ProductAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ChooseProductFragment.ViewHolder holder, int position) {
            ChooseProductResult.ProductListItem item = products.get(position);
            holder.checkBox.setChecked(item.checked);
            holder.imageView.loadImage(item.getImageUrl());
            holder.titleView.setText(item.title);
            holder.priceView.setText(item.salePrice);
            // A new listener is set on each bind, so a recycled holder always acts on the item
            // currently bound to it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int size = selectedProducts.size();
                    // The limit blocks only new picks; an item can still be unchecked when three
                    // are selected.
                    if (size >= 3 && !item.checked) {
                        ToastUtil.showShortToast(ChooseProductFragment.this.getContext(),
                                MessageFormat.format(ChooseProductFragment.this.getString(R.string.ae_im_message_choose_limit), 3), ToastUtil.ToastType.INFO);
                        return;
                    }

                    if (item.checked) {//unchecked
                        //make sure all the same itemId (already checked) removed
                        int length = selectedProducts.size();
                        // After a new search the same product can be a different object from the
                        // one first selected, hence matching by itemId. Decrementing i and length
                        // after a removal re-examines the index that the next entry shifted into;
                        // for example, removing index 0 of [A, B] makes i -1, so B is checked next
                        // at index 0.
                        for (int i = 0; i < length; i++) {
                            ChooseProductResult.ProductListItem productListItem = selectedProducts.get(i);
                            if (productListItem.itemId == item.itemId) {
                                selectedProducts.remove(i);
                                --i;
                                --length;
                            }
                        }
                    } else {//checked
                        // Later search results show as checked through onNetResponse's itemId
                        // match, not through this list.
                        selectedProducts.add(item);
                    }

                    // The flag is flipped only after the list update, because the branch above
                    // reads its old value.
                    boolean checked = !item.checked;
                    item.checked = checked;
                    holder.checkBox.setChecked(checked);

                    sendButton.setText(getString(R.string.lazada_im_send) + "(" + selectedProducts.size() + "/3)");
                    sendButton.setEnabled(selectedProducts.size() > 0);
                }
            });
        }

        @NonNull
        @Override
        public ChooseProductFragment.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.choose_product_list_item, parent, false);
            ChooseProductFragment.ViewHolder holder = new ChooseProductFragment.ViewHolder(view);
            // Views are looked up here rather than in the ViewHolder constructor, so a holder
            // built any other way has null fields.
            holder.checkBox = view.findViewById(R.id.check);
            holder.imageView = view.findViewById(R.id.iv_icon);
            holder.titleView = view.findViewById(R.id.tv_title);
            holder.priceView = view.findViewById(R.id.tv_price);
            return holder;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public RemoteImageView imageView;
        public TextView titleView;
        public TextView priceView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
