/*
 * Builds and shows four modal order-operation dialogs on an Activity: change price, extend receipt
 * time, agree to cancel, and decline to cancel. Each method inflates a layout, wires text watchers
 * and button listeners, creates a non-cancelable AlertDialog, and shows it only if the activity is
 * not finishing. Clicking OK shows a loading dialog and fills a scene object from OperationData,
 * and in three of the dialogs from the current LoginInfo, then calls requestAsync. The callbacks
 * dismiss the loading dialog and decide success; on success they toast, call notifyOrderChanged
 * and close the dialog, otherwise they pass the response to OrderOperationView.showError.
 * notifyOrderChanged posts a local broadcast two seconds later, and InputChecker carries the
 * showError flag that the change-price validation reads.
 */
package com.alibaba.aliexpress.seller.view.order;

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

import platform.seller.app.core.scene.AgreeCancelOrderScene;
import platform.seller.app.core.scene.ChangePriceScene;
import platform.seller.app.core.scene.DelayAcceptScene;
import platform.seller.app.core.scene.DisagreeCancelScene;
import platform.seller.app.core.scene.ProfitScene;
import platform.seller.app.core.util.DensityUtil;
import platform.seller.app.core.util.TextUtil;
import platform.seller.app.core.util.TrackerUtil;
import platform.seller.design.ui.common.base.res.AppResources;
import platform.foundation.lib.core.widget.common.dialog.loading.LoadingDialogUtil;
import platform.foundation.lib.core.account.login.LoginManager;
import platform.foundation.lib.core.support.data.number.NumberUtil;
import platform.foundation.lib.core.support.runtime.context.AppRuntimeUtils;
import platform.foundation.lib.core.support.log.LogUtil;

import com.alibaba.aliexpress.seller.utils.CurrencyConstants;
import com.alibaba.aliexpress.seller.utils.ToastUtil;
import com.alibaba.aliexpress.seller.view.order.pojo.OrderListResult;
import com.global.seller.center.foundation.alilogin.pojo.LoginInfo;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.MtopResponse;

public class OrderDialogs {
    /**
     * Log tag for every catch block below; it is static but not final.
     */
    private static String TAG = "OrderDialogs";

    /**
     * The anonymous listeners log through this accessor, so every exception caught in this class
     * is logged under the same tag.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * 修改价格
     */
    public static void showChangePriceDialog(final Activity activity,
                                             final String oppageName,
                                             final OrderOperationView.OperationData tag) {
        // The whole build runs inside one try, so a failure while building the dialog is only
        // logged and no dialog appears. A view id missing from the chosen layout gives a
        // NullPointerException on first use, and that is one such failure.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            // canExtendTime picks the layout: true uses dlg_order_opt_change_price and false uses
            // the _old variant. Both layouts must hold every id looked up below, because the
            // lookups are used without null checks.
            View view = View.inflate(activity,
                    tag.canExtendTime ? AppResources.LayoutResources.dlg_order_opt_change_price
                            : AppResources.LayoutResources.dlg_order_opt_change_price_old,
                    null);
            final TextView tvOldPrice = (TextView) view
                    .findViewById(AppResources.IdResources.tv_oldprice);
            final TextView tvTipsOldOrder = (TextView) view
                    .findViewById(AppResources.IdResources.tv_tips_oldorder);
            final TextView tvTips1 = (TextView) view
                    .findViewById(AppResources.IdResources.tv_tips1);
            final TextView tvTips2 = (TextView) view
                    .findViewById(AppResources.IdResources.tv_tips2);
            final EditText etNewPrice = (EditText) view
                    .findViewById(AppResources.IdResources.et_new_price);
            final TextView tvCurrencyFront = (TextView) view
                    .findViewById(AppResources.IdResources.tv_new_price_currency_front);
            final TextView tvCurrencyBack = (TextView) view
                    .findViewById(AppResources.IdResources.tv_new_price_currency_back);
            final EditText etMemo = (EditText) view
                    .findViewById(AppResources.IdResources.et_memo);
            final TextView tvTipsMemo = (TextView) view
                    .findViewById(AppResources.IdResources.tv_tips_memo);
            final TextView tvProfit = (TextView) view
                    .findViewById(AppResources.IdResources.tv_profit);
            final ProgressBar pb = (ProgressBar) view
                    .findViewById(AppResources.IdResources.pb);
            final View okButton = view
                    .findViewById(AppResources.IdResources.btn_ok);

            // The old-order tip, and tvTips1 and tvTips2 below, are shown only when canExtendTime
            // is false.
            tvTipsOldOrder.setVisibility(tag.canExtendTime ? View.GONE : View.VISIBLE);
            // Only InputChecker.validate enables the button again, once both the price and the
            // memo pass its checks.
            okButton.setEnabled(false); // 默认disable

            builder.setView(view);

            tvTips1.setVisibility(tag.canExtendTime ? View.GONE : View.VISIBLE);
            tvTips2.setVisibility(tag.canExtendTime ? View.GONE : View.VISIBLE);
            // The progress bar stays hidden until a profit request starts. The memo error stays
            // hidden until validate sets a non-empty message.
            pb.setVisibility(View.GONE);
            tvTipsMemo.setVisibility(View.GONE);

            // 原价格
            tvOldPrice.setText(CurrencyConstants.getLocalPriceView(
                    tag.priceLabel, tag.priceValue));
            // Both symbol views get the same text, and the branch below decides which one is
            // visible.
            tvCurrencyFront
                    .setText(CurrencyConstants.getCurrencySymbolByCode(tag.priceLabel)); // 货币
            tvCurrencyBack
                    .setText(CurrencyConstants.getCurrencySymbolByCode(tag.priceLabel)); // 货币

            // 货币前置还是后置
            CurrencyConstants cc = CurrencyConstants
                    .getCurrencyConstantsByValue(tag.priceLabel);
            // An unknown code gives cc == null and falls to the else branch, so the symbol shows
            // in front. Only a constant whose isSymbolFront() is false moves the symbol behind the
            // field.
            if (cc != null && !cc.isSymbolFront()) {
                tvCurrencyFront.setVisibility(View.GONE);
                tvCurrencyBack.setVisibility(View.VISIBLE);
            } else {
                tvCurrencyFront.setVisibility(View.VISIBLE);
                tvCurrencyBack.setVisibility(View.GONE);
            }

            etNewPrice.requestFocus(); // 触发拉起软键盘和布局调整

            // 输入校验
            final InputChecker ic = new InputChecker() {
                @Override
                public void validate() {
                    String sMemo = etMemo.getText().toString().trim(); // 去掉首位空格
                    boolean hasChinese = TextUtil.containsChinese(sMemo);
                    boolean emptyNewPrice = TextUtils.isEmpty(etNewPrice.getText().toString()
                            .trim()); // 去掉首位空格
                    boolean enableSubmit = !emptyNewPrice
                            && !TextUtils.isEmpty(sMemo) && !hasChinese;
                    okButton.setEnabled(enableSubmit);

                    // When showError is false, the memo tip keeps whatever it showed before. Price
                    // edits pass false, so typing a price never reveals a memo error the user has
                    // not provoked. Memo edits pass true and refresh the tip.
                    if (showError) {
                        // 显示错误信息
                        String errCode = "";
                        // An empty memo takes priority over the Chinese check. A memo that trims
                        // to "" shows the reason-required message, not the no-Chinese one.
                        if (TextUtils.isEmpty(sMemo)) {
                            // 不能为空
                            errCode = activity.getString(AppResources.StringResources.order_opt_reason_err_msg);
                        } else if (hasChinese) {
                            errCode = activity.getString(AppResources.StringResources.order_opt_no_chinese);
                        }

                        tvTipsMemo.setText(errCode);
                        // The visibility follows the text, so a valid memo (errCode "") hides the
                        // tip again.
                        tvTipsMemo.setVisibility(TextUtils.isEmpty(tvTipsMemo.getText()) ? View.GONE
                                : View.VISIBLE);
                    }
                }
            };

            // 实时预估利润
            final CountDownTimer countDownTimer = new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    try {
                        final String sNewPrice = etNewPrice.getText().toString()
                                .trim(); // 去掉首位空格
                        // With an empty price no request is sent. The watcher has already blanked
                        // the profit text.
                        if (TextUtils.isEmpty(sNewPrice)) {
                            return;
                        }

                        // 校验价格格式，非法时抛出异常
                        Double.valueOf(sNewPrice);
                        // The progress bar appears only after the parse has succeeded. Input such
                        // as "1,5" throws NumberFormatException, which the catch below logs, so
                        // the bar stays hidden and the profit stays blank.
                        pb.setVisibility(View.VISIBLE);
                        tvProfit.setText("");
                        final ProfitScene pfScene = new ProfitScene();
                        // The scene gets the trimmed text as typed, not the parsed double.
                        pfScene.setArgs(
                                tag.detailLabel, tag.orderId,
                                sNewPrice);
                        // Every callback hides the progress bar. Any failure shows "-" in place of
                        // a profit.
                        pfScene.requestAsync( // 异步
                                new IRemoteBaseListener() {
                                    @Override
                                    public void onSystemError(int requestType,
                                                              MtopResponse mtopResponse, Object serverData) {
                                        pb.setVisibility(View.GONE);
                                        tvProfit.setText("-");
                                    }

                                    @Override
                                    public void onSuccess(int requestType, MtopResponse mtopResponse,
                                                          mtopsdk.mtop.domain.BaseOutDo baseOutDo, Object serverData) {
                                        try {
                                            pb.setVisibility(View.GONE);
                                            boolean profitOk = false;
                                            try {
                                                // The result counts only when data is non-null and
                                                // its success flag is set. A data object of another
                                                // type, or a null ret, throws inside this block and
                                                // is logged by the inner catch. profitOk then stays
                                                // false.
                                                if (pfScene != null && pfScene.data != null
                                                        && ((OrderListResult.Profit) pfScene.data).success) {
                                                    OrderListResult.Profit result = (OrderListResult.Profit) pfScene.data;
                                                    if (result != null) {
                                                        if (result.success) {
                                                            // 设置利润值
                                                            tvProfit.setText(CurrencyConstants.getLocalPriceView(
                                                                    result.ret.currencyCode,
                                                                    result.ret.amount));
                                                            profitOk = true;
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                LogUtil.logException(getTag(), e);
                                            }
                                            // Any path that did not set a profit, whether a failed
                                            // flag, null data or an exception, ends with "-".
                                            if (!profitOk){
                                                tvProfit.setText("-");
                                            }
                                        } catch (Exception e) {
                                            LogUtil.logException(getTag(), e);
                                        }
                                    }
                                    @Override
                                    public void onError(int requestType, MtopResponse mtopResponse,
                                                        Object serverData) {
                                        pb.setVisibility(View.GONE);
                                        tvProfit.setText("-");
                                    }
                                });
                    } catch (Exception e) {
                        LogUtil.logException(getTag(), e);
                    }
                }
            };

            etNewPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // When canExtendTime is true no estimate is requested: the timer is only
                    // cancelled and the profit shows "-". Otherwise the timer restarts and the
                    // profit is blanked until the debounced request answers.
                    if (tag.canExtendTime) {
                        countDownTimer.cancel();
                        tvProfit.setText("-");
                    } else {
                        countDownTimer.cancel();
                        countDownTimer.start(); // 可连续
                        tvProfit.setText("");
                    }
                    // The bar is hidden on every edit, even while a request is in flight. The
                    // request's callback hides it again either way.
                    pb.setVisibility(View.GONE);

                    // Passing false keeps the memo tip as it was while only the price changes.
                    ic.setShowError(false).validate();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            etMemo.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    // Memo edits turn error display on, so the tip reflects the current memo after
                    // each keystroke.
                    ic.setShowError(true).validate();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            final AlertDialog dialog = builder.create();
            // ADJUST_RESIZE lets the dialog window resize for the soft keyboard that requestFocus
            // above brings up. getWindow is non-null once create() has run.
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Back presses and outside touches do not close the dialog. Only the cancel button or
            // a successful submit dismisses it.
            dialog.setCancelable(false);

            // This listener runs on every dismiss path, cancel or success, so
            // DensityUtil.setPageDimmed(activity, true) is always called when the dialog closes.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DensityUtil.setPageDimmed(activity, true);
                }
            });
            view.findViewById(AppResources.IdResources.btn_cancel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                LogUtil.logException(getTag(), e);
                            }
                        }
                    });

            // btn_ok is the same view as okButton, so its disabled state blocks this listener
            // until validate enables it.
            view.findViewById(AppResources.IdResources.btn_ok).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                TrackerUtil.track(oppageName,
                                        "ClickChangeOrderPriceOk", null, null);
                                // validate never checked that the price is a number, so
                                // Double.valueOf below may throw. The outer catch logs it before
                                // any loading dialog is shown, so nothing is left on screen.
                                final String sNewPrice = etNewPrice.getText().toString()
                                        .trim(); // 去掉首位空格
                                if (TextUtils.isEmpty(sNewPrice)) {
                                    return;
                                }

                                final Double newPrice = Double.valueOf(sNewPrice);
                                // The loading dialog opens before the request, and every callback
                                // below must dismiss it.
                                final AlertDialog progressDialog = LoadingDialogUtil.showLoading(activity);
                                final ChangePriceScene cpScene = new ChangePriceScene(tag.canExtendTime);
                                // The memo is sent as raw text without trimming, although
                                // validation looked at the trimmed copy. The price goes as the
                                // parsed Double.
                                cpScene.setArgs(tag.detailLabel, tag.orderId,
                                        tag.orderAmount, tag.priceLabel,
                                        newPrice, etMemo.getText()
                                                .toString());
                                cpScene.requestAsync(
                                        new IRemoteBaseListener() {
                                            @Override
                                            public void onSuccess(int requestType,
                                                                  MtopResponse mtopResponse, mtopsdk.mtop.domain.BaseOutDo baseOutDo, Object serverData) {
                                                try {
                                                    LoadingDialogUtil.dismissLoading(progressDialog);

                                                    // isApiSuccess alone decides when canExtendTime is
                                                    // true. Otherwise the scene data must also be
                                                    // non-null with success set. For example, an API
                                                    // success whose data says success = false goes to
                                                    // the error branch.
                                                    boolean success = mtopResponse.isApiSuccess();
                                                    if (!tag.canExtendTime) {
                                                        success = (success && cpScene.data != null
                                                                && ((OrderListResult.OrderOperationResult) cpScene.data).success);
                                                    }

                                                    if (success) {
                                                        ToastUtil.showShortToastById(activity, AppResources.StringResources.order_opt_change_price_ok, ToastUtil.ToastType.INFO);
                                                        // 通知列表刷新
                                                        notifyOrderChanged(tag.orderId);

                                                        // 关闭对话框
                                                        boolean dismiss = activity != null && !activity.isFinishing();
                                                        // The dialog is dismissed only while the activity is
                                                        // alive and the dialog is still showing. The toast
                                                        // and the broadcast happen either way.
                                                        if (dismiss) {
                                                            if (dialog != null && dialog.isShowing()) {
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    } else {
                                                        LoadingDialogUtil.dismissLoading(progressDialog);
                                                        // cpScene.data may be null or may hold a failure
                                                        // result. Either value is passed through to
                                                        // showError.
                                                        OrderOperationView.showError(activity, mtopResponse,
                                                                (OrderListResult.OrderOperationResult) cpScene.data);
                                                    }

                                                } catch (Exception e) {
                                                    LogUtil.logException(getTag(), e);
                                                }
                                            }

                                            @Override
                                            public void onSystemError(int requestType,
                                                                      MtopResponse mtopResponse, Object serverData) {
                                                // System and business errors take the same path:
                                                // close the loading dialog, log, and let showError
                                                // report the response. The change-price dialog stays
                                                // open for another try.
                                                LoadingDialogUtil.dismissLoading(progressDialog);

                                                LogUtil.logError(getTag(), "change price error");
                                                OrderOperationView.showError(activity, mtopResponse,
                                                        (OrderListResult.OrderOperationResult) cpScene.data);
                                            }

                                            @Override
                                            public void onError(int requestType, MtopResponse mtopResponse,
                                                                Object serverData) {
                                                LoadingDialogUtil.dismissLoading(progressDialog);

                                                LogUtil.logError(getTag(), "change price error");
                                                OrderOperationView.showError(activity, mtopResponse,
                                                        (OrderListResult.OrderOperationResult) cpScene.data);
                                            }
                                        });
                            } catch (Exception e) {
                                LogUtil.logException(getTag(), e);
                            }
                        }
                    });

            // Showing an AlertDialog for a finishing Activity can fail to attach its window, so in
            // that case nothing is shown.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }
    }

    /**
     * 延长收货
     */
    public static void showDelayAcceptDialog(final Activity activity,
                                             final String oppageName,
                                             final OrderOperationView.OperationData tag) {

        // Any failure while building is logged and no dialog appears.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            View view = View.inflate(activity,
                    AppResources.LayoutResources.dlg_order_opt_delay_accept_product, null);
            final EditText etDays = (EditText) view
                    .findViewById(AppResources.IdResources.et_days);
            final TextView tvTips = (TextView) view
                    .findViewById(AppResources.IdResources.tv_tips);

            final View okButton = view
                    .findViewById(AppResources.IdResources.btn_ok);

            // tag.itemCount fills the maximum-days message, and the OK handler uses the same value
            // as the upper bound.
            tvTips.setText(String.format(activity.getString(AppResources.StringResources.order_opt_delay_receive_max_day), tag.itemCount)); // 动态文案
            okButton.setEnabled(false); // 默认disable

            // Only emptiness is checked while typing. Range and number checks wait for the OK
            // click.
            etDays.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    String days = etDays.getText().toString().trim(); // 去掉首位空格
                    boolean emptyDays = TextUtils.isEmpty(days);
                    okButton.setEnabled(!emptyDays);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            builder.setView(view);

            final AlertDialog dialog = builder.create();
            // The dialog is not cancelable, so it closes only through cancel or a successful
            // request.
            dialog.setCancelable(false);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // 先消除textview光标后，再关闭，否则布局瞬间难看
                    DensityUtil.hideKeyboard(activity, etDays, true);
                    DensityUtil.setPageDimmed(activity, true);
                }
            });
            view.findViewById(AppResources.IdResources.btn_cancel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                LogUtil.logException(getTag(), e);
                            }
                        }
                    });
            view.findViewById(AppResources.IdResources.btn_ok).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks run in order: first the upper bound, which shows an error
                            // toast, then values of zero or less, which return silently. With
                            // itemCount 7, "9" shows the toast, "0" or "-3" just returns, and "5"
                            // goes on to the request.
                            try {
                                // 天数判断
                                String days = etDays.getText().toString().trim();
                                // Text that NumberUtil cannot parse falls back to the default 0
                                // passed here, so it ends at the silent <= 0 return.
                                int iDays = NumberUtil.parseIntOrDefault(days, 0);
                                if(iDays > tag.itemCount) {
                                    ToastUtil.showShortToast(
                                            activity,
                                            String.format(activity.getString(AppResources.StringResources.order_opt_delay_receive_max_day), tag.itemCount),
                                            ToastUtil.ToastType.ERROR
                                    );
                                    return;
                                }

                                if(iDays <= 0) {
                                    // 天数必须为大于0的
                                    return;
                                }

                                // Tracking runs only after the day count has passed both checks.
                                TrackerUtil.track(oppageName,
                                        "ClickDelayOrderAcceptTimeOk", null, null);
                                final AlertDialog progressDialog = LoadingDialogUtil.showLoading(activity);
                                final DelayAcceptScene daScene = new DelayAcceptScene(tag.canExtendTime);

                                // The login info supplies adminSeq, memberSeq (turned into a
                                // string by + "") and loginId for the request.
                                LoginInfo info = LoginManager.getInstance().getLoginInfo();
                                // The days are sent as the trimmed text, not as iDays. For
                                // example, "07" passes the check as 7 but is sent as "07".
                                daScene.setArgs(
                                        tag.detailLabel,
                                        tag.orderId,
                                        etDays.getText().toString().trim(),
                                        info.adminSeq,
                                        info.memberSeq + "",
                                        info.loginId
                                        );
                                daScene.requestAsync(
                                        new IRemoteBaseListener() {
                                            @Override
                                            public void onSuccess(int requestType,
                                                                  MtopResponse mtopResponse, mtopsdk.mtop.domain.BaseOutDo baseOutDo, Object serverData) {
                                                try {
                                                    LoadingDialogUtil.dismissLoading(progressDialog);

                                                    // Same success rule as the other dialogs: API
                                                    // success, plus the scene data's own success flag
                                                    // when canExtendTime is false.
                                                    boolean success = mtopResponse.isApiSuccess();
                                                    if (!tag.canExtendTime) {
                                                        success = (success && daScene.data != null
                                                                && ((OrderListResult.OrderOperationResult) daScene.data).success);
                                                    }

                                                    if (success) {
                                                        // 成功
                                                        // 通知列表刷新
                                                        notifyOrderChanged(tag.orderId);
                                                        // The broadcast above is already scheduled before
                                                        // this check. A finishing activity only skips the
                                                        // toast and the dismiss.
                                                        if(activity == null || activity.isFinishing()) {
                                                            return;
                                                        }
                                                        ToastUtil.showShortToastById(activity, AppResources.StringResources.order_opt_delay_accept_ok, ToastUtil.ToastType.INFO);

                                                        // 关闭对话框
                                                        if (dialog != null && dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                    } else {
                                                        // On failure the dialog stays open, so the user can
                                                        // change the days and submit again.
                                                        LoadingDialogUtil.dismissLoading(progressDialog);
                                                        OrderOperationView.showError(activity, mtopResponse,
                                                                (OrderListResult.OrderOperationResult) daScene.data);
                                                    }

                                                } catch (Exception e) {
                                                    LogUtil.logException(getTag(), e);
                                                }
                                            }

                                            @Override
                                            public void onSystemError(int requestType,
                                                                      MtopResponse mtopResponse, Object serverData) {
                                                // Both error callbacks report through showError.
                                                // daScene.data may be null here.
                                                LoadingDialogUtil.dismissLoading(progressDialog);
                                                OrderOperationView.showError(activity, mtopResponse,
                                                        (OrderListResult.OrderOperationResult) daScene.data);
                                            }

                                            @Override
                                            public void onError(int requestType, MtopResponse mtopResponse,
                                                                Object serverData) {
                                                LoadingDialogUtil.dismissLoading(progressDialog);
                                                OrderOperationView.showError(activity, mtopResponse,
                                                        (OrderListResult.OrderOperationResult) daScene.data);
                                            }
                                        });
                            } catch (Exception e) {
                                LogUtil.logException(getTag(), e);
                            }
                        }
                    });

            if (!activity.isFinishing()) {

                // The focus request and the layout adjustment run only after show(), and only when
                // the dialog is actually shown.
                dialog.show();

                etDays.requestFocus(); // 触发拉起软键盘和布局调整
                // DensityUtil.adjustDialogLayout gets the dialog that is now showing.
                DensityUtil.adjustDialogLayout(dialog);

            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }

    }

    /**
     * 同意取消
     */
    public static void showAgreeCancelDialog(final Activity activity,
                                             final String oppageName,
                                             final OrderOperationView.OperationData tag) {

        // Any failure while building is logged and no dialog appears.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            // The layout has no input field, and this code never disables OK, so the user can
            // confirm at once.
            View view = View.inflate(
                    activity, AppResources.LayoutResources.dlg_order_opt_agree_cancel, null);
            builder.setView(view);

            final AlertDialog dialog = builder.create();
            // Unlike the other three dialogs, no dismiss listener is set here. Closing it does not
            // call DensityUtil.setPageDimmed.
            dialog.setCancelable(false);

            view.findViewById(AppResources.IdResources.btn_cancel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                LogUtil.logException(getTag(), e);
                            }
                        }
                    });
            view.findViewById(AppResources.IdResources.btn_ok).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Tracking runs as soon as OK is clicked, before the request.
                                TrackerUtil.track(oppageName,
                                        "ClickAgreeCancelOrderOk", null, null);
                                final AlertDialog progressDialog = LoadingDialogUtil.showLoading(activity);
                                final AgreeCancelOrderScene acoScene = new AgreeCancelOrderScene(tag.canExtendTime);

                                // Only the order labels and the login fields go into the request;
                                // this dialog collects no user input.
                                LoginInfo info = LoginManager.getInstance().getLoginInfo();
                                acoScene.setArgs(
                                        tag.detailLabel,
                                        tag.orderId,
                                        info.adminSeq,
                                        info.memberSeq + "",
                                        info.loginId
                                );
                                acoScene.requestAsync(
                                        new IRemoteBaseListener() {
                                            @Override
                                            public void onSuccess(int requestType,
                                                                  MtopResponse mtopResponse, mtopsdk.mtop.domain.BaseOutDo baseOutDo, Object serverData) {
                                                try {
                                                    LoadingDialogUtil.dismissLoading(progressDialog);

                                                    // Success needs isApiSuccess, plus the scene data's
                                                    // success flag when canExtendTime is false.
                                                    boolean success = mtopResponse.isApiSuccess();
                                                    if (!tag.canExtendTime) {
                                                        success = (success && acoScene.data != null
                                                                && ((OrderListResult.OrderOperationResult) acoScene.data).success);
                                                    }
                                                    if (success) {
                                                        // 成功
                                                        ToastUtil.showShortToastById(activity, AppResources.StringResources.order_opt_agree_cancel_ok, ToastUtil.ToastType.INFO);
                                                        // 通知列表刷新
                                                        notifyOrderChanged(tag.orderId);

                                                        // 关闭对话框
                                                        boolean dismiss = activity != null && !activity.isFinishing();
                                                        // The dialog is dismissed only when the activity is
                                                        // alive and the dialog is showing. The toast and the
                                                        // list refresh happen first.
                                                        if (dismiss) {
                                                            if (dialog != null && dialog.isShowing()) {
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    } else {
                                                        LoadingDialogUtil.dismissLoading(progressDialog);
                                                        OrderOperationView.showError(activity, mtopResponse,
                                                                (OrderListResult.OrderOperationResult) acoScene.data);
                                                    }

                                                } catch (Exception e) {
                                                    LogUtil.logException(getTag(), e);
                                                }
                                            }

                                            @Override
                                            public void onSystemError(int requestType,
                                                                      MtopResponse mtopResponse, Object serverData) {
                                                // Errors leave the confirm dialog open, with the
                                                // loading dialog closed and the message from
                                                // showError.
                                                LoadingDialogUtil.dismissLoading(progressDialog);
                                                OrderOperationView.showError(activity, mtopResponse,
                                                        (OrderListResult.OrderOperationResult) acoScene.data);
                                            }

                                            @Override
                                            public void onError(int requestType, MtopResponse mtopResponse,
                                                                Object serverData) {
                                                LoadingDialogUtil.dismissLoading(progressDialog);
                                                OrderOperationView.showError(activity, mtopResponse,
                                                        (OrderListResult.OrderOperationResult) acoScene.data);
                                            }
                                        });

                            } catch (Exception e) {
                                LogUtil.logException(getTag(), e);
                            }
                        }
                    });
            // The dialog is shown only for a live activity.
            if (!activity.isFinishing()) {

                dialog.show();
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }

    }

    /**
     * 不同意取消
     */
    public static void showDisagreeCancelDialog(final Activity activity,
                                                final String oppageName, final OrderOperationView.OperationData tag) {

        // Any failure while building is logged and no dialog appears.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            View view = View.inflate(activity,
                    AppResources.LayoutResources.dlg_order_opt_disagree_cancel, null);
            final EditText etMemo = (EditText) view
                    .findViewById(AppResources.IdResources.et_memo);
            final View okButton = view
                    .findViewById(AppResources.IdResources.btn_ok);
            final TextView tvTips = (TextView) view
                    .findViewById(AppResources.IdResources.tv_tips);

            // OK stays disabled until the memo watcher finds a valid reason.
            okButton.setEnabled(false); // 默认disable

            // Unlike change price, this watcher always refreshes the tip on every edit, with no
            // showError flag. For example, typing a space gives a trimmed empty memo: the
            // reason-required tip shows and OK stays disabled.
            etMemo.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    String sMemo = etMemo.getText().toString().trim(); // 去掉首位空格
                    boolean hasChinese = TextUtil.containsChinese(sMemo);
                    boolean enableSubmit = !TextUtils.isEmpty(sMemo)
                            && !hasChinese;
                    okButton.setEnabled(enableSubmit);

                    // 显示错误信息
                    String errCode = "";
                    // An empty reason takes priority over the no-Chinese message.
                    if (TextUtils.isEmpty(sMemo)) {
                        errCode = activity.getString(AppResources.StringResources.order_opt_disagree_reason_input);
                    } else if (hasChinese) {
                        errCode = activity.getString(AppResources.StringResources.order_opt_no_chinese);
                    }

                    // Only the text changes here, not the visibility. A valid memo sets "" and so
                    // clears the tip.
                    tvTips.setText(errCode);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            builder.setView(view);

            final AlertDialog dialog = builder.create();
            // The dialog is not cancelable, and the listener below calls setPageDimmed on every
            // dismiss.
            dialog.setCancelable(false);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    DensityUtil.setPageDimmed(activity, true);
                }
            });
            view.findViewById(AppResources.IdResources.btn_cancel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                dialog.dismiss();
                            } catch (Exception e) {
                                LogUtil.logException(getTag(), e);
                            }
                        }
                    });

            // btn_ok is okButton, so clicks arrive only after the watcher has enabled it.
            view.findViewById(AppResources.IdResources.btn_ok).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                TrackerUtil.track(oppageName,
                                        "ClickDisAgreeCancelOrderOk", null, null);
                                // The loading dialog opens before the scene is built, so every
                                // callback below dismisses it.
                                final AlertDialog progressDialog = LoadingDialogUtil.showLoading(activity);
                                final DisagreeCancelScene dcScene = new DisagreeCancelScene(tag.canExtendTime);
                                // The reason is sent trimmed, the same value the watcher
                                // validated.
                                String memo = etMemo.getText().toString().trim();
                                LoginInfo info = LoginManager.getInstance().getLoginInfo();
                                dcScene.setArgs(
                                        tag.detailLabel,
                                        tag.orderId,
                                        memo,
                                        info.adminSeq,
                                        info.memberSeq + "",
                                        info.loginId
                                );
                                dcScene.requestAsync(
                                        new IRemoteBaseListener() {
                                            @Override
                                            public void onSuccess(int requestType,
                                                                  MtopResponse mtopResponse, mtopsdk.mtop.domain.BaseOutDo baseOutDo, Object serverData) {
                                                try {
                                                    LoadingDialogUtil.dismissLoading(progressDialog);

                                                    // Same success rule: API success, plus the data's
                                                    // success flag when canExtendTime is false.
                                                    boolean success = mtopResponse.isApiSuccess();
                                                    if (!tag.canExtendTime) {
                                                        success = (success && dcScene.data != null
                                                                && ((OrderListResult.OrderOperationResult) dcScene.data).success);
                                                    }
                                                    if (success) {
                                                        // 成功
                                                        ToastUtil.showShortToastById(activity, AppResources.StringResources.order_opt_disagree_cancel_ok, ToastUtil.ToastType.INFO);
                                                        // 通知列表刷新
                                                        notifyOrderChanged(tag.orderId);

                                                        // 关闭对话框
                                                        boolean dismiss = activity != null && !activity.isFinishing();
                                                        // The dialog is dismissed only for a live activity
                                                        // that is still showing it.
                                                        if (dismiss) {
                                                            if (dialog != null && dialog.isShowing()) {
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    } else {
                                                        LoadingDialogUtil.dismissLoading(progressDialog);
                                                        OrderOperationView.showError(activity, mtopResponse,
                                                                (OrderListResult.OrderOperationResult) dcScene.data);
                                                    }

                                                } catch (Exception e) {
                                                    LogUtil.logException(getTag(), e);
                                                }
                                            }

                                            @Override
                                            public void onSystemError(int requestType,
                                                                      MtopResponse mtopResponse, Object serverData) {
                                                // Both error callbacks close the loading dialog and
                                                // pass dcScene.data, which may be null, to
                                                // showError.
                                                LoadingDialogUtil.dismissLoading(progressDialog);
                                                OrderOperationView.showError(activity, mtopResponse,
                                                        (OrderListResult.OrderOperationResult) dcScene.data);
                                            }

                                            @Override
                                            public void onError(int requestType, MtopResponse mtopResponse,
                                                                Object serverData) {
                                                LoadingDialogUtil.dismissLoading(progressDialog);
                                                OrderOperationView.showError(activity, mtopResponse,
                                                        (OrderListResult.OrderOperationResult) dcScene.data);
                                            }
                                        });
                            } catch (Exception e) {
                                LogUtil.logException(getTag(), e);
                            }
                        }
                    });
            // The dialog is shown only when the activity is not finishing.
            if (!activity.isFinishing()) {
                dialog.show();
            }

        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }

    }

    /**
     * 刷新订单列表
     * @param orderId 订单号
     */
    public static void notifyOrderChanged(String orderId){
        // 延迟2秒广播订单变更
        sendOrderChangedBroadcast(orderId);

    }

    /**
     * A new Handler on the main looper is made for each call, so each changed order schedules its
     * own broadcast. Two changes in quick succession give two broadcasts, each about two seconds
     * after its own call.
     */
    private static void sendOrderChangedBroadcast(final String orderId){
        Handler handler = new Handler(Looper.getMainLooper());
        // The 2000 ms delay applies to the broadcast only. The caller returns at once and goes on
        // to toast and dismiss.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Context comes from AppRuntimeUtils, not from any Activity, so the broadcast
                // still goes out after the dialog's activity has finished. The intent carries only
                // the action string with no extras, and LocalBroadcastManager delivers it only to
                // receivers registered inside this app process.
                LocalBroadcastManager.getInstance(AppRuntimeUtils.getContext()).sendBroadcast(new Intent("order item changed"));
            }
        }, 2000);
    }

    /**
     * The private constructor still allows the anonymous subclass inside OrderDialogs, because
     * Java lets a nested class's private members be used anywhere in the top-level class. The
     * class holds the showError flag that validate reads.
     */
    public static abstract class InputChecker {
        private InputChecker() {
        }

        /**
         * setShowError returns this, so a caller can write setShowError(x).validate() in one step.
         * The flag stays as set until the next call, because it is stored on the instance.
         */
        public InputChecker setShowError(boolean showError) {
            this.showError = showError;
            return this;
        }

        /**
         * The default is false, so nothing sets an error message until a memo edit turns the flag
         * on.
         */
        public boolean showError = false;

        /**
         * Implementations should read showError to decide whether to update the error message as
         * well as the OK button's enabled state.
         */
        public abstract void validate();
    }
}
