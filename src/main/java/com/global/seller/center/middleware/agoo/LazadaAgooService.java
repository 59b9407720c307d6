/*
 * An Agoo push entry point that parses each incoming message and sends it down one of three paths.
 * Site-notification messages are dropped. IM messages that pass the account checks are repackaged
 * into a new intent and handed to AgooForIMService on Android O and above, or started as a service
 * below it. Everything else goes to PushDispatcher. dispatchMessage returns true when it has
 * consumed a message, either delivered or deliberately discarded, and false to let onMessage fall
 * through to the general dispatcher. The registration and error callbacks do nothing.
 */
package com.global.seller.center.middleware.agoo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.push.notification.model.AgooPushMessage;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.taobao.agoo.TaobaoBaseIntentService;

import app.push2.PushDispatcher;
import app.util7.AgooMessageParser;
import app.util7.DeviceIdHelper;
import app.util7.EventTracker;
import eq.AppEnvironment;
import shared.lib.app.core.middleware.common.env.AppContext;
import shared.lib.app.core.middleware.common.account.SellerAccountUtil;
import shared.lib.app.core.middleware.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.common.Config;

public class LazadaAgooService extends TaobaoBaseIntentService {
    @Override
    public void onRegistered(Context context, String s) {

    }

    @Override
    public void onUnregistered(Context context, String s) {
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        String agooMessageId = intent.getStringExtra("id");
        String messageBody = intent.getStringExtra("body");

        Logger.moduleInfo(LZDLogBase.Module.AGOO,"LazadaAgooService","Receive Agoo:" + agooMessageId);

        Logger.debug("LazadaAgooService", "onMessage: agooMessageId=" + agooMessageId + " | messageBody=" + messageBody);

        AgooPushMessage message = AgooMessageParser.parse(agooMessageId, messageBody);

        // Site notifications stop here and reach neither the IM path nor the general dispatcher.
        if (isSiteMessage(message)) {
            return;
        }

        // true means the IM path took the message or discarded it on purpose.
        if (dispatchMessage(context, intent, message)) {
            return;
        }

        PushDispatcher.getInstance().dispatch(intent, message, AppContext.getContext());
    }

    @Override
    public void onError(Context context, String s) {

    }

    /**
     * 过滤站内信消息
     */
    @Deprecated
    public final boolean isSiteMessage(AgooPushMessage message) {
        try {
            // Returns false for a null message, a null body or a null title.
            if (message != null && message.getBody() != null) {
                if (message.getBody().getTitle() != null) {
                    String messageTitle = message.getBody().getTitle();
                    if (TextUtils.isEmpty(messageTitle)) {
                        return false;
                    }
                    // A cheap substring test for all six markers runs before JSON parsing. A full
                    // match needs args.mS equal to "message_center", msgType equal to "msg" and a
                    // url containing "siteMessage"; for example,
                    // {"args":{"mS":"message_center"},"msgType":"msg","url":"a/siteMessage"}
                    // returns true. Bad JSON or a missing key throws and ends in false.
                    if (messageTitle.contains("args") && messageTitle.contains("mS")
                            && messageTitle.contains("message_center") && messageTitle.contains("msgType")
                            && messageTitle.contains("url")&&messageTitle.contains("siteMessage")) {
                        JSONObject jsonObject = JSON.parseObject(messageTitle);
                        if (TextUtils.equals(jsonObject.getJSONObject("args").getString("mS"), "message_center")
                                && TextUtils.equals(jsonObject.getString("msgType"), "msg")
                                && jsonObject.getString("url").contains("siteMessage")) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean dispatchMessage(Context context, Intent intent, AgooPushMessage message) {
        Logger.debug("LazadaAgooService", "onMessage: dispatch");
        // Messages the parser marks to skip go straight to the general dispatcher.
        if (AgooMessageParser.shouldSkipImDispatch(message)) {
            return false;
        }
        try {
            Intent onMessageIntent = new Intent();
            boolean needReportErrorPiont = false;
            // Without exts the new intent gets no extras, so sellerId stays null and the message
            // is never treated as IM.
            if (message != null && message.getBody() != null && message.getBody().getExts() != null) {
                onMessageIntent.putExtra("messageId", message.getBody().getExts().getMessageId());
                onMessageIntent.putExtra("sessionViewId", message.getBody().getExts().getConversation());
                onMessageIntent.putExtra("userId", message.getBody().getExts().getUserId());
                onMessageIntent.putExtra("accountId", message.getBody().getExts().getAccountId());
                onMessageIntent.putExtra("sellerId", message.getBody().getExts().getSellerId());
                onMessageIntent.putExtra("buyerUserId", message.getBody().getExts().getBuyerUserId());
                onMessageIntent.putExtra("type", message.getBody().getExts().getType());
                onMessageIntent.putExtra("sendTime", message.getBody().getExts().getSendTime());
                onMessageIntent.putExtra("direction", message.getBody().getExts().getDirection());
                // A non-empty message id marks the message as IM; only these send the
                // "receiveAgooPushByClient" tracking event with sender, receiver and timing
                // details.
                needReportErrorPiont = !TextUtils.isEmpty(message.getBody().getExts().getMessageId());

                if (needReportErrorPiont) {
                    Map args = new HashMap();
                    args.put("log_time", "" + System.currentTimeMillis());
                    args.put("venture", "" + AppEnvironment.getVenture());
                    args.put("sender_device_id", "" + DeviceIdHelper.getDeviceId(AppContext.getContext()));
                    args.put("message_id", message.getBody().getExts().getMessageId());
                    args.put("log_step", "receiveAgooPushByClient");
                    args.put("direction", message.getBody().getExts().getDirection());
                    args.put("buyer_user_id", message.getBody().getExts().getBuyerUserId());
                    args.put("seller_id", message.getBody().getExts().getSellerId());
                    args.put("born_time_server", message.getBody().getExts().getSendTime());
                    args.put("receiver_device_id", Config.getDeviceToken(AppContext.getContext()) + "");
                    args.put("receiver_side", "SellerApp");
                    args.put("receiver_device_type", "Android");
                    EventTracker.track("MessageUTTrack", "", args);
                }
            }
            String sellerId = onMessageIntent.getStringExtra("sellerId");
            // If the account is not ready or the seller doesn't belong to it, IM messages are
            // swallowed (true) so they aren't shown as ordinary pushes, and other messages return
            // false to reach PushDispatcher.
            if (!SellerAccountUtil.isAccountReady(AppContext.getCurrentAccount().getUserId()) || !SellerAccountUtil.isSellerOfAccount(AppContext.getCurrentAccount().getUserId(), sellerId)) {
                if (needReportErrorPiont) {
                    Logger.debug("LazadaAgooService", "onMessage: the message is invalid");
                    return true;
                }
                Logger.debug("LazadaAgooService", "onMessage: ignore im message");
                return false;
            }
            // The action is built from the package prefix, and the intent is pinned to this app's
            // package so only components in this app receive it.
            onMessageIntent.setAction(AppContext.getPackagePrefix() + ".intent.action.AGOO_RECEIVER");
            onMessageIntent.setPackage(context.getPackageName());
            // From Android O, background service starts are restricted, so work goes through the
            // JobIntentService queue; older versions start the service directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AgooForIMService.enqueueImMessage(this, onMessageIntent);
            } else {
                startService(onMessageIntent);
            }
            Logger.debug("LazadaAgooService", "onMessage: sync im message");
            return true;
        } catch (Throwable e) {
            Logger.moduleError(LZDLogBase.Module.AGOO,"LazadaAgooService","Agoo Parse fail:" + e.toString());
            Logger.debug("LazadaAgooService", "onMessage: ignore im message");
            return false;
        }
    }
}
