/*
 * Loads one order and fills a detail screen with it. onCreateView reads the order id and root flag
 * from the arguments, builds the detail, tracking and action objects from that id, and sends the
 * first detail request through the presenter. DetailCallback then fills every section, starts the
 * deadline countdown, asks for logistics tracking through ActionPresenter, and hands price and
 * status data to OrderOperationView. While the view exists, a local broadcast with action "order
 * item changed" re-sends the same request to the same callback. The countdown timer is the one
 * piece of long-lived state; it is cancelled before each new countdown and in onDestroy.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import shared.seller.app.core.request.TrackRequestBuilder;
import shared.seller.app.core.util.DensityUtil;
import shared.seller.app.core.util.IconUtil;
import shared.seller.app.core.util.NavUtil;
import shared.seller.app.core.util.StringUtil;
import shared.seller.app.core.util.TrackUtil;
import shared.seller.app.core.mvp.data.base.ResultCallback;
import shared.seller.app.core.mvp.data.base.TrackRequest;
import shared.seller.app.core.mvp.order.ActionPresenter;
import shared.seller.app.core.mvp.order.DateFormatUtil;
import shared.seller.app.core.mvp.order.DetailRequest;
import shared.seller.module.order.view.ui.res.AppResources;
import shared.platform.core.base.framework.log.LogUtil;
import shared.platform.core.base.framework.widget.toast.ToastUtil;

import com.alibaba.aliexpress.seller.utils.CurrencyConstants;
import com.alibaba.aliexpress.seller.view.mvp.AeBaseFragment;
import com.alibaba.aliexpress.seller.view.mvp.common.CloneableKvParam;
import com.alibaba.aliexpress.seller.view.mvp.common.SDataTransfer;
import com.alibaba.aliexpress.seller.view.order.adapter.OrderDetailProductView;
import com.alibaba.aliexpress.seller.view.order.pojo.MobileAeOrderDetailVO;
import com.alibaba.aliexpress.seller.view.order.pojo.MobileOrderProductVO;
import com.alibaba.aliexpress.seller.view.order.pojo.Money;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderGroup2OrderStatusMapping;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderLogisticsItemVO;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderLogisticsTrackList;
import com.global.seller.center.middleware.core.nav.Dragon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Most view fields are public and are set only in onCreateView. Any code that touches them before
 * the view is created sees null.
 */
public class OrderDetailFragment extends AeBaseFragment {

    private static final String TAG = "OrderDetailFragment";

    /**
     * Set only when the arguments contain "orderId", so it can stay null. The detail, tracking and
     * action requests are all built from it once, in onCreateView, so changing it later does not
     * retarget them.
     */
    private String orderId;

    public ScrollView infoScrollView;
    public LinearLayout loadingLayout;
    public TextView orderIdView;
    public TextView statusView;
    public RelativeLayout timeLimitContainer;
    public TextView countdownView;
    public TextView timeLimitTextView;
    public TextView orderTimeView;
    public LinearLayout fundInfoLayout;
    public RelativeLayout totalAmountLayout;
    public TextView totalAmountView;
    public TextView loanAmountView;
    public TextView productTotalView;
    public TextView logisticsPriceView;
    public TextView discountView;
    public TextView promotionDiscountView;
    public TextView escrowFeeView;
    public ImageView showFundIcon;
    public ImageView showShippingIcon;
    public RelativeLayout shippingInfoLayout;
    public RelativeLayout buyerInfoLayout;
    public TextView buyerNameView;
    public TextView buyerAddressView;
    public TextView buyerMobileView;
    public TextView buyerPhoneView;
    public TextView buyerZipcodeView;
    public TextView createTimeView;
    public TextView payTimeView;
    public LinearLayout productListLayout;

    /**
     * Created empty by initProductList before the first request. DetailCallback clears and refills
     * it on each load, and refreshProductList turns it into rows.
     */
    public List<MobileOrderProductVO> productList;

    /**
     * Stays null until a load returns non-null data. The contact and copy click handlers check it
     * for that reason.
     */
    public MobileAeOrderDetailVO orderDetail;

    /**
     * Copied from each loaded detail and passed on to actionPresenter.
     */
    private String gmtSendGoodsTime;

    /**
     * Only one countdown runs at a time. updateTimeLimit cancels the previous one before it starts
     * another, and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;

    private View openInBrowserView;

    private OrderOperationView operationView;

    private View contactBuyerLayout;

    private DetailRequest detailRequest;

    private TrackRequest trackRequest;

    private ActionPresenter actionPresenter;


    private ImageView buyerLevelIcon;
    private ImageView buyerCountryIcon;
    private TextView buyerNameTitleView;
    private View copyOrderIdIcon;

    /**
     * Becomes true when the "root" argument is true. Nothing in this class sets it back to false.
     */
    public boolean isRoot = false;

    private View operationDivider;

    /**
     * Re-sends the stored detailRequest to the same detailCallback, so a refresh redraws the
     * screen the same way the first load did. It depends on both fields being set before
     * registration in onCreateView. It is unregistered in onDestroyView, so it only fires while a
     * view exists.
     */
    private BroadcastReceiver orderChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getPresenter()
                    .request(detailRequest)
                    .bind(detailCallback)
                    .execute();
        }
    };

    /**
     * Created once per view and reused for the first load and for every broadcast-driven reload.
     */
    private DetailCallback detailCallback;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any exception from showing the activity's indeterminate progress is logged and
        // swallowed, so it cannot abort activity creation.
        try {
            getActivity().setProgressBarIndeterminateVisibility(true);
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(AppResources.LayoutResources.fragment_orderdetail, null);

        setTitle(getString(AppResources.StringResources.orderdetail_title));

        // getArguments() is dereferenced without a null check here and below, so the fragment must
        // be given an arguments bundle.
        if (getArguments().containsKey("orderId")) {
            orderId = getArguments().getString("orderId");
        }

        if (getArguments().getBoolean("root", false)) {
            isRoot = true;
        }

        loadingLayout = (LinearLayout) view.findViewById(AppResources.IdResources.ll_orderdetail_loading);
        orderIdView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_item_orderid);
        statusView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_status);
        orderTimeView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_order_time);
        timeLimitTextView = (TextView) view.findViewById(AppResources.IdResources.orderdetail_time_limit_tv);
        countdownView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_time_limit);
        timeLimitContainer = (RelativeLayout) view.findViewById(AppResources.IdResources.rt_orderdetail_time_limit);
        openInBrowserView = view.findViewById(AppResources.IdResources.open_in_browser);
        fundInfoLayout = (LinearLayout) view.findViewById(AppResources.IdResources.lt_orderdetail_fund_info);
        totalAmountLayout = (RelativeLayout) view.findViewById(AppResources.IdResources.lt_orderdetail_total_amount);
        totalAmountView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_total_amount);
        loanAmountView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_loan_amount);
        productTotalView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_product_total_price);
        logisticsPriceView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_logistics_price);
        discountView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_discount_amt);
        promotionDiscountView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_promotion_discount_amt);
        escrowFeeView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_escrow_fee);
        showFundIcon = (ImageView) view.findViewById(AppResources.IdResources.iv_orderdetail_show_fund);
        showShippingIcon = (ImageView) view.findViewById(AppResources.IdResources.iv_orderdetail_show_shipping_info);
        shippingInfoLayout = (RelativeLayout) view.findViewById(AppResources.IdResources.lt_orderdetail_shipping_info);
        buyerInfoLayout = (RelativeLayout) view.findViewById(AppResources.IdResources.lt_orderdetail_buyer_info);
        buyerNameView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_buyer_name);
        buyerAddressView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_buyer_address);
        buyerMobileView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_buyer_mobile);
        buyerPhoneView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_buyer_phone);
        buyerZipcodeView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_buyer_zipcode);
        createTimeView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_create_time);
        payTimeView = (TextView) view.findViewById(AppResources.IdResources.tv_orderdetail_pay_time);
        productListLayout = (LinearLayout) view.findViewById(AppResources.IdResources.lv_order_detail_productlist);
        infoScrollView = (ScrollView) view.findViewById(AppResources.IdResources.order_detail_infor_sv);
        // The details and the contact button stay hidden until DetailCallback receives non-null
        // data.
        infoScrollView.setVisibility(View.GONE);
        contactBuyerLayout = view.findViewById(AppResources.IdResources.layout_contact_buyer);
        contactBuyerLayout.setVisibility(View.GONE);

        buyerLevelIcon = (ImageView) view.findViewById(AppResources.IdResources.iv_level);
        buyerCountryIcon = (ImageView) view.findViewById(AppResources.IdResources.iv_country);
        buyerNameTitleView = (TextView) view.findViewById(AppResources.IdResources.tv_buyername);
        copyOrderIdIcon = view.findViewById(AppResources.IdResources.iv_copy_orderid);

        // The request and callback must exist before the first execute below and before the
        // receiver is registered, because both reuse these same instances.
        detailRequest = new DetailRequest()
                .withOrderId(orderId);

        detailCallback = new DetailCallback();

        operationDivider = view.findViewById(AppResources.IdResources.divider_on_order_operation);
        // OrderOperationView is given the root view and this screen's page name. It stays empty
        // until DetailCallback binds data into it.
        operationView = new OrderOperationView(getActivity(), view, getPage());

        trackRequest = new TrackRequestBuilder().withOrderId(orderId).build();

        // actionPresenter is the target that the tracking request is bound to in DetailCallback.
        // It also receives the send-goods time.
        actionPresenter = new ActionPresenter(getActivity(), this, view, orderId);

        bindClickListeners();

        initProductList();

        // This is the initial load. Its result or error arrives in detailCallback.
        getPresenter()
                .request(detailRequest)
                .bind(detailCallback)
                .execute();

        // Registered only after the first request has been sent, and paired with
        // unregisterReceiver in onDestroyView.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                orderChangedReceiver,
                new IntentFilter("order item changed")
        );

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so that it no longer ticks into this fragment's views after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super.onDestroyView so that no reload can start against a view being
        // torn down.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(orderChangedReceiver);
        super.onDestroyView();
    }

    /**
     * Always true; this screen never blocks back navigation.
     */
    public boolean isBackEnabled() {
        return true;
    }

    private void bindClickListeners() {
        // Toggles the fund breakdown pane. Any state other than GONE, including INVISIBLE, counts
        // as open and collapses it. The arrow icon is switched to match the new state.
        totalAmountLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public synchronized void onClick(View v) {
                if (fundInfoLayout.getVisibility() == View.GONE) {
                    fundInfoLayout.setVisibility(View.VISIBLE);
                    showFundIcon.setImageResource(AppResources.DrawableResources.ic_show_up);
                } else {
                    fundInfoLayout.setVisibility(View.GONE);
                    showFundIcon.setImageResource(AppResources.DrawableResources.ic_show_down);
                }
            }
        });

        // Works the same way as the fund toggle, applied to the buyer/shipping pane and its arrow.
        shippingInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public synchronized void onClick(View v) {
                if (buyerInfoLayout.getVisibility() == View.GONE) {
                    buyerInfoLayout.setVisibility(View.VISIBLE);
                    showShippingIcon.setImageResource(AppResources.DrawableResources.ic_show_up);
                } else {
                    buyerInfoLayout.setVisibility(View.GONE);
                    showShippingIcon.setImageResource(AppResources.DrawableResources.ic_show_down);
                }
            }
        });

        openInBrowserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tracking failures are logged and do not stop the browser from opening.
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    TrackUtil.trackEvent(OrderDetailFragment.this.getActivity().getClass().getSimpleName(), "DetailOpenByBrowser", map, null);
                    TrackUtil.trackEvent(getPage(), "OrderPCOperation", null, null);

                } catch (Exception e) {
                    LogUtil.logException(TAG, e);
                }
                // The URL is built by string concatenation from orderId. A null orderId therefore
                // appears as the text "null".
                String targetUrl = "http://trade.shop.example/order_detail.htm?orderId=" + orderId + "&opentype=wvwebview";
                NavUtil.openUrl(getContext(), targetUrl, false, null);
            }
        });
        contactBuyerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chat opens only after a successful load that carries a buyer id. The `+ ""`
                // turns that id into a query string value.
                if (orderDetail != null && orderDetail.buyerAliid != null) {
                    Dragon.navigation(view.getContext(), "http://native.m.zalnotra.com/chat_page")
                            .appendQueryParameter("targettype", "11")
                            .appendQueryParameter("targetid", orderDetail.buyerAliid + "")
                            .appendQueryParameter("from", "order")
                            .start();
                }
            }
        });

        copyOrderIdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a loaded detail has a non-empty order id. The toast is shown
                // only after the copy.
                if (orderDetail == null || TextUtils.isEmpty(orderDetail.getOrderId())) {
                    return;
                }
                DensityUtil.copyToClipboard(getContext(), orderDetail.getOrderId());
                ToastUtil.show(getActivity(), getString(AppResources.StringResources.ae_copy_orderid_ok));
            }
        });
    }

    /**
     * Picks a label for the statuses that carry a deadline, then counts down from a value derived
     * from gmtOverTime. Each accepted status sets a different label string; all of them share the
     * same countdown logic.
     */
    private void updateTimeLimit(final String status, final String gmtOverTime) {
        // Any running timer is stopped and timeLimitContainer hidden first, so a null status or
        // time, or a status not listed below, leaves nothing stale on screen. Statuses are compared
        // case-insensitively.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        timeLimitContainer.setVisibility(View.GONE);
        if (status == null || gmtOverTime == null) {
            return;
        } else if (status.equalsIgnoreCase(OrderGroup2OrderStatusMapping.PAYMENT_REQUIRED.getStatus())) {// 待付款
            timeLimitTextView.setText(AppResources.StringResources.orderdetail_waitting_pay_time);

        } else if (status.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_BUYER_ACCEPT_GOODS.getStatus())) {//待收货
            timeLimitTextView.setText(AppResources.StringResources.orderdetail_waitting_accept_goods);

        } else if (status.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_SELLER_EXAMINE_MONEY.getStatus())) {
            timeLimitTextView.setText(AppResources.StringResources.orderdetail_wait_seller_examine_money);

        } else if (status.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_SELLER_FEEDBACK.getStatus())) {//待评价
            timeLimitTextView.setText(AppResources.StringResources.orderdetail_wait_seller_feedback);

        } else if (status.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_SELLER_SEND_GOODS.getStatus())) {//待发货
            timeLimitTextView.setText(AppResources.StringResources.orderdetail_wait_seller_send_goods);

        } else if (status.equalsIgnoreCase(OrderGroup2OrderStatusMapping.IN_CANCEL.getStatus())) {//取消中
            timeLimitTextView.setText(AppResources.StringResources.orderdetail_wait_in_cancel);

        } else if (status.equalsIgnoreCase(OrderGroup2OrderStatusMapping.ISSUE_ORDER.getStatus())) {//需要介入
            timeLimitTextView.setText(AppResources.StringResources.orderdetail_wait_issue_order);

        } else {
            return;
        }
        // gmtOverTime is parsed as a long and 32 hours in milliseconds (115,200,000) is
        // subtracted. For example, "120000000" gives 4,800,000 ms, which is 1 h 20 min. If parsing
        // fails, the exception is ignored and timeLeft stays 0.
        long timeLeft = 0;
        long serverTime = 0;
        try {
            serverTime = Long.valueOf(gmtOverTime) - (32 * 3600 * 1000);
            timeLeft = serverTime;
        } catch (Exception e) {
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 1000 ms. With a duration of zero or less, CountDownTimer.start() calls
        // onFinish at once instead of ticking.
        countDownTimer = new CountDownTimer(timeLeft, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into days, hours, minutes and seconds. For example,
                // 90,061,000 ms gives 90,061 s, which prints as 01, 01, 01, 01 in the day, hour,
                // minute and second slots.
                long seconds = millisUntilFinished / 1000;
                String timeFormat = String.format(Locale.US, "%02d天 %02d小时 %02d分 %02d秒",
                        seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
                countdownView.setText(timeFormat);
                // Turns the text red once under 24 hours (86,400,000 ms) remain. Nothing in this
                // class sets the color back.
                if (millisUntilFinished < 24 * 3600 * 1000) {
                    countdownView.setTextColor(getResources().getColor(AppResources.ColorResources.red_ff4747));
                }
            }

            @Override
            public void onFinish() {
                // For the send-goods status, expiry hides the countdown and restyles the label as
                // a full-width centered timeout banner. For every other status, the whole block is
                // hidden.
                if (status.equalsIgnoreCase(OrderGroup2OrderStatusMapping.WAIT_SELLER_SEND_GOODS.getStatus())) {//待发货，倒计时情况特殊处理
                    countdownView.setVisibility(View.GONE);
                    timeLimitContainer.setPadding(0, 0, 0, 0);
                    timeLimitTextView.setText(AppResources.StringResources.orderdetail_seller_send_goods_timeout);
                    timeLimitTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                    timeLimitTextView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    timeLimitTextView.setBackgroundResource(AppResources.ColorResources.timeout_red);
                    timeLimitTextView.setTextColor(getResources().getColor(AppResources.ColorResources.timeout_text_red));
                    // Adds 10 dp of vertical padding, converted to pixels for the current screen
                    // density.
                    timeLimitTextView.setPadding(0, dpToPixels(10), 0, dpToPixels(10));
                } else {
                    timeLimitContainer.setVisibility(View.GONE);
                }
            }
        }.start();
        // Runs after start(). When start() has already called onFinish synchronously because the
        // duration was zero or less, this line runs after that call.
        timeLimitContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the detail result or error for both the first load and broadcast reloads. The
     * private constructor limits creation to this fragment.
     */
    public class DetailCallback extends ResultCallback<MobileAeOrderDetailVO> {

        private DetailCallback() {
        }

        @Override
        public void bindData(MobileAeOrderDetailVO data, CloneableKvParam page) {
            // The loading view is hidden whether or not data arrived.
            loadingLayout.setVisibility(View.GONE);
            if (data != null) {
                // gmtSendGoodsTime
                gmtSendGoodsTime = data.getGmtSendGoodsTime();
                // Set before the tracking request below is bound to actionPresenter.
                // LogisticsTransfer converts that request's response first.
                actionPresenter.setSendGoodsTime(gmtSendGoodsTime);

                // track
                getPresenter()
                        .request(trackRequest)
                        .bindWithTransfer(actionPresenter, new LogisticsTransfer())
                        .execute();

                // addAll throws NullPointerException on a null collection, so getProductList()
                // must return a list, possibly empty.
                productList.clear();
                productList.addAll(data.getProductList());
                refreshProductList();

                // Each buyer header field is cleared when its value is missing, so a reload never
                // leaves an earlier buyer's icon or nickname on screen.
                if (data.orderBuyerInfoDO != null && !TextUtils.isEmpty(data.orderBuyerInfoDO.buyerLevel)) {
                    buyerLevelIcon.setImageResource(IconUtil.getLevelIconRes(data.orderBuyerInfoDO.buyerLevel));
                } else {
                    buyerLevelIcon.setImageDrawable(null);
                }

                if (data.orderBuyerInfoDO != null && !TextUtils.isEmpty(data.orderBuyerInfoDO.buyerCountry)) {
                    buyerCountryIcon.setImageResource(IconUtil.getCountryIconRes(data.orderBuyerInfoDO.buyerCountry));
                } else {
                    buyerCountryIcon.setImageDrawable(null);
                }
                if (data.orderBuyerInfoDO != null && !TextUtils.isEmpty(data.orderBuyerInfoDO.buyerNick)) {
                    buyerNameTitleView.setText(data.orderBuyerInfoDO.buyerNick);
                } else {
                    buyerNameTitleView.setText("");
                }

                orderIdView.setText(data.getOrderId());
                statusView.setText(data.getShowStatus());

                // Uses the raw status code and deadline string, not the display status shown
                // above.
                updateTimeLimit(data.getStatus(), data.getGmtOverTime());

                orderTimeView.setText(DateFormatUtil.formatOrderTime(data.getGmtCreate()));

                // Each fund amount is written only when present. A missing amount leaves whatever
                // text the view already had.
                if (data.getFundDetail() != null && data.getFundDetail().getOrderAmount() != null) {
                    totalAmountView.setText(formatPrice(data.getFundDetail().getOrderAmount()));
                }

                if (data.getFundDetail() != null && data.getFundDetail().getLoanAmount() != null) {
                    loanAmountView.setText(formatPrice(data.getFundDetail().getLoanAmount()));
                }
                if (data.getFundDetail() != null && data.getFundDetail().getTotalProductPrice() != null) {
                    productTotalView.setText(formatPrice(data.getFundDetail().getTotalProductPrice()));
                }
                if (data.getFundDetail() != null && data.getFundDetail().getLogisticsPrice() != null) {
                    logisticsPriceView.setText(formatPrice(data.getFundDetail().getLogisticsPrice()));
                }
                if (data.getFundDetail() != null && data.getFundDetail().getDiscountAmt() != null) {
                    discountView.setText(formatPrice(data.getFundDetail().getDiscountAmt()));
                }
                if (data.getFundDetail() != null && data.getFundDetail().getPromotionDiscountAmt() != null) {
                    promotionDiscountView.setText(formatPrice(data.getFundDetail().getPromotionDiscountAmt()));
                }
                if (data.getFundDetail() != null && data.getFundDetail().getEscrowFee() != null) {
                    escrowFeeView.setText(formatPrice(data.getFundDetail().getEscrowFee()));
                }

                if (data.getContactPerson() != null) {
                    buyerNameView.setText(data.getContactPerson().getContactPerson());

                    buyerAddressView.setText(data.getContactPerson().getAddress());
                    // Collects ", city", ", province" and ", country", skipping empty parts. For
                    // example, address "A", address2 "B", city "C", empty province and country "D"
                    // produce "A B, C, D".
                    StringBuilder addressBuider = new StringBuilder();
                    if (!StringUtil.isEmpty(data.getContactPerson().getCity())) {
                        addressBuider.append(", " + data.getContactPerson().getCity());
                    }
                    if (!StringUtil.isEmpty(data.getContactPerson().getProvince())) {
                        addressBuider.append(", " + data.getContactPerson().getProvince());
                    }
                    if (!StringUtil.isEmpty(data.getContactPerson().getCountry())) {
                        addressBuider.append(", " + data.getContactPerson().getCountry());
                    }
                    // address2 is checked only for null, so an empty address2 still adds a space
                    // after the address.
                    if (data.getContactPerson().getAddress2() != null) {
                        buyerAddressView.setText(data.getContactPerson().getAddress() + " " + data.getContactPerson().getAddress2() + addressBuider);
                    } else {
                        buyerAddressView.setText(data.getContactPerson().getAddress() + addressBuider);
                    }
                    buyerMobileView.setText(data.getContactPerson().getMobilePhone());
                    buyerPhoneView.setText(data.getContactPerson().getPhone());
                    buyerZipcodeView.setText(data.getContactPerson().getZip());
                }

                if (data.getGmtCreate() != null) {
                    createTimeView.setText(DateFormatUtil.formatDateTime(data.getGmtCreate()));
                }
                if (data.getGmtPayTime() != null) {
                    payTimeView.setText(DateFormatUtil.formatDateTime(data.getGmtPayTime()));
                }

                // The details appear only after every field above has been filled.
                infoScrollView.setVisibility(View.VISIBLE);

                // Assigned after the views are filled. From this point the contact and copy
                // handlers act on this order.
                orderDetail = data;

                // Price value and label come from the order amount; currency code and amount come
                // from initOrderAmt. Each pair is left unset when its source is missing.
                OrderOperationView.OperationData operationData = new OrderOperationView.OperationData();
                operationData.detailLabel = data.buyerAliid;
                operationData.orderId = data.getOrderId();
                operationData.orderStatus = data.getOrderStatus();
                operationData.canModifyPrice = data.showChangePrice;
                operationData.canExtendTime = data.siriusOrder;
                if (data.getFundDetail() != null && data.getFundDetail().getOrderAmount() != null) {
                    operationData.priceValue = data.getFundDetail().getOrderAmount().amount;
                    operationData.priceLabel = data.getFundDetail().getOrderAmount().currencyCode;
                }
                if (data.getFundDetail() != null && data.getFundDetail().initOrderAmt != null) {
                    operationData.currencyCode = data.getFundDetail().initOrderAmt.currencyCode;
                    operationData.orderAmount = data.getFundDetail().initOrderAmt.amount;
                }
                operationView.bindData(operationData, null);
                operationDivider.setVisibility(View.VISIBLE);
                contactBuyerLayout.setVisibility(View.VISIBLE);

            } else {
                // Null data is handled like an error, except that super.bindDataError is not
                // called. The scroll view keeps whatever visibility it had.
                operationView.bindDataError(null, null);
                operationDivider.setVisibility(View.GONE);
                contactBuyerLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void bindDataError(MobileAeOrderDetailVO data, CloneableKvParam page) {
            // Base handling runs first, then this screen hides the operation bar, its divider and
            // the contact button.
            super.bindDataError(data, page);
            loadingLayout.setVisibility(View.GONE);
            operationView.bindDataError(null, null);
            operationDivider.setVisibility(View.GONE);
            contactBuyerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Converts the tracking response into the item list that actionPresenter receives. A null
     * response, a null list and an empty list all come back as null, so consumers get a single "no
     * logistics" value.
     */
    public class LogisticsTransfer implements SDataTransfer<List<OrderLogisticsItemVO>, OrderLogisticsTrackList> {

        private LogisticsTransfer() {
        }

        @Override
        public List<OrderLogisticsItemVO> transfer(OrderLogisticsTrackList data) {
            List<OrderLogisticsItemVO> list = data != null ? data.getLogisticsList() : null;
            if (list != null && list.size() > 0) {
                return list;
            }
            return null;
        }
    }

    /**
     * Rebuilds the product rows from scratch: all old rows are removed, then one
     * OrderDetailProductView is added per product, in list order. A null list leaves the layout
     * empty.
     */
    private void refreshProductList() {
        productListLayout.removeAllViews();
        for (int i = 0; productList != null && i < productList.size(); i++) {

            OrderDetailProductView orderDetailProductView = new OrderDetailProductView(getContext());
            orderDetailProductView.bindData(productList.get(i));

            productListLayout.addView(orderDetailProductView);
        }
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28 px.
     */
    private int dpToPixels(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returns an empty string for a null amount. Otherwise CurrencyConstants formats the amount
     * with its currency code.
     */
    private String formatPrice(Money money) {
        if (money == null) {
            return "";
        }
        return CurrencyConstants.getLocalPriceView(money.currencyCode, money.amount);
    }

    private void initProductList() {
        productList = new ArrayList<>();
    }

    /**
     * Sizes a ListView to show every item without scrolling. Each adapter item is measured with
     * unconstrained specs (measure(0, 0)), and count minus one dividers are added. For example, 3
     * items of 100 px with a 2 px divider give 304 px. A null adapter leaves the height unchanged,
     * and null items add no height.
     */
    public void fitListViewToContent(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        if (mAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View listItem = mAdapter.getView(i, null, listView);
            if (listItem == null) {
                continue;
            }
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (mAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    @Override
    public String getPage() {
        return "OrderDetail";
    }
}
