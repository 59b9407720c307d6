/*
 * Drives the one or two action buttons of an order screen, chosen from the order's status.
 * bindData compares OperationData.orderStatus with three status groups in turn and shows either
 * change price, extend receiving time, or the reject and accept cancellation pair. Any other
 * status, and any failed bind, hides the whole area. Click handlers open OrderDialogs with the
 * same OperationData and record a tracking event under pageName. The change price path first
 * fetches the order detail to fill in the initial amount and currency, and showError turns request
 * failures into a toast.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.seller.core.main.request.OrderDetailRequest;
import app.seller.core.main.util.TrackUtil;
import app.seller.core.main.view.base.bind.BaseBindView;
import app.seller.resources.shared.common.base.generated.AppResources;
import app.framework.core.base.ui.widget.dialog.progress.DialogHelper;
import app.framework.core.base.logging.util.LogUtil;

import com.alibaba.aliexpress.seller.utils.ToastUtil;
import com.alibaba.aliexpress.seller.view.mvp.common.CloneableKvParam;
import com.alibaba.aliexpress.seller.view.order.pojo.MobileAeOrderDetailVO;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderGroup2OrderStatusMapping;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderListResult;
import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class OrderOperationView extends BaseBindView<OrderOperationView.OperationData> {
    private static String TAG = "OrderOperationView";

    public View orderOperationLayout = null;
    public CardView operation1Layout = null;
    public TextView operation1Text = null;
    public CardView operation2Layout = null;
    public TextView operation2Text = null;

    private Activity activity;
    private String pageName;

    /**
     * Looks up all five views once from the given layout, so the layout must contain these ids.
     * bindData later only changes their visibility, text and listeners.
     */
    public OrderOperationView(Activity activity, View layout, String pageName) {
        this.activity = activity;
        this.pageName = pageName;
        orderOperationLayout = layout.findViewById(AppResources.IdResources.order_operation_layout);
        operation1Layout = (CardView)layout.findViewById(AppResources.IdResources.layout_operation1);
        operation1Text = (TextView)layout.findViewById(AppResources.IdResources.tv_operation1);
        operation2Layout = (CardView)layout.findViewById(AppResources.IdResources.layout_operation2);
        operation2Text = (TextView)layout.findViewById(AppResources.IdResources.tv_operation2);
    }

    /**
     * Builds a toast message of the form [api:code]message, followed on a new line by the JSON
     * form of result, or by nothing when result is null. Any exception while formatting or showing
     * it, such as one from a null response, is logged instead of thrown.
     */
    public static void showError(Activity activity, MtopResponse response, OrderListResult.OrderOperationResult result) {
        try {
            String resultStr = "";
            if (result != null) {
                resultStr = JSON.toJSONString(result);
            }
            String msg = "[" + response.getApi() + ":" + response.getRetCode() + "]" + response.getRetMsg() + "\n" + resultStr;
            ToastUtil.showLongToast(activity, msg, ToastUtil.ToastType.ERROR);
        } catch (Exception e) {
            LogUtil.error(TAG, e);
        }
    }

    @Override
    public void bindData(final OperationData data, CloneableKvParam params) {
        LogUtil.debug(TAG, "bindData");

        if (data.matchesStatus(OrderGroup2OrderStatusMapping.PAYMENT_REQUIRED) && data.canModifyPrice) {
            // 等待买家付款状态下，可以改价
            orderOperationLayout.setVisibility(View.VISIBLE);
            operation1Layout.setVisibility(View.VISIBLE);
            operation2Layout.setVisibility(View.GONE);

            operation1Text.setText(AppResources.StringResources.order_operation_change_price);
            operation1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The progress dialog stays up until one of the three callbacks below
                    // dismisses it.
                    final AlertDialog progressDialog = DialogHelper.show(activity);

                    // 改价
                    final OrderDetailRequest request = new OrderDetailRequest().setOrderId(data.orderId);
                    // The order detail is requested again at click time to read the initial order
                    // amount.
                    request.execute(new IRemoteBaseListener() {
                        @Override
                        public void onError(int code, MtopResponse mtopResponse, Object obj) {
                            DialogHelper.dismiss(progressDialog);
                            showError(activity, mtopResponse, null);
                        }

                        @Override
                        public void onSuccess(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                            // 获取订单信息，包括初始金额
                            try {
                                DialogHelper.dismiss(progressDialog);

                                // The response is read from request.result rather than from
                                // baseOutDo. If it is null or of another type, the exception is
                                // caught below and only logged, after the dialog has already been
                                // dismissed.
                                MobileAeOrderDetailVO result = (MobileAeOrderDetailVO) request.result;
                                if (result.getFundDetail() != null && result.getFundDetail().initOrderAmt != null) {
                                    // Amount and currency are written into the shared data object
                                    // before the dialog that reads them is opened.
                                    data.orderAmount = result.getFundDetail().initOrderAmt.amount;
                                    data.currencyCode = result.getFundDetail().initOrderAmt.currencyCode;
                                    OrderDialogs.showChangePriceDialog(activity, pageName, data);

                                    // 追踪改价事件
                                    TrackUtil.track(pageName, "ModifyPrice_Click", null, null);
                                } else {
                                    // Without an initial amount no dialog opens, and the toast
                                    // reports the api and return code instead.
                                    ToastUtil.showShortToast(activity, "no initOrderAmt returned [" +
                                                    mtopResponse.getApi() + ":" + mtopResponse.getRetCode() + "]" + mtopResponse.getRetMsg(),
                                            ToastUtil.ToastType.ERROR);
                                }
                            } catch (Exception e) {
                                LogUtil.error(TAG, e);
                            }
                        }

                        @Override
                        public void onSystemError(int code, MtopResponse mtopResponse, Object obj) {
                            DialogHelper.dismiss(progressDialog);
                            showError(activity, mtopResponse, null);
                        }
                    });
                }
            });
        } else if (data.matchesStatus(OrderGroup2OrderStatusMapping.WAIT_BUYER_ACCEPT_GOODS)) {
            // 等待买家收货状态下，可以延长时长
            orderOperationLayout.setVisibility(View.VISIBLE);
            operation1Layout.setVisibility(View.VISIBLE);
            operation2Layout.setVisibility(View.GONE);

            operation1Text.setText(AppResources.StringResources.order_operation_delay_accept_product);
            operation1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This branch is chosen from the status alone.
                    OrderDialogs.showDelayAcceptDialog(activity, pageName, data);

                    // 追踪延长收货事件
                    TrackUtil.track(pageName, "ExtendTime_Click", null, null);
                }
            });
        } else if (data.matchesStatus(OrderGroup2OrderStatusMapping.IN_CANCEL)) {
            // 买家申请取消订单状态下显示同意或拒绝取消两个选项
            orderOperationLayout.setVisibility(View.VISIBLE);
            operation1Layout.setVisibility(View.VISIBLE);
            operation2Layout.setVisibility(View.VISIBLE);

            // Each label must stay matched with its listener: the first layout carries the reject
            // label and reject dialog, the second the accept ones.
            operation1Text.setText(AppResources.StringResources.order_operation_cancel_order_disagree);
            operation2Text.setText(AppResources.StringResources.order_operation_cancel_order_agree);

            operation1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拒绝取消
                    OrderDialogs.showDisagreeCancelDialog(activity, pageName, data);

                    // 追踪拒绝取消事件
                    TrackUtil.track(pageName, "RejectCancellation_Click", null, null);
                }
            });

            operation2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 同意取消
                    OrderDialogs.showAgreeCancelDialog(activity, pageName, data);

                    // 追踪同意取消事件
                    TrackUtil.track(pageName, "AgreeCancellation_Click", null, null);
                }
            });
        } else {
            // 隐藏
            orderOperationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On a failed load the whole operation area is hidden, whatever was shown before.
     */
    @Override
    public void bindDataError(OperationData data, CloneableKvParam params) {
        LogUtil.debug(TAG, "bindDataError");
        orderOperationLayout.setVisibility(View.GONE);
    }

    /**
     * Carries the order fields that the buttons and dialogs need. orderAmount and currencyCode are
     * filled in by the change price click before its dialog opens, so the same instance is shared
     * with the dialogs.
     */
    public static class OperationData {
        public String orderId;
        public String orderStatus;
        public int itemCount;
        public boolean canModifyPrice;
        public boolean canExtendTime;

        public String priceLabel;
        public double priceValue;

        public String detailLabel;
        public double orderAmount;
        public String currencyCode;

        /**
         * Compares the group's status string with orderStatus using TextUtils.equals, so two null
         * values count as a match. A null group never matches.
         */
        public boolean matchesStatus(OrderGroup2OrderStatusMapping group) {
            if (group != null) {
                return TextUtils.equals(group.getStatus(), orderStatus);
            }
            return false;
        }
    }
}
