/*
 * Attaches click and delete PendingIntents to push notifications and reports what the user does
 * with them. attachIntents wraps command intents named message_readed and message_deleted that
 * carry the message bundle. When the user acts, handleUserCommand reads the command extra back,
 * parses the message and reports it to several trackers and to the push SDK. reportAction and
 * reportMessage send one named event with the ids from buildMessageExtras; they are used both for
 * user actions and for failures to build an intent.
 */
package app.push3;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bralelix.common.util.WindowFlagUtils;
import com.global.seller.center.middleware.push.notification.model.AgooPushMessage;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.statistic.TBS;

import java.util.Arrays;
import java.util.HashMap;

import org.android.agoo.intent.IntentUtil;

import app.push2.NotificationDispatcherIntents;

import app.util7.AgooMessageParser;
import app.util7.AppLogger;
import app.util7.EventTracker;

import eq.AppEnvironment;
import m9.AnalyticsTracker;

/**
 * Agoo通知的点击、删除上报
 */
public class AgooNotifyReporter {

    public Context context;

    public AgooNotifyReporter(Context context) {

        this.context = context;

    }

    /**
     * 构建上报用的消息标识
     */
    public static String[] buildMessageExtras(AgooPushMessage message) {
        // The array always has three slots. For a null message they all stay null, and the array
        // is still returned.
        String[] messageExtras = new String[3];


        // A missing body or exts gives an empty value, for example "messageId="; a null id
        // returned by exts turns into the text "null".
        if (message != null) {
            // agoo平台的messageId
            messageExtras[0] = "agooMessageId=" + message.getMessageId();
            // AgooMessage 透传参数中的messageId
            messageExtras[1] = "messageId=" + (message.getBody() == null ? ""
                    : message.getBody().getExts() == null ? "" : message.getBody().getExts().getMessageId());
            // 公众号id
            messageExtras[2] = "accountId=" + (message.getBody() == null ? ""
                    : message.getBody().getExts() == null ? "" : message.getBody().getExts().getPublicAccountId());
        }
        return messageExtras;
    }

    /**
     * 给通知栏加删除和点击的动作拦截器
     */
    public static Notification.Builder attachIntents(Notification.Builder builder, Context context, Bundle bundle, int id) {
        // Request codes id + 1 and id + 2 keep the click and delete PendingIntents of one
        // notification apart. FLAG_UPDATE_CURRENT makes a later notification with the same id
        // rewrite the extras of the existing intent.
        if (builder != null) {
            // A click goes through an Activity built by the dispatcher intent, while a delete is
            // sent as a broadcast.
            Intent intentO = IntentUtil.createComandIntent(context, "message_readed");
            if (intentO != null) {
                intentO.putExtras(bundle);
                // 设置通知栏的点击意图。
                PendingIntent pendingIntentO = PendingIntent.getActivity(context, id + 1, NotificationDispatcherIntents.createDispatcherIntent
                        (context, intentO), WindowFlagUtils.withTranslucentStatusFlag(PendingIntent.FLAG_UPDATE_CURRENT));
                builder.setContentIntent(pendingIntentO);
            } else {
                // The notification then has no content intent, and the failure is reported as its
                // own event.
                reportAction(bundle,"agoo_click_intent_null");
            }

            Intent intentV = IntentUtil.createComandIntent(context, "message_deleted");
            if (intentV != null) {
                intentV.putExtras(bundle);
                // 设置通知栏删除的意图
                PendingIntent pendingIntentV = PendingIntent.getBroadcast(context, id + 2, intentV, WindowFlagUtils.withTranslucentStatusFlag(PendingIntent.FLAG_UPDATE_CURRENT));
                builder.setDeleteIntent(pendingIntentV);
            } else {
                reportAction(bundle,"agoo_delete_intent_null");
            }
        }
        // A null builder is returned as it came in.
        return builder;
    }

    /**
     * 上报消息点击或删除行为。
     */
    public static void reportAction(Bundle bundle,String action) {
        try {
            // A missing bundle parses an empty id and body. Parse errors are only logged, so the
            // caller never sees them.
            AgooPushMessage message = AgooMessageParser.parseMessage(bundle != null ? bundle.getString("id")  : "", bundle != null ? bundle.getString("body")  : "");
            reportMessage(message,action);
        } catch (Exception e) {
            AppLogger.error("AgooNotifyReporter", "reportAction error,e=" + e);
            AppLogger.error("AgooNotifyReporter",Log.getStackTraceString(e));
        }
    }

    /**
     * A null message reports nothing. buildMessageExtras is built twice, once for the event and
     * once for the log.
     */
    public static void reportMessage(AgooPushMessage message,String action){
        if (message != null) {
            TBS.Ext.commitEvent("AgooNotifyReporter", 19999, action, null, null, buildMessageExtras(message));
            AnalyticsTracker.Counter.commit("AgooNotifyReporter", action, message.getMessageId(), 0);
            AppLogger.info("AgooNotifyReporter", action + ": " + Arrays.toString(buildMessageExtras(message)));
        }

    }

    /**
     * 点击或者删除通知,用户主动交互的行为
     */
    public final void handleUserCommand(Intent intent) {

        // Catching Throwable means any failure, including a null intent, is counted and logged
        // here and never reaches the caller.
        try {

            String command = intent.getStringExtra("command");
            //记录用户行为日志
            AppLogger.info("AgooNotifyReporter", "onUserCommand,command=" + command + ",intent=" + intent.toString());

            //空判断
            if (TextUtils.isEmpty(command)) {

                // An intent without a command ends after the log line; commands other than the two
                // below also only get that line.
                return;

            }

            String message_source = intent.getStringExtra("message_source");

            String agoo_message_id = intent.getStringExtra("id");

            //解析
            AgooPushMessage message = AgooMessageParser.parseIntent(intent);

            // 处理通知删除
            if (TextUtils.equals(command, "message_deleted")) {
                //自己上报
                reportMessage(message,"agoo_delete");

                //agoo上报
                TaobaoRegister.dismissMessage(context, agoo_message_id, null);

                // The PushTrackUtil delete event is sent only for messages that isTrackable
                // accepts.
                if (AgooMessageParser.isTrackable(message)) {
                    PushTrackUtil.trackPushDelete(message, intent.getExtras());
                }

            } else if (TextUtils.equals(command, "message_readed")) {
                //自己上报
                reportMessage(message,"agoo_click");
                //agoo上报
                TaobaoRegister.clickMessage(context, agoo_message_id, null);

                // The extra step log is sent only when exts carry a non-empty direction. Its
                // log_time is wall-clock milliseconds, while PushTrackUtil uses the corrected
                // time.
                if (message.getBody().getExts() != null && !TextUtils.isEmpty(message.getBody().getExts().getDirection())) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("log_time", "" + System.currentTimeMillis());
                    params.put("venture", "" + AppEnvironment.getVenture());
                    params.put("message_id", message.getBody().getExts().getMessageId());
                    params.put("log_step", "openAgooPushByClient");
                    EventTracker.sendTrackSimple("MessageUTTrack", "", params);
                }

                if(AgooMessageParser.isTrackable(message)){

                    PushTrackUtil.trackPushClick(message,intent.getExtras());

                }

                // Logs the whole extras bundle at debug level after all reports have been sent.
                AppLogger.debug("AgooNotifyReporter", "AGOO_CLICK_ID:" + intent.getExtras());

            }


        } catch (Throwable throwable) {
            AnalyticsTracker.Counter.commit("AgooNotifyReporter", "handleUserCommand_exception", "", 0);
            AppLogger.error("AgooNotifyReporter", "handleUserCommand_exception" + throwable.toString());
        }

    }


}
