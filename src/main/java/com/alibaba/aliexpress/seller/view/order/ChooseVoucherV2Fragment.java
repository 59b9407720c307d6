/*
 * Loads the vouchers available to one buyer, shows them in a sortable list, and sends the ones the
 * seller picks to that buyer. The buyer id arrives as the "userId" argument and is used for both
 * the load request and the send request. onViewCreated binds the views, then onActivityCreated
 * builds the three sort options, wires the selection listener and starts the first load. Each
 * successful load replaces the adapter's items and re-sorts them by the chosen option. The send
 * button is enabled only while something is selected, and a successful send closes the host
 * activity.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.seller.base.common.net.GetVouchersRequest;
import app.seller.base.common.net.SendVouchersRequest;
import app.seller.base.common.util.DensityUtil;
import app.seller.biz.module.main.core.res.R;

import com.alibaba.aliexpress.seller.view.mvp.AeBaseFragment;
import com.alibaba.aliexpress.seller.view.mvp.commonlist.InsetDecoration;
import com.alibaba.aliexpress.seller.view.order.adapter.ChooseVoucherAdapter;
import com.alibaba.aliexpress.seller.view.order.adapter.OnSelectedChangedListener;
import com.alibaba.aliexpress.seller.view.order.adapter.VoucherChooseOptionAdapter;
import com.alibaba.aliexpress.seller.view.order.pojo.ChooseVoucherResultV2;
import com.alibaba.aliexpress.seller.view.order.pojo.SendVoucherListResult;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Lists the available vouchers and sends the selected ones to a buyer.
 */
public class ChooseVoucherV2Fragment extends AeBaseFragment {
    /**
     * Read from the "userId" argument in onCreate and stays null without arguments; it is sent as
     * "buyerId" when loading and as the user id when sending.
     */
    private String userId;
    private RecyclerView voucherRecyclerView;
    private ChooseVoucherAdapter voucherAdapter;

    private RelativeLayout contentContainer;
    // option
    private LinearLayout selectedOptionLayout;
    private TextView selectedOptionText;
    private View optionLine;
    private View optionLine2;
    private RecyclerView optionRecyclerView;
    private VoucherChooseOptionAdapter optionAdapter;

    private final int spanCount = 3;
    /**
     * insetPx is 8dp in pixels and insetColor is transparent; both are set in onViewCreated and
     * passed to the voucher list's InsetDecoration.
     */
    private int insetPx;
    private int insetColor;

    private TextView sendButton;
    private TextView errorTipView;
    private TextView noResultText;

    /**
     * Becomes true once loadVouchers has started a request and goes back to false only when a load
     * fails; it decides whether loadVouchers shows progress and whether the no-result text may
     * appear.
     */
    private boolean loading = false;

    @Override
    public String getPage() {
        return "choose_voucher";
    }

    public static ChooseVoucherV2Fragment newInstance() {
        return new ChooseVoucherV2Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("userId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_voucher_v2, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sendButton = view.findViewById(R.id.tv_send);
        noResultText = view.findViewById(R.id.tv_no_result);
        contentContainer = view.findViewById(R.id.rl_content_container);
        errorTipView = view.findViewById(R.id.tv_error_tip);
        // Tapping the error tip retries the load; showLoadError is what makes the tip visible.
        errorTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVouchers();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSelectedVouchers();
            }
        });

        selectedOptionLayout = view.findViewById(R.id.ll_selected_option);
        selectedOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOptionPanel();
            }
        });
        selectedOptionText = view.findViewById(R.id.tv_selected_option);
        optionLine = view.findViewById(R.id.v_option_line);
        optionLine2 = view.findViewById(R.id.v_option_line_2);
        optionRecyclerView = view.findViewById(R.id.rv_option_content);
        voucherRecyclerView = view.findViewById(R.id.recycler_view);
        insetPx = DensityUtil.dp2px(getContext(), 8.0F);
        insetColor = ContextCompat.getColor(getContext(), android.R.color.transparent);
        voucherAdapter = new ChooseVoucherAdapter(getContext(), spanCount);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        voucherRecyclerView.setLayoutManager(linearLayoutManager);
        voucherRecyclerView.addItemDecoration(new InsetDecoration(insetPx,
            insetColor, InsetDecoration.ListOrientation.vertical, InsetDecoration.DEFAULT_MODE));
        voucherRecyclerView.setAdapter(voucherAdapter);
    }

    /**
     * Treats optionLine's visibility as the panel's open state and sets both dividers and the
     * option list to the opposite, so a tap opens the panel only while optionLine is hidden.
     */
    private void toggleOptionPanel() {
        if (optionLine.getVisibility() == View.VISIBLE) {
            optionLine.setVisibility(View.GONE);
            optionLine2.setVisibility(View.GONE);
            optionRecyclerView.setVisibility(View.GONE);
        } else {
            optionLine.setVisibility(View.VISIBLE);
            optionLine2.setVisibility(View.VISIBLE);
            optionRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.ae_im_message_vouchercard_select));
        sendButton.setText(getString(R.string.lazada_im_send));

        // setupOptions must run before loadVouchers, because a successful load sorts through
        // optionAdapter, which setupOptions creates.
        setupOptions();
        voucherAdapter.setOnSelectedChangedListener(new OnSelectedChangedListener() {
            @Override
            public void onSelectedItemChanged(ChooseVoucherResultV2.ListItem selectedItem) {
                updateSendButton();
            }
        });

        // Before any load starts, loading is false and the list is empty, so the no-result text,
        // send button and content container are all hidden and the button is disabled.
        updateEmptyView();
        updateSendButton();

        loadVouchers();
    }

    private void setupOptions() {
        // Three sort options in this order: largest useStart first, smallest discount first,
        // largest discount first; 0 is passed to the adapter along with them.
        List<VoucherChooseOptionAdapter.VoucherOptionItem> optionItems = new ArrayList<>();
        optionItems.add(new VoucherChooseOptionAdapter.VoucherOptionItem(
            VoucherChooseOptionAdapter.VoucherChooseOption.TIME_DESC,
            getResources().getString(R.string.ae_voucher_choose_select_option_date_dsc)));
        optionItems.add(new VoucherChooseOptionAdapter.VoucherOptionItem(
            VoucherChooseOptionAdapter.VoucherChooseOption.PRICE_ASC,
            getResources().getString(R.string.ae_voucher_choose_select_option_value_asc)));
        optionItems.add(new VoucherChooseOptionAdapter.VoucherOptionItem(
            VoucherChooseOptionAdapter.VoucherChooseOption.PRICE_DSC,
            getResources().getString(R.string.ae_voucher_choose_select_option_value_dsc)));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        optionRecyclerView.setLayoutManager(linearLayoutManager);
        optionAdapter = new VoucherChooseOptionAdapter(optionItems, 0);
        optionAdapter.setOnSelectedChangedListener(new VoucherChooseOptionAdapter.OnSelectedChangedListener() {
            @Override
            public void onSelectedItemChanged(int itemPosition,
                                              VoucherChooseOptionAdapter.VoucherOptionItem item) {
                // A null item is ignored; otherwise the label is shown, the panel is closed by
                // toggling it (it is open while an option is being tapped), and the current list
                // is re-sorted.
                if (item == null) {
                    return;
                }
                selectedOptionText.setText(item.label);
                toggleOptionPanel();
                sortVouchers();
            }
        });

        optionRecyclerView.setAdapter(optionAdapter);
        VoucherChooseOptionAdapter.VoucherOptionItem selectedOption = optionAdapter.getSelectedItem();
        if (selectedOption != null) {
            selectedOptionText.setText(selectedOption.label);
        }
        // Hides the first divider and the option list so the panel starts collapsed and the first
        // tap on the row opens it.
        optionLine.setVisibility(View.GONE);
        optionRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Does nothing when no option is selected or the list is empty. The items are copied into a
     * new list, sorted there and handed back through setItems, so the list returned by getItems is
     * not reordered in place.
     */
    private void sortVouchers() {
        VoucherChooseOptionAdapter.VoucherOptionItem selectedOption = optionAdapter.getSelectedItem();
        if (selectedOption == null) {
            return;
        }
        if (!voucherAdapter.getItems().isEmpty()) {
            List<ChooseVoucherResultV2.ListItem> items = new ArrayList<>(voucherAdapter.getItems());
            Collections.sort(items, createComparator(selectedOption));
            voucherAdapter.setItems(items);
        }
    }

    /**
     * PRICE_ASC gives PriceComparator(false) and PRICE_DSC gives PriceComparator(true); any other
     * option, TIME_DESC among them, falls back to ordering by useStart, largest first.
     */
    private Comparator<ChooseVoucherResultV2.ListItem> createComparator(VoucherChooseOptionAdapter.VoucherOptionItem option) {
        if (option.chooseOption == VoucherChooseOptionAdapter.VoucherChooseOption.PRICE_ASC) {
            return new PriceComparator(false);
        } else if (option.chooseOption == VoucherChooseOptionAdapter.VoucherChooseOption.PRICE_DSC) {
            return new PriceComparator(true);
        } else {
            return new UseStartComparator();
        }
    }

    /**
     * use use_start<br>
     * desc
     */
    public static class UseStartComparator implements Comparator<ChooseVoucherResultV2.ListItem> {
        /**
         * A larger useStart sorts first and a null item sorts after a non-null one; for useStart
         * 300 and 100 this returns -1, so the 300 item comes first. Equal values return 0, and
         * Collections.sort keeps such items in their prior order.
         */
        @Override
        public int compare(ChooseVoucherResultV2.ListItem o1, ChooseVoucherResultV2.ListItem o2) {
            if (o1 == null) {
                return 1;
            }
            if (o2 == null) {
                return -1;
            }
            if (o1.useStart > o2.useStart) {
                return -1;
            } else if (o1.useStart < o2.useStart) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    public static class PriceComparator implements Comparator<ChooseVoucherResultV2.ListItem> {
        /**
         * When true, discountAmount is ordered from largest to smallest; when false, from smallest
         * to largest.
         */
        private boolean descending;

        public PriceComparator(boolean desc) {
            this.descending = desc;
        }

        @Override
        public int compare(ChooseVoucherResultV2.ListItem o1, ChooseVoucherResultV2.ListItem o2) {
            // Null items go after non-null ones in both directions. With discountAmount 5 and 10,
            // ascending returns -1 so 5 comes first, while descending returns 1 so 10 comes first;
            // equal amounts return 0.
            if (o1 == null) {
                return 1;
            }
            if (o2 == null) {
                return -1;
            }
            if (descending) {
                if (o1.discountAmount > o2.discountAmount) {
                    return -1;
                } else if (o1.discountAmount < o2.discountAmount) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                if (o1.discountAmount > o2.discountAmount) {
                    return 1;
                } else if (o1.discountAmount < o2.discountAmount) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Runs at start and on every selection change; the button is enabled when at least one voucher
     * is selected and disabled otherwise.
     */
    private void updateSendButton() {
        sendButton.setEnabled(voucherAdapter.getSelectedItems().size() > 0);
    }

    /**
     * The no-result text shows only when a load has started and the list is empty, while the send
     * button and content container show only when the list has items. With 0 items after a started
     * load, only the no-result text is visible; with 2 items, the text hides and the button and
     * container appear.
     */
    private void updateEmptyView() {
        noResultText.setVisibility(loading && voucherAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        if (!voucherAdapter.isEmpty()) {
            sendButton.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
            contentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Progress is shown only when no earlier request is marked as running, and the error tip is
     * hidden while retrying. Every callback returns early when isAlive() is false, so no view is
     * touched after that point.
     */
    public void loadVouchers() {
        if (!loading) {
            showProgress();
        }
        errorTipView.setVisibility(View.GONE);
        GetVouchersRequest nsChooseVoucherV2 = new GetVouchersRequest();
        nsChooseVoucherV2.addParam("buyerId", userId);
        nsChooseVoucherV2.startRequest(new IRemoteBaseListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (!isAlive()) {
                    return;
                }
                showLoadError(mtopResponse);
            }

            @Override
            public void onSuccess(final int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (!isAlive()) {
                    return;
                }
                hideProgress();
                // A null response or null result leaves the current items as they are, but the
                // empty view is still refreshed. New items are sorted at once so they follow the
                // chosen option.
                ChooseVoucherResultV2 response = (ChooseVoucherResultV2) nsChooseVoucherV2.responseData;
                if (response != null && response.result != null) {
                    voucherAdapter.setItems(response.result);
                    sortVouchers();
                }
                updateEmptyView();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (!isAlive()) {
                    return;
                }
                showLoadError(mtopResponse);
            }
        });
        // Set after the request is started, whatever its outcome; only showLoadError clears it.
        loading = true;
    }

    private void sendSelectedVouchers() {
        showProgress();
        // Collects the promotionId of each selected voucher in the order that getSelectedItems
        // iterates them.
        ArrayList<String> vouchers = new ArrayList<>(voucherAdapter.getSelectedItems().size());
        Iterator<ChooseVoucherResultV2.ListItem> iterator = voucherAdapter.getSelectedItems().iterator();
        while (iterator.hasNext()) {
            ChooseVoucherResultV2.ListItem next = iterator.next();
            vouchers.add(next.promotionId);
        }
        final SendVouchersRequest sendVoucherBelveRel = new SendVouchersRequest();
        sendVoucherBelveRel.setUserId(userId);
        sendVoucherBelveRel.setPromotionIds(vouchers);
        sendVoucherBelveRel.startRequest(new IRemoteBaseListener() {
            // Transport and system failures both go through showSendError.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                showSendError(mtopResponse);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                SendVoucherListResult result = (SendVoucherListResult) sendVoucherBelveRel.responseData;
                // On success the host activity is closed after a toast. Otherwise the server's
                // errorMessage is shown, or a generic text when it is empty or there is no result.
                if (result != null && result.result) {
                    if (isAlive()) {
                        hideProgress();
                        Toast.makeText(getContext(), R.string.ae_voucher_choose_send_suc_tip, Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                } else {
                    if (isAlive()) {
                        hideProgress();
                        if (result != null && !TextUtils.isEmpty(result.errorMessage)) {
                            Toast.makeText(getContext(), result.errorMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), R.string.lazada_im_message_bizexception, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                showSendError(mtopResponse);
            }
        });
    }

    /**
     * Shows the response's retMsg as a toast, or a generic message when it is empty; nothing is
     * shown when isAlive() is false.
     */
    private void showSendError(MtopResponse mtopResponse) {
        if (isAlive()) {
            hideProgress();
            if (!TextUtils.isEmpty(mtopResponse.getRetMsg())) {
                Toast.makeText(getContext(), mtopResponse.getRetMsg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.lazada_im_message_bizexception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Hides progress, shows the tappable error tip and clears loading, so the retry started from
     * the tip shows progress again. Its callers check isAlive() before calling it.
     */
    private void showLoadError(MtopResponse mtopResponse) {
        hideProgress();
        errorTipView.setVisibility(View.VISIBLE);
        loading = false;
    }
}
