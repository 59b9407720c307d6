/*
 * Lets a seller pick vouchers for one buyer and send them. onActivityCreated builds the
 * sort-option panel, then loadVouchers fetches the buyer's vouchers into voucherAdapter and sorts
 * them by the selected option. Picking an option re-sorts the list, and changing the selection
 * turns the send button on or off. submitSelectedVouchers sends the selected promotion ids for
 * userId and closes the host activity on success. The loading flag, shared by loadVouchers,
 * showLoadError and updateEmptyState, records whether a load has been issued and not failed.
 */
package com.bralelix.seller.android.order;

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

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.adapter.VoucherChooseOptionAdapter;
import com.bralelix.seller.android.order.mvp.commonlist.InsetDecoration;
import com.bralelix.seller.android.order.pojo.ChooseVoucherResultV2;
import com.bralelix.android.seller.message.biz.upload.belverel.SendVoucherListResult;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import modules.biz.trade.core.order.base.BaseFragment;
import seller.app.order.biz.core.network.ChooseVoucherNetScene;
import seller.app.order.biz.core.network.SendVoucherNetScene;
import common.seller.order.module.core.util.OrderDialogHelper;
import com.alibaba.aliexpress.seller.view.order.adapter.ChooseVoucherAdapter;
import com.alibaba.aliexpress.seller.view.order.adapter.OnSelectedChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class ChooseVoucherV2Fragment extends BaseFragment {
    public TextView sendButton;
    public TextView noResultView;
    public RelativeLayout contentContainer;
    public RecyclerView voucherRecycler;
    public LinearLayout optionSelector;
    public View optionLine;
    public View optionLineSecond;
    public TextView selectedOptionText;
    public RecyclerView optionRecycler;
    public ChooseVoucherAdapter voucherAdapter;
    public VoucherChooseOptionAdapter optionAdapter;
    /**
     * Gap between voucher cards in pixels: 8dp passed through OrderDialogHelper.dp2px in
     * onViewCreated.
     */
    public int itemSpacing;
    public int transparentColor;
    public TextView errorTipView;
    /**
     * Buyer id read from the "userId" argument; stays null when the fragment has no arguments. It
     * is sent as "buyerId" when loading and as the user id when sending.
     */
    public String userId;
    /**
     * Set to true at the end of each loadVouchers call and back to false by showLoadError. It
     * stops a second loading indicator while one is already up, and lets updateEmptyState show the
     * no-result text only after a load was started.
     */
    public boolean loading = false;

    public static ChooseVoucherV2Fragment newInstance() {
        return new ChooseVoucherV2Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();
        if (arg != null) {
            // getString returns null if the key is absent, so later requests go out with a null
            // buyer id.
            userId = arg.getString("userId");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_voucher_v2, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sendButton = view.findViewById(R.id.tv_send);
        noResultView = view.findViewById(R.id.tv_no_result);
        contentContainer = view.findViewById(R.id.rl_content_container);
        errorTipView = view.findViewById(R.id.tv_error_tip);
        // The error tip doubles as the retry control: tapping it reloads the vouchers.
        errorTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadVouchers();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelectedVouchers();
            }
        });

        optionSelector = view.findViewById(R.id.ll_selected_option);
        optionSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleOptionPanel();
            }
        });

        selectedOptionText = view.findViewById(R.id.tv_selected_option);
        optionLine = view.findViewById(R.id.v_option_line);
        optionLineSecond = view.findViewById(R.id.v_option_line_2);
        optionRecycler = view.findViewById(R.id.rv_option_content);
        voucherRecycler = view.findViewById(R.id.recycler_view);


        itemSpacing = OrderDialogHelper.dp2px(getContext(), 8.0F);
        transparentColor = ContextCompat.getColor(getContext(), android.R.color.transparent);

        // init voucher list
        voucherAdapter = new ChooseVoucherAdapter(getContext(), 3);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        voucherRecycler.setLayoutManager(layoutManager);
        voucherRecycler.addItemDecoration(
                new InsetDecoration(
                        itemSpacing, transparentColor, InsetDecoration.ListOrientation.vertical, InsetDecoration.FLAG_ALL
                )
        );
        voucherRecycler.setAdapter(voucherAdapter);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here: initOptionList must run before loadVouchers, because the success
        // path calls sortVouchers, which reads optionAdapter.
        setPageTitle(getString(R.string.ae_im_message_vouchercard_select));
        sendButton.setText(getString(R.string.lazada_im_send));
        // init option list
        initOptionList();

        // Any change in the voucher selection re-checks whether anything is selected, so the send
        // button follows the selection.
        voucherAdapter.setOnSelectedChangedListener(new OnSelectedChangedListener() {
            @Override
            public void onSelectedItemChanged(ChooseVoucherResultV2.ListItem listItem) {
                updateSendButtonState();
            }
        });
        // At this point loading is still false and the adapter is empty, so the no-result text,
        // send button and content container all start hidden.
        updateEmptyState();
        updateSendButtonState();

        loadVouchers();

    }



    public final void updateEmptyState() {
        // The no-result text shows only when a load has been issued and the list is still empty.
        // Before the first request, loading is false, so an empty list stays blank instead of
        // saying there are no results.
        noResultView.setVisibility(loading && voucherAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        if (!voucherAdapter.isEmpty()) {
            sendButton.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
            contentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Enables sending only when at least one voucher is selected. With zero selected the button
     * stays visible but disabled.
     */
    public final void updateSendButtonState() {
        sendButton.setEnabled(voucherAdapter.getSelectedItems().size() > 0);
    }

    /**
     * Clearing loading means the retry from the error tip shows the loading indicator again. The
     * response is not read, so the tip looks the same whatever the error.
     */
    public final void showLoadError(MtopResponse response) {
        hideLoading();
        errorTipView.setVisibility(View.VISIBLE);
        loading = false;
    }

    /**
     * Handles transport and system failures of the send request. The server's retMsg is shown when
     * present, else a generic business-error string. Nothing is done once the fragment is no
     * longer active.
     */
    public final void showSendError(MtopResponse response) {
        if (isActive()) {
            hideLoading();
            if (!TextUtils.isEmpty(response.getRetMsg())) {
                Toast.makeText(getContext(), response.getRetMsg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.lazada_im_message_bizexception, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds three sort options in a fixed order: newest first by start time, value ascending,
     * value descending. The adapter's current selection, if any, sets the header label, and the
     * option list starts collapsed.
     */
    public final void initOptionList() {

        // init option list
        List<VoucherChooseOptionAdapter.OptionItem> options = new ArrayList<>();
        options.add(new VoucherChooseOptionAdapter.OptionItem(VoucherChooseOptionAdapter.VoucherChooseOption.TIME_DESC,
                getResources().getString(R.string.ae_voucher_choose_select_option_date_dsc)));

        options.add(new VoucherChooseOptionAdapter.OptionItem(VoucherChooseOptionAdapter.VoucherChooseOption.PRICE_ASC,
                getResources().getString(R.string.ae_voucher_choose_select_option_value_asc)));
        options.add(new VoucherChooseOptionAdapter.OptionItem(VoucherChooseOptionAdapter.VoucherChooseOption.PRICE_DSC,
                getResources().getString(R.string.ae_voucher_choose_select_option_value_dsc)));

        LinearLayoutManager optionLayoutManager = new LinearLayoutManager(getContext());
        optionRecycler.setLayoutManager(optionLayoutManager);
        optionAdapter = new VoucherChooseOptionAdapter(options, 0);

        optionAdapter.setListener(new VoucherChooseOptionAdapter.OptionSelectListener() {
            @Override
            public void onOptionSelected(int pos, VoucherChooseOptionAdapter.OptionItem item) {
                // A null item is ignored, so the label, panel and order all stay as they were.
                if (item == null) {
                    return;
                }
                selectedOptionText.setText(item.label);
                // Selecting an option closes the panel and then re-sorts with the newly selected
                // option.
                toggleOptionPanel();
                sortVouchers();

            }
        });
        optionRecycler.setAdapter(optionAdapter);

        VoucherChooseOptionAdapter.OptionItem item = optionAdapter.getSelectedOption();
        if (item != null) {
            selectedOptionText.setText(item.label);
        }

        optionLine.setVisibility(View.GONE);



        optionRecycler.setVisibility(View.GONE);
    }

    /**
     * Opens or closes the option panel. Only optionLine's visibility decides which way to go, and
     * both lines and the option list are then set to match it.
     */
    public final void toggleOptionPanel() {
        if (optionLine.getVisibility() == View.VISIBLE) {
            optionLine.setVisibility(View.GONE);
            optionLineSecond.setVisibility(View.GONE);
            optionRecycler.setVisibility(View.GONE);
        } else {
            optionLine.setVisibility(View.VISIBLE);
            optionLineSecond.setVisibility(View.VISIBLE);
            optionRecycler.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-sorts the loaded vouchers by the selected option. The items are copied, sorted and handed
     * back through setItems, so the adapter gets a new list instead of having its own list
     * reordered in place. With no selected option or no items, nothing happens.
     */
    public final void sortVouchers() {
        VoucherChooseOptionAdapter.OptionItem optionItem = optionAdapter.getSelectedOption();
        if (optionItem == null) {
            return;
        }

        if (!voucherAdapter.getItems().isEmpty()) {

            List<ChooseVoucherResultV2.ListItem> selectedVec =
                    new ArrayList<>(voucherAdapter.getItems());
            Collections.sort(selectedVec, createComparator(optionItem));
            voucherAdapter.setItems(selectedVec);

        }
    }

    public final void submitSelectedVouchers() {
        showLoading();

        // Collects the promotionId of each selected voucher, in the adapter's selection order, as
        // the ids to send.
        ArrayList<String> voucherIds = new ArrayList<String>(voucherAdapter.getSelectedItems().size());
        for (ChooseVoucherResultV2.ListItem voucher: voucherAdapter.getSelectedItems()) {
            voucherIds.add(voucher.promotionId);
        }

        final SendVoucherNetScene belveRel = new SendVoucherNetScene();
        belveRel.setUserId(userId);
        belveRel.setPromotionIds(voucherIds);

        belveRel.request(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                SendVoucherListResult result = belveRel.result;
                // On success a toast is shown and the host activity closes. On a business failure
                // the server's errorMessage is shown, or a generic message when it is empty or there
                // is no result.
                if (result != null && result.result) {
                    if (isActive()) {
                        hideLoading();
                        Toast.makeText(getContext(), R.string.ae_voucher_choose_send_suc_tip, Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                } else {
                    if (isActive()) {
                        hideLoading();
                        if (result != null && !TextUtils.isEmpty(result.errorMessage)) {
                            Toast.makeText(getContext(), result.errorMessage, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), R.string.lazada_im_message_bizexception,Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                showSendError(mtopResponse);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                showSendError(mtopResponse);
            }
        });

    }

    /**
     * Fetches the buyer's vouchers. The loading indicator is shown only if no load is already
     * marked as running. Any earlier error tip is hidden. On success the list is replaced and
     * sorted by the current option. On either failure path the error tip comes back.
     */
    public void loadVouchers() {



        if (!loading) {
            showLoading();
        }
        errorTipView.setVisibility(View.GONE);
        final ChooseVoucherNetScene chooseBelveRel = new ChooseVoucherNetScene();

        chooseBelveRel.putParam("buyerId", userId);
        chooseBelveRel.request(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (!isActive()) {
                    return;
                }
                hideLoading();
                ChooseVoucherResultV2 chooseVoucherResultV2 = chooseBelveRel.result;
                // A null body or null result list leaves the current items untouched.
                // updateEmptyState still runs, so with no earlier items the no-result text
                // appears, because loading is already true.
                if (chooseVoucherResultV2 != null && chooseVoucherResultV2.result != null) {
                    voucherAdapter.setItems(chooseVoucherResultV2.result);
                    sortVouchers();
                }
                updateEmptyState();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (isActive()) {
                    showLoadError(mtopResponse);
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (isActive()) {
                    showLoadError(mtopResponse);
                }
            }
        });

        // Set after the request is issued, so the callback's updateEmptyState sees loading as
        // true. A failure resets it in showLoadError.
        loading = true;
    }

    /**
     * Maps the option type to an ordering: PRICE_ASC gives PriceComparator(false), PRICE_DSC gives
     * PriceComparator(true), and any other type, including TIME_DESC, gives DateComparator.
     */
    public final Comparator<ChooseVoucherResultV2.ListItem> createComparator(VoucherChooseOptionAdapter.OptionItem optionItem) {
        if (optionItem.type == VoucherChooseOptionAdapter.VoucherChooseOption.PRICE_ASC) {
            return new PriceComparator(false);
        } else if (optionItem.type == VoucherChooseOptionAdapter.VoucherChooseOption.PRICE_DSC) {
            return new PriceComparator(true);
        } else {
            return new DateComparator();
        }
    }

    /**
     * Orders vouchers by useStart, latest first, with null items placed last. For example, start
     * times 200 and 100 compare as -1, so 200 comes first.
     */
    public static class DateComparator implements Comparator<ChooseVoucherResultV2.ListItem> {

        @Override
        public int compare(ChooseVoucherResultV2.ListItem o1, ChooseVoucherResultV2.ListItem o2) {
            if (o1 == null) {
                return 1;
            }

            if (o2 == null) {
                return -1;
            }

            // 时间越晚的，排上边。
            if (o1.useStart > o2.useStart) {
                return -1;
            } else if (o1.useStart < o2.useStart) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Orders vouchers by discountAmount, with null items placed last. When descending is false,
     * amounts 5 and 10 compare as -1, so 5 comes first. When it is true the sign flips, so 10
     * comes first. Equal amounts return 0.
     */
    public static class PriceComparator implements Comparator<ChooseVoucherResultV2.ListItem> {

        public boolean descending;

        public PriceComparator(boolean descending) {
            this.descending = descending;
        }

        @Override
        public int compare(ChooseVoucherResultV2.ListItem o1, ChooseVoucherResultV2.ListItem o2) {
            if (o1 == null) {
                return 1;
            }

            if (o2 == null) {
                return -1;
            }

            if (descending) {
                // 降序，价格越高的，排上边。
                if (o1.discountAmount > o2.discountAmount) {
                    return -1;
                } else if (o1.discountAmount < o2.discountAmount) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                // 升序, 价格越低的，排上边。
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

}
