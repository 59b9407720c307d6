/*
 * Lets the user search a paged product list and pick up to three items, then returns them as a
 * JSON array through ResultBus and closes the activity. loadNextPage sends a NetScene request for
 * currentPage and records it in pendingRequest. handleResponse or handleError then accepts only
 * that latest request's callback. Page state (currentPage, hasMore, isLoading, requested) is
 * shared by the search action, the scroll listener and the response handlers. The adapter renders
 * productList directly, and its click handler keeps selectedProducts and the send button in step.
 */
package com.alibaba.aliexpress.seller.view.order;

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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import shared.seller.base.common.network.NetScene;
import shared.seller.base.common.utils.DensityUtil;
import shared.seller.module.app.core.main.res.AppResources;
import shared.framework.base.common.foundation.event.result.ResultBus;
import shared.framework.base.common.foundation.log.LogUtil;
import shared.framework.base.common.foundation.media.image.ImageLoader;

import com.alibaba.aliexpress.seller.utils.ToastUtil;
import com.alibaba.aliexpress.seller.view.mvp.AeBaseFragment;
import com.alibaba.aliexpress.seller.view.mvp.commonlist.InsetDecoration;
import com.alibaba.aliexpress.seller.view.order.pojo.ChooseProductResult;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.text.MessageFormat;
import java.util.ArrayList;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * The fragment owns both lists, so the inner adapter reads and changes them in place rather than
 * holding copies.
 */
public class ChooseProductFragment extends AeBaseFragment {
    /**
     * Backing list for the adapter; pages are appended in order and the list is cleared only when
     * a first-page response arrives.
     */
    private ArrayList<ChooseProductResult.ProductListItem> productList = new ArrayList<>(20);
    /**
     * Chosen items, kept across searches and matched to newly loaded items by itemId; the click
     * handler stops it from growing past maxSelection.
     */
    private ArrayList<ChooseProductResult.ProductListItem> selectedProducts = new ArrayList<>(3);
    private final int maxSelection = 3;
    /**
     * Stays false until the first request is sent, so the empty view stays hidden and showProgress
     * runs only before that first load.
     */
    private boolean requested = false;
    private final int firstPage = 1;
    private final int pageSize = 20;
    /**
     * Page number the next request asks for; it is advanced only by an accepted response, so an
     * error leaves it unchanged and the same page is asked for again.
     */
    private int currentPage = 1;
    private boolean hasMore = true;
    /**
     * True from the moment a request is sent until its response or error is handled; it blocks
     * scroll-triggered loads from stacking up.
     */
    private boolean isLoading = false;
    private EditText searchInput;
    private TextView sendButton;

    private int spacing;
    private int dividerColor;
    private ProductAdapter adapter;
    private RecyclerView recyclerView;
    private TextView noResultView;
    private ProgressBar progressBar;
    /**
     * Most recent request; callbacks from any other NetScene are dropped, so results from a search
     * that has since been replaced cannot mix into the list.
     */
    private NetScene pendingRequest;

    public static ChooseProductFragment newInstance(String buyerId) {
        ChooseProductFragment fragment = new ChooseProductFragment();
        Bundle args = new Bundle();
        args.putString("buyerId", buyerId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The empty view shows only after at least one request has gone out and no products are
     * loaded, so the first load does not flash "no result".
     */
    private void updateEmptyView() {
        noResultView.setVisibility(requested && productList.size() <= 0? View.VISIBLE : View.GONE);
    }

    /**
     * A response is ignored unless it belongs to pendingRequest and echoes the current page; for
     * example, with currentPage 3, a late reply for page "2" is logged and discarded.
     */
    private void handleResponse(NetScene belveRel) {
        String page = belveRel.getString("page");
        if (belveRel != pendingRequest || !TextUtils.equals(page, "" + currentPage)) {
            LogUtil.warn(TAG, "onHandleData, curPage: " + currentPage + ", response page: " + page);
            return;
        }
        ChooseProductResult result = belveRel.result;
        hideProgress();
        // A first-page response means a fresh load or a new search, so earlier results are dropped
        // here, not when the search starts.
        if (currentPage == firstPage) {
            productList.clear();
        }
        // The page is advanced even when the response has no items; hasMore then turns false,
        // which stops further loads.
        currentPage++;
        if (result != null && result.result != null && result.result.size() > 0) {
            // Re-marks newly loaded items that were already selected, so checkboxes stay ticked
            // after a new search returns the same itemIds.
            for (ChooseProductResult.ProductListItem newItem : result.result) {
                for (ChooseProductResult.ProductListItem selected : selectedProducts) {
                    if (selected.itemId == newItem.itemId) {
                        newItem.checked = true;
                    }
                }
            }
            productList.addAll(result.result);
            // A short page ends paging: 12 items out of a page size of 20 means no more pages. A
            // full page of exactly 20 allows one more request, and if that request returns
            // nothing, hasMore becomes false.
            hasMore = result.result.size() < pageSize? false : true;
        } else {
            hasMore = false;
        }
        adapter.notifyDataSetChanged();
        isLoading = false;
        updateEmptyView();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Only clears the loading state and shows the server message. hasMore and currentPage are left
     * unchanged, so scrolling to the end again retries the same page.
     */
    private void handleError(NetScene belveRel, MtopResponse mtopResponse) {
        if (belveRel != pendingRequest) {
            return;
        }
        hideProgress();
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        String msg = mtopResponse != null ? mtopResponse.getRetMsg() : null;
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showShortToast(getContext(), msg, ToastUtil.ToastType.INFO);
        }
    }

    /**
     * Restarts paging from page 1 using the keyword currently in the search box; the old list
     * stays on screen until the new first page replaces it.
     */
    private void reset() {
        currentPage = firstPage;
        hasMore = true;
        loadNextPage();
    }

    /**
     * Both price fields take salePrice and currency is left empty. An item that throws while being
     * built is logged and skipped, and the activity is closed only if at least one item made it
     * into the array.
     */
    private void submitSelection() {
        JSONArray resultList = new JSONArray();
        for (int i=0; i<selectedProducts.size(); ++i) {
            try {
                ChooseProductResult.ProductListItem item = selectedProducts.get(i);
                JSONObject productItem = new JSONObject();
                productItem.put("salePriceFormatString",item.salePrice);
                productItem.put("priceFormatString",item.salePrice);

                productItem.put("currency","");
                productItem.put("id",item.itemId);
                productItem.put("title",item.title);
                productItem.put("imgUrl",item.getImageUrl());
                productItem.put("actionUrl",item.actionUrl);
                resultList.add(productItem);
            } catch (Exception e) {
                LogUtil.error(TAG, e);
            }
        }
        if (resultList.size() > 0) {
            // The result is posted before finish() so the receiver gets it while this activity is
            // still closing.
            ResultBus.getInstance().postResult(2, resultList.toJSONString());
            getActivity().finish();    //result back
        }

    }

    @Override
    public String getPage() {
        return "choose_product";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.debug(TAG, "onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        setTitle(getString(AppResources.StringResources.lazada_im_selectproduct));
        View rootView = inflater.inflate(AppResources.LayoutResources.fragment_choose_product, null, false);

        searchInput = rootView.findViewById(AppResources.IdResources.et_input);
        // Pressing the keyboard's search action hides the keyboard and restarts paging with the
        // new keyword; other editor actions are passed on.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    DensityUtil.hideSoftInput(getActivity(), searchInput, true);
                    reset();
                    return true;
                }
                return false;
            }
        });

        sendButton = rootView.findViewById(AppResources.IdResources.tv_send);
        // The label shows the selected count against a fixed 3, the same number as maxSelection,
        // and sending stays disabled until something is picked.
        sendButton.setText(getString(AppResources.StringResources.lazada_im_send) + "(" + selectedProducts.size() + "/3)");
        sendButton.setEnabled(selectedProducts.size() > 0);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });

        recyclerView = rootView.findViewById(AppResources.IdResources.recycler_view);
        noResultView = rootView.findViewById(AppResources.IdResources.tv_no_result);
        progressBar = rootView.findViewById(AppResources.IdResources.progress_bar);

        spacing= DensityUtil.dp2px(getContext(), 8.0f);
        dividerColor = ContextCompat.getColor(getContext(), AppResources.ColorResources.gray_eeeeee);
        adapter = new ProductAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new InsetDecoration(spacing, dividerColor, InsetDecoration.ListOrientation.vertical, InsetDecoration.ALL));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A load starts when the last loaded row becomes fully visible; isLoading and
                // hasMore keep repeated scroll events from sending duplicate requests.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if(!isLoading && hasMore && productList.size() > 0)
                {
                    if (manager != null && manager.findLastCompletelyVisibleItemPosition() == productList.size() - 1) {
                        progressBar.setVisibility(View.VISIBLE);
                        loadNextPage();
                    }
                }
            }
        });

        updateEmptyView();
        progressBar.setVisibility(View.GONE);
        // First load, with an empty keyword because the search box has just been inflated.
        loadNextPage();

        return rootView;
    }

    /**
     * With hasMore false nothing is sent. A blank or whitespace-only keyword sends no keyword at
     * all. pendingRequest is set before request() so the callbacks can tell whether they are still
     * current.
     */
    public void loadNextPage() {
        if (!requested) {
            showProgress();
        }
        if (hasMore) {
            NetScene belveRel = new NetScene();
            String kwyword = searchInput.getText().toString().trim();
            if (!TextUtils.isEmpty(kwyword)) {
                belveRel.setKeyword(kwyword);
            }
            belveRel.setPaging(currentPage, pageSize);
            pendingRequest = belveRel;
            belveRel.request(new IRemoteBaseListener() {
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    handleResponse(belveRel);
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    handleError(belveRel, mtopResponse);
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    handleError(belveRel, mtopResponse);
                }
            });
            isLoading = true;
            requested  = true;
        }

    }

    /**
     * Reads productList and selectedProducts from the enclosing fragment, so notifyDataSetChanged
     * in handleResponse is enough to refresh it.
     */
    public class ProductAdapter extends RecyclerView.Adapter<ItemHolder> {
        private Context context;

        public ProductAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return productList.size();
        }

        @Override
        @NonNull
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(AppResources.LayoutResources.choose_product_list_item, parent, false);
            ItemHolder itemHolder = new ItemHolder(itemView);
            itemHolder.checkBox = itemView.findViewById(AppResources.IdResources.check);
            itemHolder.icon = itemView.findViewById(AppResources.IdResources.iv_icon);
            itemHolder.titleView = itemView.findViewById(AppResources.IdResources.tv_title);
            itemHolder.priceView = itemView.findViewById(AppResources.IdResources.tv_price);

            return itemHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            final ChooseProductResult.ProductListItem item = productList.get(position);
            holder.checkBox.setChecked(item.checked);
            ImageLoader.loadImage(holder.icon, item.getImageUrl(), 1.0f);
            holder.titleView.setText(item.title);
            holder.priceView.setText(item.salePrice);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a fourth item is refused with a toast, but unchecking is always
                    // allowed; for example, with 3 selected, tapping a checked row removes it.
                    if (selectedProducts.size() >= maxSelection && !item.checked) {
                        ToastUtil.showShortToast(getContext(), MessageFormat.format(getString(AppResources.StringResources.ae_im_message_choose_limit), maxSelection), ToastUtil.ToastType.INFO);
                        return;
                    }
                    if (item.checked) {
                        // Removes by itemId, not by object, because the stored item may come from
                        // an earlier page or search; i-- keeps the scan correct when several
                        // entries share an id.
                        for (int i=0; i < selectedProducts.size(); i++) {
                            if (selectedProducts.get(i).itemId == item.itemId) {
                                selectedProducts.remove(i);
                                i--;
                            }
                        }
                    } else {
                        selectedProducts.add(item);
                    }
                    // The flag lives on the item, so a recycled row shows the right state when it
                    // is bound again.
                    item.checked = !item.checked;
                    holder.checkBox.setChecked(item.checked);
                    sendButton.setText(getString(AppResources.StringResources.lazada_im_send) + "(" + selectedProducts.size() + "/3)");
                    sendButton.setEnabled(selectedProducts.size() > 0);

                }
            });
        }
    }

    /**
     * The view fields are filled by onCreateViewHolder right after construction and are read in
     * onBindViewHolder.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView icon;
        public TextView titleView;
        public TextView priceView;

        public ItemHolder( View itemView) {
            super(itemView);
        }
    }
}
