/*
 * Turns push-notification user commands into reporting and in-app navigation. onReceive accepts
 * only the Agoo command action and hands the context and intent to CommandTask, which runs
 * handleActionCommand off the main thread. Read and deleted commands are reported through
 * AgooNotifyReporter; a read command also goes on to handleActionParams. That method parses the
 * message, switches the selected shop when the message names a seller, and only then navigates.
 * navigateToTarget is the single exit point for navigation and falls back to the home URL.
 */
package com.global.seller.center.middleware.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.bralelix.seller.user.service.IUserService;
import com.bralelix.service.nav.Nav;
import com.global.seller.center.middleware.push.notification.model.AgooPushMessage;

import seller.user.callback.DataCallback;
import app.push3.AgooNotifyReporter;
import launch.BaseService;
import app.util7.AgooMessageParser;
import app.util7.AppLogger;
import app.util7.PackageConfig;
import app.util3.StringUtils;

import org.android.agoo.intent.IntentUtil;

public class NotificationReceiver extends BroadcastReceiver {
    
    public NotificationReceiver() {
    }
   
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action is ignored.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        // Any action other than the one IntentUtil.getAgooCommand returns for this context is
        // dropped without logging.
        if (TextUtils.equals(action, IntentUtil.getAgooCommand(context))) {
            try {
                // The catch only covers creating and starting the task; an exception thrown later
                // in doInBackground happens on the worker thread and never reaches it.
                new CommandTask().execute(context, intent);
            } catch (Throwable e) {
                AppLogger.error("NotificationReceiver", "onUserCommand is error,e=" + e);
                AppLogger.error("NotificationReceiver", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * 用于处理客户端后台执行的操作命令
     */
    public static void handleActionCommand(Context context, Intent intent) {
        String actionCommand = intent.getStringExtra("command");

        AppLogger.debug("NotificationReceiver", "actionCommand --->[" + actionCommand + "]");
        AgooNotifyReporter agooNotifyReporter = new AgooNotifyReporter(context);
        // Both commands are reported, but only "message_readed" leads to navigation; any other
        // command, including a null one, does nothing.
        if (TextUtils.equals(actionCommand, "message_readed") || TextUtils.equals(actionCommand, "message_deleted")) {
            agooNotifyReporter.handleUserCommand(intent);
            if (TextUtils.equals(actionCommand, "message_readed")) {
                handleActionParams(context, intent.getExtras(), true);
            }
        }

    }

    /**
     * Plain alias for navigateToTarget, called from the shop-switch callbacks below.
     */
    public static void navigateTo(Context context, String targetUrl) {
        navigateToTarget(context, targetUrl);
    }

    /**
     * Same flow as a read command, with isFromMessageReaded passed as false.
     */
    public static void handlePushParams(Context context, Bundle paramBundle) {
        handleActionParams(context, paramBundle, false);
    }

    public static void handleActionParams(Context context, Bundle paramBundle, boolean isFromMessageReaded) {
        if (paramBundle == null) {  // 数据为空
            return;
        }
        final String targetUrl = paramBundle.getString("notifyContentTargetUrl"); // 保存后续用于跳转
        AppLogger.error("NotificationReceiver", "notify- handleActionPramsNew, original targetUrl: " + targetUrl);
        String messageId = paramBundle.getString("id"); // 用于解析消息
        String messageBody = paramBundle.getString("body");
        AppLogger.debug("NotificationReceiver", "notify- handleActionPramsNew, messageBody: " + messageBody);
        AgooPushMessage pushMessage = AgooMessageParser.parse(messageId, messageBody);
        boolean isValidMessage = AgooMessageParser.isValid(pushMessage);
        // A message that fails validation still navigates to the original target URL; it only
        // skips the shop switch.
        if (!isValidMessage) { // 无效消息，直接执行跳转
            navigateToTarget(context, targetUrl);
            return;
        }
        // 先切换店铺，再跳转
        String sellerId = pushMessage.getBody().getExtV2().getSellerId();
        IUserService service = BaseService.getServiceInstance(IUserService.class);
        // A missing user service or an empty seller id also skips the switch and navigates
        // straight away.
        if (service == null || !StringUtils.isNotEmpty(sellerId)) { // sellerId 为空时不切换店铺，直接跳转
            navigateToTarget(context, targetUrl);
            return;
        }
        // Navigation waits for the switch to report back: success goes to the original target,
        // failure passes null, which navigateToTarget turns into the home URL.
        service.updateSelectedShop(sellerId, new DataCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                AppLogger.info("NotificationReceiver", "handleActionPramsNew, updateSelectedShopId onSuccess");
                NotificationReceiver.navigateTo(context,targetUrl); // 执行跳转
            }

            @Override
            public void onError(@Nullable String errorCode, @Nullable String errorMsg) {
                AppLogger.error("NotificationReceiver", "handleActionPramsNew, updateSelectedShopId onFailed, errorCode:" + errorCode + ", errorMsg: " + errorMsg);
                NotificationReceiver.navigateTo(context, null); // 为空，默认跳转首页
            }
        });
    }

    public static void navigateToTarget(Context context, String targetUrl) {
        // Null or empty becomes the home URL. For example, a null target is replaced by the home
        // URL and then takes the CLEAR_TOP branch below.
        if (StringUtils.isEmpty(targetUrl)) {
            targetUrl = PackageConfig.getHomeUrl();
        }
        AppLogger.info("NotificationReceiver", "notify- handleActionPramsNew, finally nav to targetUrl: " + targetUrl);
        // Only the home URL also gets CLEAR_TOP. FLAG_ACTIVITY_NEW_TASK is set on both paths
        // because the context here may be a receiver context rather than an Activity.
        if (PackageConfig.getHomeUrl().equals(targetUrl)) {
            Nav.from(context).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).toUri(targetUrl);
        } else {
            Nav.from(context).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).toUri(targetUrl);
        }
    }

    /**
     * Expects params in the order Context, Intent; any other order or type fails the casts with
     * ClassCastException.
     */
    public class CommandTask extends AsyncTask<Object, Void, Void> {
        @Override
        public Void doInBackground(Object... params) {
            Context context = (Context)params[0];
            Intent intent = (Intent)params[1];
            handleActionCommand(context, intent);
            return null;
        }
    }
}
