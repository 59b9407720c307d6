/*
 * Handles push notification commands and opens the screen that a tapped notification points to.
 * onReceive accepts only the push channel's command action and hands the intent to a background
 * task, which calls handleCommand. A read or deleted command is reported, and a read command is
 * then routed through dispatchActionParams as a warm start. handleActionParams routes a bundle the
 * same way with warmStatus false.
 */
package com.sc.lazada.notice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.util7.AppLogger;
import base.common.app.core.foundation.config.NavConfig;
import app.util3.StringUtils;
import app.push3.AgooNotifyReporter;
import lib.router.api.nav.launcher.Router;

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

        // Any other non-empty action is ignored, and errors while starting the task are logged
        // rather than rethrown.
        if (action.equals(IntentUtil.getAgooCommand(context))) {
            try {
                new CommandTask().execute(context, intent);
            } catch (Throwable e) {
                AppLogger.d(TAG, "onUserCommand is error,e=" + e.toString());
                AppLogger.d(TAG, Log.getStackTraceString(e));
            }
        }
    }

    public static void handleActionParams(Context context, Bundle bundle) {
       dispatchActionParams(context, bundle, false);
    }

    /**
     * Routing order: an empty target URL with lazadaType 1 in the body's exts goes to the notice
     * service. Otherwise an empty URL becomes the app's main page, a URL carrying both orderId and
     * tab opens order detail and returns, a URL containing /chat_page after its first character
     * goes to the message service, and anything else is opened by Dragon.
     */
    public static void dispatchActionParams(Context context, Bundle bundle, boolean warmStatus) {
        if (bundle == null) {
            return;
        }

        String targetUrl = bundle.getString("notifyContentTargetUrl");
        AppLogger.d(TAG, "notify- handleActionPrams, targetUrl: " + targetUrl);
        String bodyStr = bundle.getString("body");
        AppLogger.i(TAG, "notify- handleActionPrams, bodyStr: " + bodyStr);
        JSONObject bodyObj = null;
        JSONObject exts = null;
        // exts stays null when there is no body, which sends the call to the URL branches.
        if (bodyStr != null) {
            bodyObj = JSON.parseObject(bodyStr);
            exts = bodyObj.getJSONObject("exts");
        }

        INoticeService messageService = Router.getInstance().getService(INoticeService.class);
        if (StringUtils.isEmpty(targetUrl) && exts != null && exts.getIntValue("lazadaType") == 1) {
            AppLogger.i(TAG, "notify- handleActionPrams messageService: " + messageService);
            if (messageService != null) {
                messageService.onNotificationClick(exts, warmStatus);
            }
        } else {
            if (StringUtils.isEmpty(targetUrl)) {
                // Built from the configured scheme and host plus /main.
                targetUrl = NavConfig.getScheme() + "://" + NavConfig.getHost() + "/main";
            } else {
                Uri targetUri = null;
                try {
                    targetUri = Uri.parse(targetUrl);
                    String orderId = targetUri.getQueryParameter("orderId");
                    String tab = targetUri.getQueryParameter("tab");
                    if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(tab)) {
                        AppLogger.i(TAG, "notify- handleActionPrams, gotoOrderDetailActivity");
                        // warmStart is passed as "0" when warmStatus is true and as "1" otherwise.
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
                AppLogger.i(TAG, "notify- handleActionPrams, goToTargetActivityWithNav");
                Dragon.goToTargetActivity(context, targetUrl, bundle);
            }
        }
    }

    public static void handleCommand(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        AppLogger.i(TAG, "actionCommand --->[" + command + "]");

        AgooNotifyReporter handler = new AgooNotifyReporter(context);
        // Only read and deleted commands are reported; any other command does nothing.
        if (TextUtils.equals(command, "message_readed") || TextUtils.equals(command, "message_deleted")) {
            handler.handleUserCommand(intent);
            if (TextUtils.equals(command, "message_readed")) {
                dispatchActionParams(context, intent.getExtras(), true);
            }
        }
    }

    /**
     * Runs handleCommand off the main thread; params must be the Context followed by the Intent.
     */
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
