/*
 * Shows one seller order on a single screen. The order ID from the fragment arguments drives a
 * detail request, and DetailCallback fills the status, countdown, fund breakdown, buyer, product
 * list and operation bar from the returned MobileAeOrderDetailVO. Each successful detail load then
 * starts a logistics-track request, whose result passes through LogisticsListMapper into
 * OrderShippingPresenter. The loaded order is kept in orderDetail and read at click time by the
 * handlers set up in bindClickListeners, so the buyer-name, contact and copy handlers do nothing
 * until a load succeeds. A local broadcast reruns the detail request, and updateTimeLimit cancels
 * the previous CountDownTimer before starting a new one; onDestroy cancels the last one.
 */
package com.bralelix.seller.android.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.adapter.OrderDetailProductView;
import com.bralelix.seller.android.order.mvp.common.CloneableKvParam;
import com.bralelix.seller.android.order.pojo.MobileAeOrderDetailVO;
import com.bralelix.seller.android.order.pojo.MobileOrderContactPersonVO;
import com.bralelix.seller.android.order.pojo.MobileOrderProductVO;
import com.bralelix.android.seller.message.biz.upload.belverel.Money;
import com.bralelix.seller.android.order.pojo.OrderGroup2OrderStatusMapping;
import com.bralelix.seller.android.order.pojo.OrderLogisticsItemVO;
import com.bralelix.seller.android.order.pojo.OrderLogisticsTrackList;
import com.alibaba.aliexpress.seller.utils.CurrencyConstants;
import com.bralelix.service.nav.Nav;

import lib.framework.app.core.support.log.Logger;
import com.bralelix.common.util.ToastUtil;
import lib.seller.order.android.core.BuyerNickPresenter;
import lib.seller.order.android.core.BuyerNickRequest;
import lib.seller.order.android.core.DateFormatUtils;
import lib.seller.order.android.core.OrderDetailRequest;
import lib.seller.order.android.core.OrderShippingPresenter;
import lib.seller.order.android.core.base.BaseOrderFragment;
import lib.seller.order.android.core.base.mvp.BaseRequest;
import lib.seller.order.android.core.base.mvp.ResultMapper;
import lib.seller.order.android.core.base.mvp.SimpleCallback;
import lib.seller.order.android.core.request.LogisticsTrackRequestBuilder;
import common.seller.order.module.core.util.IconUtils;
import common.seller.order.module.core.util.OrderDialogHelper;
import app.monitor4.TrackUtil;
import lib.seller.order.android.core.util.WebViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Every request here is run through newRequestTask() from BaseOrderFragment, with a callback. The
 * page name "OrderDetail" from getPage is also passed to the operation view and used for tracking.
 */
public class OrderDetailFragment extends BaseOrderFragment {
    public String orderId;
    public LinearLayout loadingLayout;
    public TextView orderIdText;
    public TextView statusText;
    public TextView orderTimeText;
    public TextView timeLimitLabel;
    public TextView timeLimitText;
    public RelativeLayout timeLimitLayout;
    /**
     * Set only by updateTimeLimit, which cancels the previous timer each time it is called;
     * onDestroy cancels whatever is left so the timer stops ticking once the fragment is
     * destroyed.
     */
    public CountDownTimer countDownTimer;
    public LinearLayout fundInfoLayout;
    public ViewGroup shippingInfoView;
    public View openInBrowserButton;

    public RelativeLayout totalAmountLayout;
    public LinearLayout productListLayout;
    public TextView totalAmountText;
    public TextView loanAmountText;
    public TextView productTotalPriceText;
    public TextView logisticsPriceText;
    public TextView discountAmtText;
    public TextView promotionDiscountText;
    public TextView escrowFeeText;
    public ImageView showFundIcon;
    public TextView buyerNameText;
    public TextView buyerAddressText;
    public TextView createTimeText;
    public TextView payTimeText;

    // 32 hours in ms
    private static final long TIME_LIMIT = 115200000L;
    /**
     * Created once by initProductList, then cleared and refilled in place by each successful load;
     * renderProductList rebuilds the rows from it.
     */
    public List<MobileOrderProductVO> productList;

    /**
     * Reused unchanged by the broadcast receiver for every refresh.
     */
    public OrderDetailRequest orderRequest;
    /**
     * Holds a BuyerNickRequest for this order, sent only when the name eye is tapped and the
     * loaded detail has no plain nickname.
     */
    public BuyerNickRequest logisticsRequest;

    public OrderDetailFragment.DetailCallback detailCallback;

    /**
     * Logistics-track request for this order, sent after each successful detail load with
     * buyerInfoPresenter as its callback.
     */
    public BaseRequest orderPresenter;
    public OrderShippingPresenter buyerInfoPresenter;
    public BuyerNickPresenter buyerNickPresenter;

    /**
     * Null until the first successful load, and replaced by each later one.
     */
    public MobileAeOrderDetailVO orderDetail;
    public View contactBuyerLayout;
    public AppCompatImageButton nameEyeButton;
    public ImageView buyerLevelIcon;
    public ImageView buyerCountryIcon;
    public TextView buyerNickText;
    public View copyOrderIdButton;

    public View dividerView;
    public OrderOperationView operationView;

    /**
     * Copied from each loaded detail and handed to buyerInfoPresenter before the logistics request
     * starts.
     */
    public String gmtSendGoodsTime;

    public ScrollView infoScrollView;

    /**
     * Any local broadcast with the action "order item changed" resends the same detail request
     * with the same callback, so the whole screen is refilled from fresh data. The receiver is
     * registered in onCreateView and unregistered in onDestroyView.
     */
    public BroadcastReceiver orderItemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            newRequestTask()
                .request(orderRequest)
                .callback(detailCallback)
                .execute();
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception here, including one from a missing activity, is logged and swallowed, so
        // showing the progress indicator cannot stop the fragment from being created.
        try {
            getActivity().setProgressBarIndeterminateVisibility(Boolean.TRUE);
        } catch (Exception e) {
            Logger.error("OrderDetailFragment", e);
        }

    }

    @Override
    public String getPage() {
        return "OrderDetail";
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached by the fragment manager.
        View view = inflater.inflate(R.layout.fragment_orderdetail, null);
        setPageTitle(this.getString(R.string.orderdetail_title));
        // getArguments() must be non-null here. Without an "orderId" entry, orderId stays null and
        // every request below is built with null.
        if (this.getArguments().containsKey("orderId")) {
            this.orderId = this.getArguments().getString("orderId");
        }
        this.getArguments().getBoolean("root", false);
        this.loadingLayout = (LinearLayout)view.findViewById(R.id.ll_orderdetail_loading);
        this.orderIdText = (TextView)view.findViewById(R.id.tv_orderdetail_item_orderid);
        this.statusText = (TextView)view.findViewById(R.id.tv_orderdetail_status);
        this.orderTimeText = (TextView)view.findViewById(R.id.tv_orderdetail_order_time);
        this.timeLimitLabel = (TextView)view.findViewById(R.id.orderdetail_time_limit_tv);
        this.timeLimitText = (TextView)view.findViewById(R.id.tv_orderdetail_time_limit);
        this.timeLimitLayout = (RelativeLayout)view.findViewById(R.id.rt_orderdetail_time_limit);
        this.openInBrowserButton = view.findViewById(R.id.open_in_browser);
        this.fundInfoLayout = (LinearLayout)view.findViewById(R.id.lt_orderdetail_fund_info);
        this.totalAmountLayout = (RelativeLayout)view.findViewById(R.id.lt_orderdetail_total_amount);
        this.totalAmountText = (TextView)view.findViewById(R.id.tv_orderdetail_total_amount);
        this.loanAmountText = (TextView)view.findViewById(R.id.tv_orderdetail_loan_amount);
        this.productTotalPriceText = (TextView)view.findViewById(R.id.tv_orderdetail_product_total_price);
        this.logisticsPriceText = (TextView)view.findViewById(R.id.tv_orderdetail_logistics_price);
        this.discountAmtText = (TextView)view.findViewById(R.id.tv_orderdetail_discount_amt);
        this.promotionDiscountText = (TextView)view.findViewById(R.id.tv_orderdetail_promotion_discount_amt);
        this.escrowFeeText = (TextView)view.findViewById(R.id.tv_orderdetail_escrow_fee);
        this.showFundIcon = (ImageView)view.findViewById(R.id.iv_orderdetail_show_fund);

        RelativeLayout shippingInfoLayout = (RelativeLayout) view.findViewById(R.id.lt_orderdetail_shipping_info);
        this.shippingInfoView = (ViewGroup) view.findViewById(R.id.layout_shipping_info);

        this.buyerNameText = (TextView)view.findViewById(R.id.tv_orderdetail_buyer_name);
        this.buyerAddressText = (TextView)view.findViewById(R.id.tv_orderdetail_buyer_address);
        this.createTimeText = (TextView)view.findViewById(R.id.tv_orderdetail_create_time);
        this.payTimeText = (TextView)view.findViewById(R.id.tv_orderdetail_pay_time);
        this.productListLayout = (LinearLayout)view.findViewById(R.id.lv_order_detail_productlist);
        infoScrollView = (ScrollView)view.findViewById(R.id.order_detail_infor_sv);
        // The scroll view and the contact row stay hidden until DetailCallback receives a non-null
        // order.
        infoScrollView.setVisibility(View.GONE);

        contactBuyerLayout = view.findViewById(R.id.layout_contact_buyer);
        contactBuyerLayout.setVisibility(View.GONE);

        buyerLevelIcon = view.findViewById(R.id.iv_level);
        buyerCountryIcon = view.findViewById(R.id.iv_country);
        buyerNickText = view.findViewById(R.id.tv_buyername);
        nameEyeButton = (AppCompatImageButton) view.findViewById(R.id.btn_name_info_eye);
        copyOrderIdButton = view.findViewById(R.id.iv_copy_orderid);
        // This and the requests and presenters below must come after orderId is read, so that they
        // carry this order's ID.
        orderRequest = new OrderDetailRequest().setOrderId(orderId);
        detailCallback = new OrderDetailFragment.DetailCallback();
        dividerView = view.findViewById(R.id.divider_on_order_operation);
        operationView = new OrderOperationView(getActivity(), view, getPage());

        orderPresenter = new LogisticsTrackRequestBuilder().orderId(orderId).build();
        buyerInfoPresenter = new OrderShippingPresenter(getActivity(), this, view, orderId);
        logisticsRequest = new BuyerNickRequest(orderId);
        buyerNickPresenter = new BuyerNickPresenter(buyerNickText, nameEyeButton);
        // The order of these calls matters: the listeners dereference the views found above, and
        // productList must exist before the first callback clears it.
        bindClickListeners();
        initProductList();
        // First load; loadingLayout stays visible until DetailCallback's onSuccess or onError
        // hides it.
        newRequestTask()
            .request(orderRequest)
            .callback(detailCallback)
            .execute();

        // Pairs with the unregister in onDestroyView, so each created view holds exactly one
        // registration.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(orderItemReceiver, new IntentFilter("order item changed"));
        return view;
    }



    /**
     * Removes all old rows before adding new ones, so a refresh never duplicates rows; a null list
     * leaves the section empty.
     */
    public final void renderProductList() {
        productListLayout.removeAllViews();
        for (int i = 0; productList != null && i < productList.size(); i++) {
            OrderDetailProductView productView = new OrderDetailProductView(getContext());
            productView.bindProduct(productList.get(i));
            productListLayout.addView(productView);
        }
    }

    /**
     * Converts dp to pixels, rounded to the nearest whole pixel. With density 1.5, 10 dp gives 10
     * × 1.5 + 0.5 = 15.5, cast down to 15; 3 dp gives 4.5 + 0.5 = 5.
     */
    public final int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops any further onTick or onFinish calls after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDestroyView() {
        // Undoes the registration made in onCreateView for this view.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(orderItemReceiver);
        super.onDestroyView();

    }

    /**
     * Null gives an empty string. Otherwise the currency code and amount are passed to
     * CurrencyConstants to build a localized price string.
     */
    public final String formatMoney(Money money) {
        if (money == null) {
            return "";
        }
        return CurrencyConstants.getLocalPriceView(money.currencyCode, money.amount);
    }


    /**
     * DetailCallback later clears and refills this same instance rather than replacing it.
     */
    public final void initProductList() {
        productList = new ArrayList<>();
    }

    public final void bindClickListeners() {
        // The eye toggles the buyer name between the masked buyerNick and the plain name; the
        // selected state means the plain name is showing.
        nameEyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderDetail == null || orderDetail.orderBuyerInfoDO == null) {
                    return;
                }
                // Selected, so the plain name is hidden again by showing buyerNick.
                if (nameEyeButton.isSelected()) {
                    nameEyeButton.setSelected(false);
                    buyerNickText.setText(orderDetail.orderBuyerInfoDO.buyerNick);
                } else {
                    String plainBuyerNick = orderDetail.orderBuyerInfoDO.plainBuyerNick;
                    // The loaded detail has no plain name, so it is fetched with a
                    // BuyerNickRequest. buyerNickPresenter, built with the nickname text view and
                    // this button, handles the reply; the button state is not changed here.
                    if (TextUtils.isEmpty(plainBuyerNick)) {
                        if (logisticsRequest != null ) {
                            newRequestTask()
                                .request(logisticsRequest)
                                .callback(buyerNickPresenter)
                                .execute();
                        }
                    } else {
                        nameEyeButton.setSelected(true);
                        buyerNickText.setText(plainBuyerNick);
                    }
                }
            }
        });

        // Tapping the total row shows or hides the fund breakdown, and the arrow icon is switched
        // to match the new state.
        this.totalAmountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View v) {
                if (fundInfoLayout.getVisibility() == View.GONE) {
                    fundInfoLayout.setVisibility(View.VISIBLE);
                    showFundIcon.setImageResource(R.drawable.ic_show_up);
                } else {
                    fundInfoLayout.setVisibility(View.GONE);
                    showFundIcon.setImageResource(R.drawable.ic_show_down);
                }
            }
        });

        // Opens the shipping-detail screen with the order ID and the contact person, only when the
        // loaded order has a contact person.
        shippingInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobileOrderContactPersonVO contactPerson = orderDetail.getContactPerson();
                if(contactPerson != null) {
                    Intent intent = new Intent(requireActivity(), OrderShippingInfoDetailActivity.class);
                    intent.putExtra("extra_order_id", orderId);
                    intent.putExtra("extra_order_contact_person", contactPerson);
                    startActivity(intent);
                }
            }
        });

        openInBrowserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking failures are logged and ignored, so they never stop the page from
                // opening.
                try {
                    HashMap<String, String> ut_params = new HashMap<String, String>();
                    TrackUtil.trackCustomEvent(getActivity().getClass().getSimpleName(),
                            "DetailOpenByBrowser", ut_params);
                    TrackUtil.trackCustomEvent(getPage(), "OrderPCOperation", null);
                } catch (Exception e) {
                    Logger.error("OrderDetailFragment", e);
                }
                // The web order-detail address is built from orderId plus an opentype parameter
                // and opened through WebViewUtil.
                String url = "http://trade.marketplace.example/order_detail.htm?" +
                        "orderId=" + orderId + "&opentype=wvwebview";
                WebViewUtil.open(getContext(), url, false, null);
            }
        });

        contactBuyerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when a loaded order has a buyerAliid, which becomes the chat target
                // ID. Any failure while building the address or navigating is swallowed, so the
                // tap cannot crash the screen.
                if (orderDetail != null && orderDetail.buyerAliid != null) {
                    try {
                        Uri uri = Uri.parse("https://m.seller.marketplace.example/chat_page").buildUpon()
                                .appendQueryParameter("targettype", "11")
                                .appendQueryParameter("targetid", orderDetail.buyerAliid + "")
                                .appendQueryParameter("from", "order")
                                .build();
                        Nav.from(v.getContext()).toUri(uri);
                    } catch (Throwable throwable) {

                    }
                }
            }
        });

        copyOrderIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the ID of the loaded order, not the orderId argument, and confirms with a
                // toast. Nothing happens before a load or when that ID is empty.
                if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getOrderId())) {
                    OrderDialogHelper.copyText(getContext(), orderDetail.getOrderId());
                    ToastUtil.showText(getActivity(), getString(R.string.ae_copy_orderid_ok));
                }
            }
        });

    }

    /**
     * 刷新
     *
     * @param status
     * @param gmtOverTime
     */
    public final void updateTimeLimit(String status, String gmtOverTime) {
        // Any running timer is stopped and the block hidden first, so a null value or an unknown
        // status leaves nothing stale on screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        timeLimitLayout.setVisibility(View.GONE);
        // A null status or a null deadline leaves the block hidden, with no timer running.
        if (status == null || gmtOverTime == null) {
            return;
        }

        // Status matching ignores case; each of the seven known statuses picks its own label.
        if (status.equalsIgnoreCase(OrderGroup2OrderStatusMapping.PAYMENT_REQUIRED.getStatus())) {
            this.timeLimitLabel.setText(R.string.orderdetail_waitting_pay_time);
        } else if (status.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_BUYER_ACCEPT_GOODS.getStatus())) {
            this.timeLimitLabel.setText(R.string.orderdetail_waitting_accept_goods);
        } else if (status.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_SELLER_EXAMINE_MONEY.getStatus())) {
            this.timeLimitLabel.setText(R.string.orderdetail_wait_seller_examine_money);
        } else if (status.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_SELLER_FEEDBACK.getStatus())) {
            this.timeLimitLabel.setText(R.string.orderdetail_wait_seller_feedback);
        } else if (status.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_SELLER_SEND_GOODS.getStatus())) {
            this.timeLimitLabel.setText(R.string.orderdetail_wait_seller_send_goods);
        } else if (status.equalsIgnoreCase(OrderGroup2OrderStatusMapping.IN_CANCEL.getStatus())) {
            this.timeLimitLabel.setText(R.string.orderdetail_wait_in_cancel);
        } else if (status.equalsIgnoreCase(OrderGroup2OrderStatusMapping.ISSUE_ORDER.getStatus())) {
            this.timeLimitLabel.setText(R.string.orderdetail_wait_issue_order);
        } else {
            // Uuknown
            return;
        }

        // The value is gmtOverTime minus TIME_LIMIT; for example, "200000000" gives 200000000 −
        // 115200000 = 84800000 ms. A value that Long.valueOf cannot parse leaves timelimit at 0,
        // and start() then goes straight to onFinish.
        long timelimit = 0;
        try {
            timelimit = Long.valueOf(gmtOverTime) - TIME_LIMIT;
        } catch (Exception e) {
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 1000 ms; status is the method's parameter, captured here for use in
        // onFinish.
        countDownTimer = new CountDownTimer(timelimit,
                1000) {

            // When time runs out while the order waits for the seller to ship, the label becomes a
            // full-width, centred red banner with the timeout text, and the countdown text is
            // hidden. For any other status, the whole block is hidden.
            public void onFinish() {
                //卖家处理 超过倒计时的
                if (status.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_SELLER_SEND_GOODS.getStatus())) {
                    timeLimitText.setVisibility(View.GONE);
                    timeLimitLayout.setPadding(0, 0, 0, 0);
                    timeLimitLabel.setText(R.string.orderdetail_seller_send_goods_timeout);
                    timeLimitLabel.setGravity(Gravity.CENTER);
                    timeLimitLabel.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    timeLimitLabel.setBackgroundResource(R.color.timeout_red);
                    timeLimitLabel.setTextColor(getResources().getColor(R.color.timeout_text_red));
                    // Adds 10 dp of padding above and below the label, converted with dpToPx.
                    timeLimitLabel.setPadding(0, dpToPx(10f), 0, dpToPx(10f));
                } else {
                    timeLimitLayout.setVisibility(View.GONE);
                }
            }

            // The remaining milliseconds are split into days, hours, minutes and seconds on each
            // one-second tick.
            public void onTick(long millisUntilFinished) {
                // Example: 90061000 ms gives 90061 s, which formats as 01天 01小时 01分 01秒, that is,
                // 1 day, 1 hour, 1 minute and 1 second.
                long seconds = millisUntilFinished / 1000;
                String time = String.format(Locale.US, "%02d天 %02d小时 %02d分 %02d秒",
                        seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
                timeLimitText.setText(time);

                //小于1天，红色
                if(millisUntilFinished < 1000*60*60*24) {
                    // Applied once fewer than 86,400,000 ms (one day) remain.
                    timeLimitText.setTextColor(getResources().getColor(R.color.red_ff4747));
                }
            }
        }.start();
        // Shown only after a known status has started its timer.
        timeLimitLayout.setVisibility(View.VISIBLE);
    }

    /**
     * OrderDetail callback
     */
    public class DetailCallback extends SimpleCallback<MobileAeOrderDetailVO> {

        /**
         * Private, so only the enclosing fragment creates it, once per view in onCreateView.
         */
        private DetailCallback() {}

        /**
         * Fills the whole screen from one detail response. A null response is treated like
         * onError: the operation bar shows its error state and the divider and contact row are
         * hidden.
         */
        @Override
        public void onSuccess(MobileAeOrderDetailVO data, CloneableKvParam params) {
            // The loading overlay is hidden first, for both null and non-null data.
            loadingLayout.setVisibility(View.GONE);

            if (data != null) {
                // The send-goods time is handed over before the logistics request starts, so
                // buyerInfoPresenter already holds it when the tracking result arrives;
                // LogisticsListMapper turns that result into the list the presenter receives.
                gmtSendGoodsTime = data.getGmtSendGoodsTime();
                buyerInfoPresenter.setGmtSendGoodsTime(gmtSendGoodsTime);
                newRequestTask()
                        .request(orderPresenter)
                        .callbackWithMapper(buyerInfoPresenter, new LogisticsListMapper())
                        .execute();

                // The same list instance is refilled and redrawn. getProductList() must not return
                // null here, since addAll would throw.
                productList.clear();
                productList.addAll(data.getProductList());
                renderProductList();

                // Missing buyer info clears each icon and the nickname, so a refresh never keeps
                // values from an earlier response.
                if (data != null && data.orderBuyerInfoDO != null && !TextUtils.isEmpty(data.orderBuyerInfoDO.buyerLevel)) {
                    buyerLevelIcon.setImageResource(IconUtils.getLevelIcon(data.orderBuyerInfoDO.buyerLevel));
                } else {
                    buyerLevelIcon.setImageDrawable(null);
                }
                if (data != null && data.orderBuyerInfoDO != null && !TextUtils.isEmpty(data.orderBuyerInfoDO.buyerCountry)) {
                    buyerCountryIcon.setImageResource(IconUtils.getCountryIcon(data.orderBuyerInfoDO.buyerCountry));
                } else {
                    buyerCountryIcon.setImageDrawable(null);
                }
                if (data != null && data.orderBuyerInfoDO != null && !TextUtils.isEmpty(data.orderBuyerInfoDO.buyerNick)) {
                    buyerNickText.setText(data.orderBuyerInfoDO.buyerNick);
                } else {
                    buyerNickText.setText("");
                }
                // Reset to unselected because the masked buyerNick is what is shown now.
                nameEyeButton.setSelected(false);

                orderIdText.setText(data.getOrderId());
                statusText.setText(data.getShowStatus());
                // Restarts the countdown from this response's status and deadline, cancelling any
                // previous timer.
                updateTimeLimit(data.getStatus(), data.getGmtOverTime());
                orderTimeText.setText(DateFormatUtils.formatDate(data.getGmtCreate()));

                // Each fund field is set only when present; a missing one keeps whatever text the
                // view already had.
                if(data.getFundDetail() != null && data.getFundDetail().getOrderAmount() != null) {
                    totalAmountText.setText(formatMoney(data.getFundDetail().getOrderAmount()));
                }
                if(data.getFundDetail() != null && data.getFundDetail().getLoanAmount() != null) {
                    loanAmountText.setText(formatMoney(data.getFundDetail().getLoanAmount()));
                }
                if(data.getFundDetail() != null && data.getFundDetail().getTotalProductPrice() != null) {
                    productTotalPriceText.setText(formatMoney(data.getFundDetail().getTotalProductPrice()));
                }
                if(data.getFundDetail() != null && data.getFundDetail().getLogisticsPrice() != null) {
                    logisticsPriceText.setText(formatMoney(data.getFundDetail().getLogisticsPrice()));
                }
                if(data.getFundDetail() != null && data.getFundDetail().getDiscountAmt() != null) {
                    discountAmtText.setText(formatMoney(data.getFundDetail().getDiscountAmt()));
                }
                if(data.getFundDetail() != null && data.getFundDetail().getPromotionDiscountAmt() != null) {
                    promotionDiscountText.setText(formatMoney(data.getFundDetail().getPromotionDiscountAmt()));
                }
                if(data.getFundDetail() != null && data.getFundDetail().getEscrowFee() != null) {
                    escrowFeeText.setText(formatMoney(data.getFundDetail().getEscrowFee()));
                }
                if (data.getContactPerson() != null) {
                    buyerNameText.setText(data.getContactPerson().getContactPerson());
                    buyerAddressText.setText(data.getContactPerson().getFullAddress());
                }
                if (data.getGmtCreate() != null) {
                    createTimeText.setText(DateFormatUtils.formatDateTime(data.getGmtCreate()));
                }
                if (data.getGmtPayTime() != null) {
                    payTimeText.setText(DateFormatUtils.formatDateTime(data.getGmtPayTime()));
                }

                infoScrollView.setVisibility(View.VISIBLE);
                // Published only after the views are filled; from here on, the name, contact and
                // copy handlers can act.
                orderDetail = data;
                if (buyerNickPresenter != null) {
                    buyerNickPresenter.setOrderDetail(data);
                }

                // Input for the operation bar. buyerName is buyerAliid as a string, which becomes
                // "null" when buyerAliid is absent.
                OrderOperationView.OperationData operationData = new OrderOperationView.OperationData();
                operationData.buyerName = "" + data.buyerAliid;
                operationData.orderId = data.getOrderId();
                operationData.status = data.getOrderStatus();
                operationData.priceModifiable = data.showChangePrice;
                operationData.refundable = data.siriusOrder;
                operationData.quantity = data.remainingExtendConfirmTime;
                // refundAmount and refundCurrency come from orderAmount, while amount comes from
                // initOrderAmt; each is left unset when its source is missing.
                if (data.getFundDetail() != null && data.getFundDetail().getOrderAmount() != null) {
                    operationData.refundAmount = data.getFundDetail().getOrderAmount().amount;
                    operationData.refundCurrency = data.getFundDetail().getOrderAmount().currencyCode;
                }
                if (data.getFundDetail() != null && data.getFundDetail().initOrderAmt != null) {
                    String initCurrencyCode = data.getFundDetail().initOrderAmt.currencyCode;
                    operationData.amount = data.getFundDetail().initOrderAmt.amount;
                }
                operationView.bindOperation(operationData, null);
                // The divider and contact row appear only after a non-null response.
                dividerView.setVisibility(View.VISIBLE);
                contactBuyerLayout.setVisibility(View.VISIBLE);
            } else {
                operationView.bindDataError(null, null);
                dividerView.setVisibility(View.GONE);
                contactBuyerLayout.setVisibility(View.GONE);
            }
        }

        /**
         * After the base handling, shows the same error state as a null response. The scroll view
         * is left as it was, so it stays hidden if no load has succeeded yet.
         */
        @Override
        public void onError(MobileAeOrderDetailVO data, CloneableKvParam params) {
            super.onError(data, params);
            loadingLayout.setVisibility(View.GONE);
            operationView.bindDataError(null, null);
            dividerView.setVisibility(View.GONE);
            contactBuyerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mapper for the logistics request started in DetailCallback; it turns a tracking response
     * into its logistics list.
     */
    public class LogisticsListMapper implements ResultMapper<List<OrderLogisticsItemVO>, OrderLogisticsTrackList> {

        private LogisticsListMapper() {}

        /**
         * A null response, a null list and an empty list all give null, so the presenter receives
         * null whenever there is nothing to show, never an empty list.
         */
        @Override
        public List<OrderLogisticsItemVO> convert(OrderLogisticsTrackList from) {
            List<OrderLogisticsItemVO> resultList = null;
            if (from != null) {
                resultList = from.getLogisticsList();
            }

            if (resultList != null && resultList.size() > 0) {
                return resultList;
            } else {
                return null;
            }
        }
    }
}
