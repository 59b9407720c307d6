/*
 * Shows up to two action buttons for an order, chosen by the order's status string, and wires each
 * button to a dialog in OrderDialogs plus a click-tracking event. bindData fills the buttons from
 * an OperationData, and bindDataError hides the whole operation area. The change-price path first
 * fetches the order detail over the network behind a loading dialog. It copies the initial order
 * amount and currency into the same OperationData object, then opens the price dialog with it.
 * Failure callbacks share showErrorToast to report the response's API, code and message.
 */
package com.bralelix.seller.android.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.mvp.common.CloneableKvParam;
import com.bralelix.seller.android.order.pojo.MobileAeOrderDetailVO;
import com.bralelix.seller.android.order.pojo.OrderGroup2OrderStatusMapping;
import com.bralelix.seller.android.order.pojo.OrderListResult;
import com.bralelix.seller.android.order.utils.ToastUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import lib.framework.app.core.support.log.Logger;
import platform.core.android.framework.ui.widget.dialog.progress.LoadingDialogHelper;
import platform.seller.global.order.module.base.view.BaseDataView;
import platform.seller.global.order.module.netscene.OrderDetailNetScene;
import platform.seller.global.order.module.util.OrderOpTracker;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class OrderOperationView extends BaseDataView<OrderOperationView.OperationData> {

    public static String TAG = "OrderOperationView";

    public Activity activity = null;
    public String page = null;

    public View operationLayout = null;
    public CardView operation1Layout = null;
    public TextView operation1Text = null;
    public CardView operation2Layout = null;
    public TextView operation2Text = null;


    /**
     * Order values handed to the dialogs; click listeners capture the same instance, so fields
     * written later, such as amount and currency on the price path, are what the dialog receives.
     */
    public static class OperationData {
        public boolean priceModifiable = false;
        public double amount = 0;
        public String currency = null;
        public boolean refundable = false;
        public double refundAmount = 0;
        public String refundCurrency = null;
        public int quantity = 0;

        public String status = null;
        public String orderId = null;
        public String buyerName = null;

        /**
         * TextUtils.equals treats two nulls as equal, so a mapping whose status string is null
         * matches a null status; a null mapping always gives false.
         */
        public boolean hasStatus(OrderGroup2OrderStatusMapping expectStatus) {
            if (expectStatus != null) {
                return TextUtils.equals(expectStatus.getStatus(), status);
            }
            return false;
        }
    }

    /**
     * Looks up all five views once from rootView; bindData and bindDataError assume every id was
     * found.
     */
    public OrderOperationView(Activity activity, View rootView, String page) {
        this.activity = activity;
        this.page = page;

        operationLayout = rootView.findViewById(R.id.order_operation_layout);
        operation1Layout = rootView.findViewById(R.id.layout_operation1);
        operation1Text = rootView.findViewById(R.id.tv_operation1);
        operation2Layout = rootView.findViewById(R.id.layout_operation2);
        operation2Text = rootView.findViewById(R.id.tv_operation2);
    }

    @Override
    public void bindDataError(OperationData data, CloneableKvParam params) {
        Logger.debug(TAG, "bindDataError");
        operationLayout.setVisibility(View.GONE);
    }

    @Override
    public void bindData(OperationData data, CloneableKvParam args) {
        Logger.debug(TAG, "bindData");

        // Branches are tried in order and only the first match is shown; an order needing payment
        // whose price cannot be modified falls through to the remaining status checks.
        if (data.hasStatus(OrderGroup2OrderStatusMapping.PAYMENT_REQUIRED) && data.priceModifiable) {
            operationLayout.setVisibility(View.VISIBLE);

            operation1Layout.setVisibility(View.VISIBLE);
            // The second button is hidden explicitly so that an earlier IN_CANCEL bind that showed
            // it does not leave it visible.
            operation2Layout.setVisibility(View.GONE);

            operation1Text.setText(R.string.order_operation_change_price);

            // Listeners are replaced on each bind, so a click always acts on the data from the
            // latest bind.
            operation1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading dialog is dismissed in each of the three callbacks, so it closes
                    // whether the request succeeds, fails or hits a system error.
                    final AlertDialog dlg = LoadingDialogHelper.show(activity);

                    final OrderDetailNetScene belveRel = new OrderDetailNetScene();
                    belveRel.setOrderId(data.orderId);
                    belveRel.request(new IRemoteBaseListener() {
                        @Override
                        public void onError(int requestType, MtopResponse response, Object requestContext) {
                            LoadingDialogHelper.dismiss(dlg);

                            showErrorToast(activity, response, null);
                        }

                        @Override
                        public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
                            try {
                                LoadingDialogHelper.dismiss(dlg);

                                // The detail is read from the net scene's result field, not from
                                // outDo.
                                MobileAeOrderDetailVO detailVO = belveRel.result;
                                if (detailVO.getFundDetail() != null && detailVO.getFundDetail().initOrderAmt != null) {
                                    String orderId = data.orderId;
                                    // Overwrites the captured data so the change-price dialog
                                    // starts from the order's initial amount and currency.
                                    data.amount = detailVO.getFundDetail().initOrderAmt.amount;
                                    data.currency = detailVO.getFundDetail().initOrderAmt.currencyCode;

                                    OrderDialogs.showChangePriceDialog(activity, page, data);
                                    OrderOpTracker.trackClick(page, "ModifyPrice_Click", null, null);
                                } else {
                                    // Without an initial amount no dialog opens; the toast shows
                                    // the API, return code and message instead.
                                    ToastUtil.showShortToast(activity, "no initOrderAmt returned [" + response.getApi() + ":" + response.getRetCode() + "]" + response.getRetMsg(), ToastUtil.ToastType.ERROR);
                                }
                            } catch (Exception ex) {
                                // Exceptions from the dialog or tracking are only logged; the
                                // loading dialog was already dismissed as the first step in the
                                // try.
                                Logger.error(TAG, ex);
                            }
                        }

                        @Override
                        public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
                            LoadingDialogHelper.dismiss(dlg);

                            showErrorToast(activity, response, null);
                        }
                    });
                }
            });
        } else if (data.hasStatus(OrderGroup2OrderStatusMapping.WAIT_BUYER_ACCEPT_GOODS)) {
            operationLayout.setVisibility(View.VISIBLE);

            operation1Layout.setVisibility(View.VISIBLE);
            operation2Layout.setVisibility(View.GONE);

            operation1Text.setText(R.string.order_operation_delay_accept_product);

            operation1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDialogs.showDelayAcceptDialog(activity, page, data);
                    OrderOpTracker.trackClick(page, "ExtendTime_Click", null, null);
                }
            });
        } else if (data.hasStatus(OrderGroup2OrderStatusMapping.IN_CANCEL)) {
            operationLayout.setVisibility(View.VISIBLE);

            operation1Layout.setVisibility(View.VISIBLE);
            // Cancellation requests show both buttons: the first rejects the cancellation and the
            // second agrees to it.
            operation2Layout.setVisibility(View.VISIBLE);

            operation1Text.setText(R.string.order_operation_cancel_order_disagree);
            operation2Text.setText(R.string.order_operation_cancel_order_agree);

            operation1Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDialogs.showDisagreeCancelDialog(activity, page, data);
                    OrderOpTracker.trackClick(page, "RejectCancellation_Click", null, null);
                }
            });

            operation2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderDialogs.showAgreeCancelDialog(activity, page, data);
                    OrderOpTracker.trackClick(page, "AgreeCancellation_Click", null, null);
                }
            });
        } else {
            // Any other status, including a null one, hides the whole area.
            operationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds "[api:code]message", then a newline, then result serialized as JSON; when result is
     * null nothing follows the newline. Any exception while formatting or toasting is logged
     * instead of thrown.
     */
    public static void showErrorToast(Activity activity, MtopResponse response, OrderListResult.OrderOperationResult result) {
        try {
            String msg = "";
            if (result != null) {
                msg = JSON.toJSONString(result);
            }

            ToastUtil.showLongToast(activity, "[" + response.getApi() + ":" + response.getRetCode() + "]" + response.getRetMsg() + "\n" + msg, ToastUtil.ToastType.ERROR);
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
    }
}
