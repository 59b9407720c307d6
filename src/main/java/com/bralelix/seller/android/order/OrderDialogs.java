/*
 * Builds four seller order-operation dialogs: changing an order's price, extending the buyer's
 * receipt time, agreeing to a cancellation and refusing one. Each show method inflates a layout,
 * wires text watchers that enable the OK button only for acceptable input, and runs one network
 * scene when OK is clicked. The flow is the same in all four: track the click, show a loading
 * dialog, and execute the scene. On success each shows a toast and calls notifyOrderChanged, and
 * on failure each passes the response to OrderOperationView.showErrorToast. The only state shared
 * between dialogs is the log tag; everything else is captured per call by anonymous listeners.
 */
package com.bralelix.seller.android.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.pojo.OrderListResult;
import com.alibaba.aliexpress.seller.utils.CurrencyConstants;
import com.bralelix.seller.android.order.utils.ToastUtil;
import com.bralelix.seller.user.service.IUserService;
import com.bralelix.seller.user.service.pojo.LoginInfo;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import appcontext.AppContextHolder;
import lib.framework.app.core.support.log.Logger;
import app.utils.NumberUtils;
import platform.core.android.framework.ui.widget.dialog.progress.LoadingDialogHelper;
import lib.seller.order.module.operation.netscene.AgreeCancelOrderNetScene;
import lib.seller.order.module.operation.netscene.ChangeOrderPriceNetScene;
import lib.seller.order.module.operation.netscene.DelayAcceptOrderNetScene;
import lib.seller.order.module.operation.netscene.DisagreeCancelOrderNetScene;
import lib.seller.order.module.operation.netscene.OrderProfitNetScene;
import lib.seller.order.module.operation.util.ChineseTextChecker;
import common.seller.order.module.core.util.OrderDialogHelper;
import platform.seller.global.order.module.util.OrderOpTracker;
import app.module.ServiceLocator;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Every member is static, and each show call builds a fresh AlertDialog, so two calls produce two
 * independent dialogs with their own listeners.
 */
public class OrderDialogs {

    /**
     * The field is public and not final, and getLogTag reads it on each call, so reassigning it
     * changes the tag used by every later log from this class.
     */
    public static String logTag = "OrderDialogs";

    public static String getLogTag() {
        return logTag;
    }

    /**
     *  notify order item changed
     */
    public static void notifyOrderChanged(String orderId) {
        // Every call schedules its own delayed broadcast, so two calls in quick succession deliver
        // two broadcasts about two seconds later.
        sendOrderChangedDelayed(orderId);
    }

    /**
     * A new Handler bound to the main looper is made per call, so the broadcast runs on the main
     * thread whichever thread calls this. The intent carries only its action string, so receivers
     * learn that something changed but not which order.
     */
    public static void sendOrderChangedDelayed(String orderId) {
        // broadcast after 2 seconds
        (new Handler(Looper.getMainLooper())).postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalBroadcastManager.getInstance(AppContextHolder.getContext())
                        .sendBroadcast(new Intent("order item changed"));
            }
        }, 2 * 1000);
    }

    /**
     * 修改价格
     */
    public static void showChangePriceDialog(final Activity hostActivity, final String trackId, final OrderOperationView.OperationData operationData) {
        // Any exception thrown while building or showing the dialog is caught by the outer catch
        // and logged, and no dialog appears.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
            // The refundable flag chooses between the two layouts, and every view looked up below
            // must exist in both of them.
            final View changePriceView = View.inflate(hostActivity, operationData.refundable ? R.layout.dlg_order_opt_change_price : R.layout.dlg_order_opt_change_price_old, null);
            final TextView tvOldPrice = changePriceView.findViewById(R.id.tv_oldprice);
            final TextView tvTipsOldOrder = changePriceView.findViewById(R.id.tv_tips_oldorder);
            final TextView tvTips1Price = changePriceView.findViewById(R.id.tv_tips1);
            final TextView tvTips2Price = changePriceView.findViewById(R.id.tv_tips2);
            final EditText etNewPrice = changePriceView.findViewById(R.id.et_new_price);

            final TextView tvCurrencyFront = changePriceView.findViewById(R.id.tv_new_price_currency_front);
            final TextView tvCurrencyBack = changePriceView.findViewById(R.id.tv_new_price_currency_back);

            final EditText etMemoPrice = changePriceView.findViewById(R.id.et_memo);
            final TextView tvTipsMemo = changePriceView.findViewById(R.id.tv_tips_memo);

            final TextView tvProfit = changePriceView.findViewById(R.id.tv_profit);

            final ProgressBar pb = changePriceView.findViewById(R.id.pb);

            final View btnDlgOk = changePriceView.findViewById(R.id.btn_ok);

            // The old-order tip and the two price tips are shown only for non-refundable orders.
            tvTipsOldOrder.setVisibility(operationData.refundable ? View.GONE : View.VISIBLE);

            // OK stays disabled until validate, run from a text watcher, finds both a price and an
            // acceptable memo.
            btnDlgOk.setEnabled(false);

            builder.setView(changePriceView);

            tvTips1Price.setVisibility(operationData.refundable ? View.GONE : View.VISIBLE);
            tvTips2Price.setVisibility(operationData.refundable ? View.GONE : View.VISIBLE);
            pb.setVisibility(View.GONE);
            tvTipsMemo.setVisibility(View.GONE);

            // The current price shown is refundAmount in refundCurrency, and the same currency
            // supplies the symbol on both sides of the input.
            tvOldPrice.setText(CurrencyConstants.getLocalPriceView(operationData.refundCurrency, operationData.refundAmount));

            tvCurrencyFront.setText(CurrencyConstants.getCurrencySymbolByCode(operationData.refundCurrency));
            tvCurrencyBack.setText(CurrencyConstants.getCurrencySymbolByCode(operationData.refundCurrency));

            // Only one of the two symbol views is visible. A currency whose constants say the
            // symbol goes after the amount uses the back view, and an unknown currency (null
            // constants) falls back to the front view.
            CurrencyConstants constants = CurrencyConstants.getCurrencyConstantsByValue(operationData.refundCurrency);
            if (constants != null && !constants.isSymbolFront()) {
                tvCurrencyFront.setVisibility(View.GONE);
                tvCurrencyBack.setVisibility(View.VISIBLE);
            } else {
                tvCurrencyFront.setVisibility(View.VISIBLE);
                tvCurrencyBack.setVisibility(View.GONE);
            }

            etNewPrice.requestFocus();

            // Action
            final ValidationAction validationAction = new ValidationAction() {
                @Override
                public void validate() {
                    String msg;
                    String memo = etMemoPrice.getText().toString().trim();
                    boolean msgHasChinese = ChineseTextChecker.containsChinese(memo);
                    // For example, price "12" with memo "  " trims to an empty memo, so OK is
                    // disabled. Price "12" with memo "wrong size" enables OK, unless
                    // ChineseTextChecker.containsChinese reports true for the memo.
                    boolean enabled = !TextUtils.isEmpty(etNewPrice.getText().toString().trim()) && !TextUtils.isEmpty(memo) && !msgHasChinese;
                    btnDlgOk.setEnabled(enabled);

                    // Memo tips are rewritten only when showError is set. Price edits therefore
                    // leave any memo tip that is already showing unchanged.
                    if (showError) {
                        // An empty memo takes priority over the language check, and an acceptable
                        // memo gives an empty message, which the next line turns into a hidden
                        // tip.
                        msg = TextUtils.isEmpty(memo) ? hostActivity.getString(R.string.order_opt_reason_err_msg) : (msgHasChinese ? hostActivity.getString(R.string.order_opt_no_chinese) : "");
                        tvTipsMemo.setText(msg);
                        tvTipsMemo.setVisibility(TextUtils.isEmpty(tvTipsMemo.getText()) ? View.GONE : View.VISIBLE);
                    }
                }
            };

            // calc profit
            final CountDownTimer countDown = new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    try {
                        String price = etNewPrice.getText().toString().trim();
                        // An empty price sends no request. The profit view keeps the empty text
                        // the watcher set.
                        if (TextUtils.isEmpty(price)) {
                            return;
                        }
                        // The parse result is discarded. Non-numeric text such as "1,5" makes
                        // Double.valueOf throw, the catch below logs it, and the progress bar,
                        // setParams and execute never run.
                        Double.valueOf(price).doubleValue();// 验证输入是数字
                        pb.setVisibility(View.VISIBLE);
                        tvProfit.setText("");
                        // Each debounce firing builds a new scene, so a response from an earlier
                        // request can still arrive and write into tvProfit.
                        final OrderProfitNetScene belveRel = new OrderProfitNetScene();
                        belveRel.setParams(operationData.buyerName, operationData.orderId, price);
                        belveRel.execute(new IRemoteBaseListener() {
                            @Override
                            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object jsonData) {
                                try {
                                    pb.setVisibility(View.GONE);
                                    boolean isSuccess = false;
                                    try {
                                        // Success requires the scene's parsed result to exist and
                                        // report success. Any other outcome makes the code below
                                        // write "-".
                                        isSuccess = (belveRel != null && belveRel.result != null && belveRel.result.success);
                                        if (isSuccess) {
                                            OrderListResult.Profit profit = belveRel.result;
                                            if (profit != null && profit.success) {
                                                OrderListResult.ProfitAmount profitAmount = profit.ret;
                                                // Exceptions thrown while reading the amount are
                                                // caught by the inner catch. isSuccess keeps the
                                                // value it had when the exception occurred.
                                                String profitView = CurrencyConstants.getLocalPriceView(profitAmount.currencyCode, profitAmount.amount);
                                                tvProfit.setText(profitView);
                                            } else {
                                                isSuccess = false;
                                            }
                                        }

                                    } catch (Exception ex) {
                                        Logger.logException(getLogTag(), ex);
                                    }
                                    if (!isSuccess) {
                                        tvProfit.setText("-");
                                    }

                                } catch (Exception e) {
                                    Logger.logException(getLogTag(), e);
                                }
                            }

                            @Override
                            public void onError(int i, MtopResponse mtopResponse, Object jsonData) {
                                // Both failure callbacks hide the spinner and show "-", matching
                                // the failure case of onSuccess.
                                pb.setVisibility(View.GONE);
                                tvProfit.setText("-");
                            }

                            @Override
                            public void onSystemError(int i, MtopResponse mtopResponse, Object jsonData) {
                                pb.setVisibility(View.GONE);
                                tvProfit.setText("-");
                            }
                        });

                    } catch (Exception e) {
                        Logger.logException(getLogTag(), e);
                    }
                }
            };

            etNewPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Refundable orders get no profit estimate: the countdown is cancelled and "-"
                    // shown. Non-refundable orders restart the debounce and clear the old figure
                    // until the new one arrives.
                    if (operationData.refundable) {
                        countDown.cancel();
                        tvProfit.setText("-");
                    } else {
                        countDown.cancel();
                        countDown.start();
                        tvProfit.setText("");
                    }
                    pb.setVisibility(View.GONE);

                    // Price edits validate without touching the memo tip, so typing a price never
                    // reveals the "reason required" message before the memo has been edited.
                    validationAction.setShowError(false);
                    validationAction.validate();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            etMemoPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Once the memo is edited, tips are shown. Clearing the memo again shows the
                    // reason-required message.
                    validationAction.setShowError(true);
                    validationAction.validate();
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // build dialog
            final AlertDialog dialog = builder.create();

            // Resizing for the soft keyboard keeps the price and memo fields visible while typing.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Back and outside taps cannot close the dialog. Only the cancel button or a
            // successful change does, and either way the dismiss listener restores the host window
            // state.
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    OrderDialogHelper.restoreWindowState(hostActivity, true);
                }
            });
            changePriceView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        Logger.logException(getLogTag(), ex);
                    }
                }
            });

            // This finds the same view already held as btnDlgOk. Its enabled state, set by
            // validate, decides whether this listener can fire at all.
            changePriceView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        // track
                        OrderOpTracker.track(trackId, "ClickChangeOrderPriceOk", null, null);

                        // The click is tracked above before this check. The early return is a
                        // second guard behind the disabled button, and it gives no feedback.
                        String price = etNewPrice.getText().toString().trim();
                        if (TextUtils.isEmpty(price)) {
                            return;
                        }
                        // The new price is parsed again here with Double.valueOf, so non-numeric
                        // text throws and is logged by the catch below before any progress shows.
                        final Double newPrice = Double.valueOf(price);
                        // The loading dialog is created only after parsing succeeds, so a parse
                        // failure never leaves it on screen.
                        final AlertDialog progressDialog = LoadingDialogHelper.show(hostActivity);
                        // The refundable flag passed to the scene constructor matches the flag
                        // that chose the layout.
                        final ChangeOrderPriceNetScene belveRel = new ChangeOrderPriceNetScene(operationData.refundable);
                        // The request carries the original amount and the refund currency together
                        // with the new price.
                        belveRel.setParams(operationData.buyerName, operationData.orderId, operationData.amount, operationData.refundCurrency, newPrice, etMemoPrice.getText().toString());
                        // The memo is sent untrimmed, although validation judged the trimmed text.
                        belveRel.execute(new IRemoteBaseListener() {
                            @Override
                            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object jsonData) {

                                try {
                                    LoadingDialogHelper.dismiss(progressDialog);
                                    ToastUtil.showToastFromRes(hostActivity, R.string.order_opt_change_price_ok, ToastUtil.ToastType.INFO);
                                    OrderDialogs.notifyOrderChanged(operationData.orderId);
                                    // The price dialog is dismissed only if the host is still
                                    // alive and the dialog still showing. The toast and the
                                    // broadcast happen before this check either way.
                                    if (hostActivity != null && !hostActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception ex) {
                                    Logger.logException(getLogTag(), ex);
                                }
                            }

                            @Override
                            public void onError(int i, MtopResponse mtopResponse, Object jsonData) {
                                // On failure the price dialog stays open with its input, so the
                                // user can correct it and press OK again.
                                LoadingDialogHelper.dismiss(progressDialog);
                                Logger.logError(getLogTag(), "change price error");
                                OrderOperationView.showErrorToast(hostActivity, mtopResponse, belveRel.result);
                            }

                            @Override
                            public void onSystemError(int i, MtopResponse mtopResponse, Object jsonData) {
                                LoadingDialogHelper.dismiss(progressDialog);
                                Logger.logError(getLogTag(), "change price error");
                                OrderOperationView.showErrorToast(hostActivity, mtopResponse, belveRel.result);
                            }
                        });

                    } catch (Exception ex) {
                        Logger.logException(getLogTag(), ex);
                    }
                }
            });

            // A finishing activity gets no dialog. The listeners built above are then simply
            // dropped.
            if (!hostActivity.isFinishing()) {
                dialog.show();
            }

        } catch (Exception e) {
            // This catch covers only setup. Failures inside click handlers are logged by their own
            // catch blocks.
            Logger.logException(logTag, e);
        }
    }

    /**
     * 修改收货时间
     */
    public static void showDelayAcceptDialog(final Activity hostActivity, final String trackId, final OrderOperationView.OperationData operationData) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
            // This dialog has one input, a day count, whose maximum comes from
            // operationData.quantity.
            final View delayAcceptView = View.inflate(hostActivity, R.layout.dlg_order_opt_delay_accept_product, null);
            final EditText etDays = delayAcceptView.findViewById(R.id.et_days);
            final TextView tvTipsDelay = delayAcceptView.findViewById(R.id.tv_tips);
            // The tip text is the same formatted string that the OK handler later shows as an
            // error toast.
            tvTipsDelay.setText(String.format(hostActivity.getString(R.string.order_opt_delay_receive_max_day), operationData.quantity));

            final View btnDlgOk = delayAcceptView.findViewById(R.id.btn_ok);
            // Until something is typed OK stays disabled. The watcher checks only that the field
            // is non-empty, and range checks happen on click.
            btnDlgOk.setEnabled(false);
            etDays.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String day = etDays.getText().toString().trim();
                    btnDlgOk.setEnabled(!TextUtils.isEmpty(day));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            builder.setView(delayAcceptView);

            final AlertDialog dialog = builder.create();
            dialog.setCancelable(false);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The input view is reset before the window state is restored, so the day
                    // field is cleared or unfocused as OrderDialogHelper defines before the host
                    // window changes back.
                    OrderDialogHelper.resetInputView(hostActivity, etDays, true);
                    OrderDialogHelper.restoreWindowState(hostActivity, true);
                }
            });

            // Like the other dialogs this one is not cancelable, so this button is the user's only
            // way to close it without a successful request.
            delayAcceptView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        Logger.logException(getLogTag(), ex);
                    }
                }
            });
            delayAcceptView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // 确定
                        // validate max day, reject days > quantity
                        int checkDay = NumberUtils.parseIntOrDefault(etDays.getText().toString().trim(), 0);
                        // For example, with quantity 15, typing "20" shows the max-day toast and
                        // keeps the dialog open, while "15" passes this check.
                        if (checkDay > operationData.quantity) {
                            ToastUtil.showShortToast(hostActivity, String.format(hostActivity.getString(R.string.order_opt_delay_receive_max_day), operationData.quantity), ToastUtil.ToastType.ERROR);
                            return;
                        }
                        // Text that parses to 0 or below, including the default of 0, is ignored
                        // with no message.
                        if (checkDay <= 0) {
                            return;
                        }

                        // track
                        OrderOpTracker.track(trackId, "ClickDelayOrderAcceptTimeOk", null, null);
                        // The loading dialog is shown before the user lookup, and every callback
                        // below dismisses it.
                        final AlertDialog progressDialog = LoadingDialogHelper.show(hostActivity);
                        DelayAcceptOrderNetScene belveRel = new DelayAcceptOrderNetScene(operationData.refundable);
                        String buyerName = operationData.buyerName;
                        String orderId = operationData.orderId;
                        // parameters are only set when a user is logged in
                        try {
                            // If no user is logged in, or the lookup throws, setParams is skipped
                            // and execute below still runs with whatever parameters the scene has
                            // by default. The day count is sent as the trimmed text, not the
                            // parsed integer.
                            LoginInfo curUserInfo = ServiceLocator.getInstance().getOrCreate(IUserService.class).getCurUserInfo();
                            if (curUserInfo != null) {
                                belveRel.setParams(buyerName, orderId, etDays.getText().toString().trim(), curUserInfo.adminSeq, "" + curUserInfo.memberSeq, curUserInfo.loginId);
                            }
                        } catch (Throwable ignored) {
                        }

                        belveRel.execute(new IRemoteBaseListener() {
                            @Override
                            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object jsonData) {
                                try {
                                    LoadingDialogHelper.dismiss(progressDialog);
                                    // The success toast and the dismiss are skipped when the
                                    // activity is finishing. As in the other three dialogs,
                                    // success sends the order-changed broadcast.
                                    OrderDialogs.notifyOrderChanged(orderId);
                                    if (hostActivity != null && !hostActivity.isFinishing()) {
                                        ToastUtil.showToastFromRes(hostActivity, R.string.order_opt_delay_accept_ok, ToastUtil.ToastType.INFO);
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                } catch (Exception e) {
                                    Logger.logException(getLogTag(), e);
                                }
                            }

                            @Override
                            public void onError(int i, MtopResponse mtopResponse, Object jsonData) {
                                // Errors keep the dialog open. The error toast is built from the
                                // raw response together with the scene's parsed result.
                                LoadingDialogHelper.dismiss(progressDialog);
                                OrderOperationView.showErrorToast(hostActivity, mtopResponse, belveRel.result);
                            }

                            @Override
                            public void onSystemError(int i, MtopResponse mtopResponse, Object jsonData) {
                                LoadingDialogHelper.dismiss(progressDialog);
                                OrderOperationView.showErrorToast(hostActivity, mtopResponse, belveRel.result);
                            }
                        });

                    } catch (Exception ex) {
                        Logger.logException(getLogTag(), ex);
                    }
                }
            });

            // Focus and the soft keyboard are requested only after show, because the dialog window
            // must exist before OrderDialogHelper.showSoftInput can act on it.
            if (!hostActivity.isFinishing()) {
                dialog.show();
                etDays.requestFocus();
                OrderDialogHelper.showSoftInput(dialog);
            }
        } catch (Exception e) {
            // As in the other methods, setup failures are logged and nothing is shown.
            Logger.logException(logTag, e);
        }
    }

    /**
     * 同意取消订单
     */
    public static void showAgreeCancelDialog(final Activity hostActivity, final String trackId, final OrderOperationView.OperationData operationData) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
            // This dialog has no inputs: the layout supplies the text and the two buttons.
            final View agreeCancelView = View.inflate(hostActivity, R.layout.dlg_order_opt_agree_cancel, null);
            builder.setView(agreeCancelView);

            final AlertDialog dialog = builder.create();
            // No dismiss listener is set here, so unlike the other three dialogs, closing this one
            // does not call OrderDialogHelper.restoreWindowState.
            dialog.setCancelable(false);

            agreeCancelView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        Logger.logException(getLogTag(), ex);
                    }
                }
            });

            // OK is enabled from the start because there is nothing to validate, so every click is
            // tracked and sends a request.
            agreeCancelView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // track
                        OrderOpTracker.track(trackId, "ClickAgreeCancelOrderOk", null, null);
                        final AlertDialog progressDialog = LoadingDialogHelper.show(hostActivity);
                        // Each click builds a new scene, so pressing OK again after an error sends
                        // a fresh request.
                        AgreeCancelOrderNetScene belveRel = new AgreeCancelOrderNetScene(operationData.refundable);
                        String buyerName = operationData.buyerName;
                        final String orderId = operationData.orderId;
                        // parameters are only set when a user is logged in
                        try {
                            // The same logged-in-user rule as the delay dialog applies: without a
                            // user, setParams is skipped but execute still runs.
                            LoginInfo curUserInfo = ServiceLocator.getInstance().getOrCreate(IUserService.class).getCurUserInfo();
                            if (curUserInfo != null) {
                                belveRel.setParams(buyerName, orderId, curUserInfo.adminSeq, "" + curUserInfo.memberSeq, curUserInfo.loginId);
                            }
                        } catch (Throwable ignored) {
                        }

                        belveRel.execute(new IRemoteBaseListener() {
                            @Override
                            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object jsonData) {
                                try {
                                    // The order is: dismiss the loading dialog, show the toast,
                                    // schedule the broadcast, then close the confirmation dialog
                                    // if the host is still alive.
                                    LoadingDialogHelper.dismiss(progressDialog);
                                    ToastUtil.showToastFromRes(hostActivity, R.string.order_opt_agree_cancel_ok, ToastUtil.ToastType.INFO);
                                    OrderDialogs.notifyOrderChanged(orderId);
                                    if (hostActivity != null && !hostActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    Logger.logException(getLogTag(), e);
                                }
                            }

                            @Override
                            public void onError(int i, MtopResponse mtopResponse, Object jsonData) {
                                // Both failure paths leave the confirmation open and report
                                // through OrderOperationView.showErrorToast.
                                LoadingDialogHelper.dismiss(progressDialog);
                                OrderOperationView.showErrorToast(hostActivity, mtopResponse, belveRel.result);
                            }

                            @Override
                            public void onSystemError(int i, MtopResponse mtopResponse, Object jsonData) {
                                LoadingDialogHelper.dismiss(progressDialog);
                                OrderOperationView.showErrorToast(hostActivity, mtopResponse, belveRel.result);
                            }
                        });

                    } catch (Exception ex) {
                        Logger.logException(getLogTag(), ex);
                    }
                }
            });

            // The dialog is shown only for a live activity.
            if (!hostActivity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            Logger.logException(logTag, e);
        }
    }

    /**
     * 拒绝取消订单
     */
    public static void showDisagreeCancelDialog(final Activity hostActivity, final String trackId, final OrderOperationView.OperationData operationData) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
            final View refuseCancelView = View.inflate(hostActivity, R.layout.dlg_order_opt_disagree_cancel, null);
            final EditText etMemoCancel = refuseCancelView.findViewById(R.id.et_memo);
            final View btnDlgOk = refuseCancelView.findViewById(R.id.btn_ok);
            final TextView tvTipsCancel = refuseCancelView.findViewById(R.id.tv_tips);
            // OK stays disabled until the memo watcher accepts the refusal reason.
            btnDlgOk.setEnabled(false);

            etMemoCancel.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    boolean enabled;
                    String msg;
                    // The reason is trimmed before both checks. For example, "  " gives an empty
                    // memo, a disabled OK and the reason-input tip, while any non-empty text that
                    // ChineseTextChecker.containsChinese rejects gives the no-Chinese tip.
                    String memo = etMemoCancel.getText().toString().trim();
                    boolean msgHasChinese =  ChineseTextChecker.containsChinese(memo);
                    enabled = !TextUtils.isEmpty(memo) && !msgHasChinese;
                    btnDlgOk.setEnabled(enabled);
                    msg = TextUtils.isEmpty(memo) ? (hostActivity.getString(R.string.order_opt_disagree_reason_input)) : (msgHasChinese ? hostActivity.getString(R.string.order_opt_no_chinese) : "");
                    // Unlike the price dialog, the tip is written on every edit and its visibility
                    // is never changed here. An empty message therefore leaves the view visible
                    // but blank.
                    tvTipsCancel.setText(msg);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            builder.setView(refuseCancelView);

            final AlertDialog dialog = builder.create();
            dialog.setCancelable(false);

            // Every dismissal, by cancel or by success, restores the host window state through
            // OrderDialogHelper.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    OrderDialogHelper.restoreWindowState(hostActivity, true);
                }
            });

            refuseCancelView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        Logger.logException(getLogTag(), ex);
                    }
                }
            });

            // This fires only while the memo passes validation, because the watcher controls this
            // button's enabled state.
            refuseCancelView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // 确定

                        // track
                        OrderOpTracker.track(trackId, "ClickDisAgreeCancelOrderOk", null, null);
                        final AlertDialog progressDialog = LoadingDialogHelper.show(hostActivity);
                        DisagreeCancelOrderNetScene belveRel = new DisagreeCancelOrderNetScene(operationData.refundable);
                        String buyerName = operationData.buyerName;
                        final String orderId = operationData.orderId;
                        // The trimmed memo is sent, which is the same text the watcher validated.
                        String memo = etMemoCancel.getText().toString().trim();
                        // parameters are only set when a user is logged in
                        try {
                            LoginInfo curUserInfo = ServiceLocator.getInstance().getOrCreate(IUserService.class).getCurUserInfo();
                            if (curUserInfo != null) {
                                // The memo goes into setParams only when a user is logged in.
                                // Otherwise the request runs without it.
                                belveRel.setParams(buyerName, orderId, memo, curUserInfo.adminSeq, "" + curUserInfo.memberSeq, curUserInfo.loginId);
                            }
                        } catch (Throwable ignored) {
                        }

                        belveRel.execute(new IRemoteBaseListener() {
                            @Override
                            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object jsonData) {
                                try {
                                    LoadingDialogHelper.dismiss(progressDialog);
                                    ToastUtil.showToastFromRes(hostActivity, R.string.order_opt_disagree_cancel_ok, ToastUtil.ToastType.INFO);
                                    // The broadcast is scheduled before the dialog check, so the
                                    // order list refreshes even if the host activity is finishing.
                                    OrderDialogs.notifyOrderChanged(orderId);
                                    if (hostActivity != null && !hostActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                    Logger.logException(getLogTag(), e);
                                }
                            }

                            @Override
                            public void onError(int i, MtopResponse mtopResponse, Object jsonData) {
                                // On failure the refusal dialog stays open with the typed reason,
                                // so the user can retry.
                                LoadingDialogHelper.dismiss(progressDialog);
                                OrderOperationView.showErrorToast(hostActivity, mtopResponse, belveRel.result);
                            }

                            @Override
                            public void onSystemError(int i, MtopResponse mtopResponse, Object jsonData) {
                                LoadingDialogHelper.dismiss(progressDialog);
                                OrderOperationView.showErrorToast(hostActivity, mtopResponse, belveRel.result);
                            }
                        });

                    } catch (Exception ex) {
                        Logger.logException(getLogTag(), ex);
                    }
                }
            });

            // The dialog is skipped if the activity is already finishing.
            if (!hostActivity.isFinishing()) {
                dialog.show();
            }

        } catch (Exception e) {
            Logger.logException(logTag, e);
        }
    }

    /**
     * Only showChangePriceDialog uses this. Its two watchers share one instance and toggle
     * showError before each validate call.
     */
    public abstract static class ValidationAction {
        /**
         * The field is public and mutable, and validate implementations read it directly at the
         * moment they run.
         */
        public boolean showError = false;

        /**
         * Implementations recompute their state from the current view contents, so calling this
         * repeatedly is harmless.
         */
        public abstract void validate();

        /**
         * It returns this so a caller can chain it into validate, though the watchers here call
         * the two separately.
         */
        public ValidationAction setShowError(boolean showError) {
            this.showError = showError;
            return this;
        }
    }
}
