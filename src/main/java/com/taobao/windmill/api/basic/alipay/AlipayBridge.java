/*
 * Starts a payment for a JS tradePay call and turns the payment result broadcast into a callback
 * result. tradePay checks login and the order string, keeps the callback in the context field and
 * registers a one-shot local receiver for the success and failure actions. simplePay then builds
 * an intent aimed at this app's own package and starts it. When a result arrives, the receiver
 * unregisters itself and handleAlipayResult maps the action and result code into a success
 * callback. An intent it cannot handle gets an error broadcast and a failed callback instead. Some
 * outcomes are also re-broadcast locally through notifyPayResult.
 */
package com.taobao.windmill.api.basic.alipay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;
import com.taobao.windmill.rt.util.WMLEnv;
import com.taobao.windmill.service.IWMLUserService;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易相关API
 */

public class AlipayBridge extends JSBridge {
    private final String TAG = "AlipayBridge";
    private static final String ALIPAY_SIGN_STR = "order_info";
    private static final String ALIPAY_ACTION = "com.alipay.mobilepay.android";
    private static final String PAY_USER_ID = "payerUserId";
    private static final String DAIFU_USER_ID = "daifuUserId";
    private static final String PAY_URL = "payurl";
    private static final String RESULT_INTENT_KEY = "cashDeskResult";
    private static final String BIZ_TYPE = "biz_type";
    private static final String AMOUNT = "amount";

    private static final String ALIPAY_PAY_RESULT_SUCESS_ACTION = "com.alipay.android.app.pay.ACTION_PAY_SUCCESS";
    private static final String ALIPAY_PAY_RESULT_FAILED_ACTION = "com.alipay.android.app.pay.ACTION_PAY_FAILED";

    private static final String CREATE_LIVE_CONNECTION = "create_live_connection";
    private static final String MSP_PRE_LOAD = "msp_pre_load";
    private static final String SHARE_APP = "share_pp";
    private static final String SHARE_PAY_DATA = "sharepayData";
    private static final String CALLBACK_URL = "callback_url";

    /**
     * Callback of the latest tradePay; the receiver and result handling answer through it, so a
     * new call redirects where a pending result goes.
     */
    private JSInvokeContext context;
    /**
     * Whether simplePay adds the session token extras; reset to true on each call unless the
     * params give needSid.
     */
    private boolean needSid = true;
    private IWMLUserService userService;
    private JSONObject querys;
    /**
     * The receiver currently registered, kept so a new registration can remove the previous one
     * first.
     */
    private BroadcastReceiver payReceiver;

    @JSBridgeMethod
    public void tradePay(Map<String, String> params, JSInvokeContext callback) {

        // Empty params, a null callback or a callback without context only log an error, and no
        // callback is sent.
        if (params.size() != 0 && callback != null && callback.getContext() != null) {

            Map<String, Object> errorMap = new HashMap(1);

            userService = WMLServiceManager.getService(IWMLUserService.class);
            // When no user service is registered, the login check is skipped and payment
            // continues.
            if (userService != null) {
                if (!userService.isLogin()) {
                    errorMap.put("msg", "Please login, warning from windmill tradePay API.");
                    callback.failed(Status.NOT_SUPPORTED, errorMap);
                    return;
                }
            }
            context = callback;
            // Wraps the string map to read typed values; a needSid of "true" reads as true through
            // optBoolean.
            JSONObject jsonObject = new JSONObject(params);

            String orderStr = jsonObject.optString("orderStr");
            if (jsonObject.has("needSid")) {
                needSid = jsonObject.optBoolean("needSid");
            } else {
                needSid = true;
            }
            // A null or empty orderStr fails with code -1 before any receiver is registered.
            if (TextUtils.isEmpty(orderStr)){
                errorMap.put("code","-1");
                errorMap.put("msg","order is:" + orderStr);
                callback.failed(errorMap);
                return;
            }
            // The receiver is registered before the payment intent starts so the result broadcast
            // cannot arrive unheard.
            registerAlipayBroadcast();
            simplePay(orderStr);
        } else {
            Log.e(TAG, ":param error");
        }
    }

    /**
     * 支付宝支付后的返回
     */
    private boolean handleAlipayResult(Intent resultIntent) {
        if (resultIntent == null)
            return false;

        String action = resultIntent.getAction();
        if (action == null)
            return false;

        ResultInfo result = new ResultInfo(resultIntent);
        //callback
        Map<String,Object> callBackInfo = new HashMap<>();
        // The same code is sent under both resultCode and code.
        callBackInfo.put("resultCode",result.code);
        callBackInfo.put("code",result.code);

        if (TextUtils.equals(action,ALIPAY_PAY_RESULT_SUCESS_ACTION)) {

            String resultStr = result.result;
            // For code 9000 with a result string, the result JSON decides the outcome. An
            // isJumpUrl of false or absent sends a FAIL broadcast with the raw result and returns
            // without any callback. An isJumpUrl of true adds a message and goes on to success. A
            // parse error is only logged and still reaches success.
            if("9000".equals(result.code) && resultStr != null) {
                try {
                    JSONObject jo = new JSONObject(resultStr);
                    boolean isJumpUrl = jo.optBoolean("isJumpUrl");
                    if (!isJumpUrl) {
                        notifyPayResult(PayResult.RESULT_TYPE_FAIL,PayResult.FAIL_JUMP_OTHER_URL,null,resultStr);
                        return true;
                    } else {
                        callBackInfo.put("msg","支付成功");
                    }
                } catch (Exception e) {
                    Log.e(TAG, " error occur:" + e.getMessage());
                }

            } else if ("8000".equals(result.code)) {
                callBackInfo.put("msg", "正在处理中");
            }
            // Every success-action intent reaching here gives a success callback; codes other than
            // 9000 and 8000 carry no msg.
            context.success(callBackInfo);
            return true;
        } else if (TextUtils.equals(action,ALIPAY_PAY_RESULT_FAILED_ACTION)) {

            if ("6001".equals(result.code)) {
                callBackInfo.put("msg","取消支付");
            } else if ("4000".equals(result.code)) {
                callBackInfo.put("msg","支付订单失败");
            }else if ("6002".equals(result.code)) {
                callBackInfo.put("msg","网络连接出错");
            }else if ("6004".equals(result.code)) {
                callBackInfo.put("msg","未知支付结果");
            }
            // Failure actions are also reported through success, with the code and, for the four
            // listed codes, a message, so the JS side must check code.
            context.success(callBackInfo);
            return true;
        }
        // False means an unknown action, which the receiver turns into an error broadcast and a
        // failed callback with an empty map.
        return false;
    }

    private void notifyPayResult(int resultType,String resultMsg) {
        notifyPayResult(resultType, resultMsg, null, null);
    }

    /**
     * 通知结果到本地,由其他类进行处理
     * @param resultType 返回结果的状态 {@link PayResult#RESULT_TYPE_SUCCESS PayResult.RESULT_TYPE_SUCCESS}成功,
     *                   {@link PayResult#RESULT_TYPE_ERROR PayResult.PayResult.RESULT_TYPE_ERROR}错误,
     *                   {@link PayResult#RESULT_TYPE_FAIL PayResult.RESULT_TYPE_FAIL} 失败.
     * @param resultMsg 对应结果状态的返回值,例如 {@link PayResult#RESULT_OK PayResult.RESULT_OK},
     *                  {@link PayResult#ERROR_ALIPAY_CALLBACK_RESULT PayResult.ERROR_ALIPAY_CALLBACK_RESULT}
     * @param nextUrl 返回h5跳转的url,如果存在
     * @param moreParams 返回更多的参数,String类型的json对象
     */
    private void notifyPayResult(int resultType, String resultMsg, String nextUrl,
                                 String moreParams) {
        // Listeners of cash_desk_pay_result_action receive type, message, next URL and extra JSON
        // as extras, with null values put as well.
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("cash_desk_pay_result_action");
        broadcastIntent.putExtra("resultType", resultType);
        broadcastIntent.putExtra("resultMsg", resultMsg);
        broadcastIntent.putExtra("nextUrl", nextUrl);
        broadcastIntent.putExtra("moreParams", moreParams);
        LocalBroadcastManager.getInstance(WMLEnv.getApplicationContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * 进入支付
     */
    private void payWithAlipay(Intent data) {
        data.putExtra("_wml_task_adjustment",true);
        // Started with the callback's context, using the package and action set in simplePay.
        context.getContext().startActivity(data);
    }

    /**
     * 注册支付广播
     */
    private void registerAlipayBroadcast() {
        LocalBroadcastManager localBroadcast = LocalBroadcastManager
                .getInstance(context.getContext());
        // Drops a receiver left from an earlier call so only one waits at a time.
        if (payReceiver != null) {
            localBroadcast.unregisterReceiver(payReceiver);
            payReceiver = null;
        }
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ALIPAY_PAY_RESULT_SUCESS_ACTION);
        intentFilter.addAction(ALIPAY_PAY_RESULT_FAILED_ACTION);

        payReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent data) {
                // One-shot: it unregisters on the first result and clears the field only if it
                // still points here, so a newer registration is kept.
                localBroadcast.unregisterReceiver(this);
                if (AlipayBridge.this.payReceiver == this) {
                    AlipayBridge.this.payReceiver = null;
                }
                if(!handleAlipayResult(data)){
                    notifyPayResult(PayResult.RESULT_TYPE_ERROR,PayResult.ERROR_ALIPAY_CALLBACK_RESULT);
                    Map<String,Object> errMap = new HashMap<>();
                    AlipayBridge.this.context.failed(errMap);
                }
            }
        };
        localBroadcast.registerReceiver(payReceiver, intentFilter);
    }

    /**
     * 简单支付接口调用
     * @param payStr 支付的参数
     */
    private void simplePay(final String payStr) {

        Intent data = new Intent();
        // Limits resolution to this app's own package, so the action must be handled inside the
        // app.
        data.setPackage(context.getContext().getPackageName());
        data.setAction(ALIPAY_ACTION);

        //参数 支付参数信息
        data.putExtra(ALIPAY_SIGN_STR,payStr == null ? "" : payStr);
        data.putExtra(CREATE_LIVE_CONNECTION,true);
        data.putExtra(MSP_PRE_LOAD,true);

        data.putExtra(CALLBACK_URL,"http://tm.m.taobao.com/list.htm?OrderListType=total_orders");
        // When needSid is set, extend_params carries JSON with the token type and the user
        // service's sid, or an empty token when there is no user service.
        if (needSid) {
            String tbsid = "";
            JSONObject obj = new JSONObject();
            try {
                obj.put("user_token_type", "tbsid");
                obj.put("user_token", userService != null ? userService.getSid() : tbsid);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            data.putExtra("extend_params", obj.toString());
        }
        payWithAlipay(data);
    }
}
