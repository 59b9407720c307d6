package com.sc.lazada.notice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import common.seller.core.base.foundation.biz.logger.AppLogger;
import common.seller.core.base.foundation.platform.AppConfig;
import common.seller.core.base.foundation.platform.utils.StringUtils2;
import common.seller.core.base.foundation.log.LogUtil;
import common.seller.core.base.foundation.app.notify.command.MessageCommandHandler;
import common.nav.core.api.router.Router;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.router.service.message.INoticeService;
import com.global.seller.center.middleware.core.nav.Dragon;

import org.android.agoo.intent.IntentUtil;

public class NotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "NotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equals(IntentUtil.getAgooCommand(context))) {
            try {
                new CommandTask().execute(context, intent);
            } catch (Throwable e) {
                LogUtil.d(TAG, "onUserCommand is error,e=" + e.toString());
                LogUtil.d(TAG, Log.getStackTraceString(e));
            }
        }
    }

    public static void handleActionParams(Context context, Bundle bundle) {
       dispatchActionParams(context, bundle, false);
    }

    public static void dispatchActionParams(Context context, Bundle bundle, boolean warmStatus) {
        if (bundle == null) {
            return;
        }

        String targetUrl = bundle.getString("notifyContentTargetUrl");
        LogUtil.d(TAG, "notify- handleActionPrams, targetUrl: " + targetUrl);
        String bodyStr = bundle.getString("body");
        LogUtil.i(TAG, "notify- handleActionPrams, bodyStr: " + bodyStr);
        JSONObject bodyObj = null;
        JSONObject exts = null;
        if (bodyStr != null) {
            bodyObj = JSON.parseObject(bodyStr);
            exts = bodyObj.getJSONObject("exts");
        }

        INoticeService messageService = Router.getInstance().getService(INoticeService.class);
        if (StringUtils2.isEmpty(targetUrl) && exts != null && exts.getIntValue("lazadaType") == 1) {
            LogUtil.i(TAG, "notify- handleActionPrams messageService: " + messageService);
            if (messageService != null) {
                messageService.onNotificationClick(exts, warmStatus);
            }
        } else {
            if (StringUtils2.isEmpty(targetUrl)) {
                targetUrl = AppConfig.getScheme() + "://" + AppConfig.getHost() + "/main";
            } else {
                Uri targetUri = null;
                try {
                    targetUri = Uri.parse(targetUrl);
                    String orderId = targetUri.getQueryParameter("orderId");
                    String tab = targetUri.getQueryParameter("tab");
                    if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(tab)) {
                        LogUtil.i(TAG, "notify- handleActionPrams, gotoOrderDetailActivity");
                        Router.getInstance().build("/order/detail")
                                .withString("orderId", orderId)
                                .withString("tab", tab)
                                .withString("warmStart", warmStatus ? "0" : "1")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(context);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.e(TAG, "notify- onNotifyClick messageService: " + e.getMessage());
                }
            }

            if (!TextUtils.isEmpty(targetUrl) && targetUrl.indexOf("/chat_page") > 0) {
                if (messageService != null) {
                    messageService.onNotificationClick(targetUrl, context, bundle);
                }
            } else {
                LogUtil.i(TAG, "notify- handleActionPrams, goToTargetActivityWithNav");
                Dragon.goToTargetActivity(context, targetUrl, bundle);
            }
        }
    }

    public static void handleCommand(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        LogUtil.i(TAG, "actionCommand --->[" + command + "]");

        MessageCommandHandler handler = new MessageCommandHandler(context);
        if (TextUtils.equals(command, "message_readed") || TextUtils.equals(command, "message_deleted")) {
            handler.handle(intent);
            if (TextUtils.equals(command, "message_readed")) {
                dispatchActionParams(context, intent.getExtras(), true);
            }
        }
    }

    public class CommandTask extends AsyncTask<Object, Void, Void> {
        @Override
        public Void doInBackground(Object... params) {
            Context context = (Context) params[0];
            Intent intent = (Intent) params[1];

            handleCommand(context, intent);
            return null;
        }
    }


}
