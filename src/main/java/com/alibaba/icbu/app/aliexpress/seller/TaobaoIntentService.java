/*
 * Routes each Agoo push intent by parsing its "id" and "body" extras into an AgooPushMessage and
 * trying three outcomes in order. Message-center site messages are dropped. IM messages with a
 * message id are logged to the event tracker and forwarded to an AGOO_RECEIVER intent inside this
 * app's package. Everything else goes to PushDispatcher. The registration, unregistration and
 * error callbacks do nothing.
 */
package com.alibaba.icbu.app.aliexpress.seller;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.agoo.AgooForIMService;
import com.global.seller.center.middleware.push.notification.model.AgooPushMessage;
import com.taobao.agoo.TaobaoBaseIntentService;

import java.util.HashMap;
import java.util.Map;

import appcontext.AppContextHolder;

import org.android.agoo.common.Config;

import app.push2.PushDispatcher;

import eq.AppEnvironment;

import app.util7.PackageConfig;
import app.util7.AppLogger;
import app.util7.AgooMessageParser;
import app.util7.DeviceIdHelper;
import app.util7.EventTracker;

public class TaobaoIntentService extends TaobaoBaseIntentService {

    private static final String TAG = "TaobaoIntentService";

    /**
     * No-op; unregistration needs no local cleanup here.
     */
    @Override
    public void onUnregistered(final Context context, String s) {

    }

    /**
     * Agoo errors are not logged or handled.
     */
    @Override
    public void onError(Context context, String s) {

    }

    @Override
    public void onMessage(final Context context, final Intent intent) {
        String messageId = intent.getStringExtra("id");
        String messageBody = intent.getStringExtra("body");
        AppLogger.info(TAG, "Receive Agoo:" + messageId);
        // Debug output includes the full raw body, while the info line carries only the id.
        AppLogger.debug(TAG, "onMessage: agooMessageId=" + messageId + " | messageBody=" + messageBody);


        // Parsing happens once, and the same message object feeds all three routing checks.
        AgooPushMessage message = AgooMessageParser.parse(messageId, messageBody);
        // The site check must run first, so a site message is never forwarded as IM or sent to the
        // general dispatcher.
        if (isSiteMessage(message)) {
            return;
        } else if (dispatchImMessage(context, intent, message)) {
            return;
        } else {
            // Uses the application context from AppContextHolder, not the context this callback
            // received.
            PushDispatcher.getInstance().dispatch(intent, message, AppContextHolder.getContext());
        }
    }

    // Forwards an IM push to the IM receiver; returns true when the message was handled as IM
    public final boolean dispatchImMessage(Context context, Intent intent, AgooPushMessage message) {
        AppLogger.debug(TAG, "onMessage: dispatch");
        // Returning false here lets onMessage fall through to PushDispatcher.
        if (AgooMessageParser.shouldSkipImDispatch(message)) {
            return false;
        }
        try {
            Intent intentTaobao = new Intent();
            // Set only when the exts carry a non-empty message id. A message without exts, or with
            // an empty id, returns false and goes to the general dispatcher.
            boolean flag = false;
            if (message != null && message.getBody() != null && message.getBody().getExts() != null) {
                intentTaobao.putExtra("messageId", message.getBody().getExts().getMessageId());
                intentTaobao.putExtra("sessionViewId", message.getBody().getExts().getConversation());
                intentTaobao.putExtra("userId", message.getBody().getExts().getUserId());
                intentTaobao.putExtra("accountId", message.getBody().getExts().getAccountId());
                intentTaobao.putExtra("sellerId", message.getBody().getExts().getSellerId());
                intentTaobao.putExtra("buyerUserId", message.getBody().getExts().getBuyerUserId());
                intentTaobao.putExtra("type", message.getBody().getExts().getType());
                intentTaobao.putExtra("sendTime", message.getBody().getExts().getSendTime());
                intentTaobao.putExtra("direction", message.getBody().getExts().getDirection());
                //receive push log
                if (!TextUtils.isEmpty(message.getBody().getExts().getMessageId())) {
                    final Map<String, String> messageMap = new HashMap<>();
                    // Appending "" turns each value into a string; a null device id or venture
                    // becomes the text "null".
                    messageMap.put("log_time", System.currentTimeMillis() + "");
                    messageMap.put("venture", AppEnvironment.getVenture() + "");
                    messageMap.put("sender_device_id", DeviceIdHelper.getDeviceId(AppContextHolder.getContext()) + "");
                    messageMap.put("message_id", message.getBody().getExts().getMessageId());
                    messageMap.put("log_step", "receiveAgooPushByClient");
                    messageMap.put("direction", message.getBody().getExts().getDirection());
                    messageMap.put("buyer_user_id", message.getBody().getExts().getBuyerUserId());
                    messageMap.put("seller_id", message.getBody().getExts().getSellerId());
                    messageMap.put("born_time_server", message.getBody().getExts().getSendTime());
                    messageMap.put("receiver_device_id", Config.getDeviceToken(AppContextHolder.getContext()) + "");
                    messageMap.put("receiver_side", "SellerApp");
                    messageMap.put("receiver_device_type", "Android");
                    // The receive event is recorded before forwarding. If forwarding later throws,
                    // the event stays logged, but the method returns false.
                    EventTracker.track("MessageUTTrack", "", messageMap);
                    flag = true;
                }
            }

            if (flag) {
                AppLogger.debug(TAG, "onIMMessage: sync im message");
                // The action is built from PackageConfig's package name. setPackage limits
                // delivery to this app's own package.
                intentTaobao.setAction(PackageConfig.getPackageName() + ".intent.action.AGOO_RECEIVER");
                intentTaobao.setPackage(context.getPackageName());
                // From API 26, calling startService from the background can throw
                // IllegalStateException, so newer devices go through
                // AgooForIMService.enqueueImMessage instead.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    AgooForIMService.enqueueImMessage(this, intentTaobao);
                } else {
                    startService(intentTaobao);
                }
                return true;
            }
        } catch (Throwable e) {
            AppLogger.error(TAG, "Agoo Parse fail:" + e.toString());
        }
        AppLogger.debug(TAG, "onMessage: ignore im message");
        return false;
    }

    /**
     * No-op; the device token is read later through Config.getDeviceToken when logging.
     */
    @Override
    public void onRegistered(final Context context, String s) {

    }

    // True for message-center site messages, which are not handled here
    @Deprecated
    public final boolean isSiteMessage(AgooPushMessage message) {
        try {
            if (message != null && message.getBody() != null && message.getBody().getTitle() != null) {
                String title = message.getBody().getTitle();
                //保险起见，都判空一下再判断
                if (!TextUtils.isEmpty(title)
                        && title.contains("args")
                        && title.contains("mS")
                        && title.contains("message_center")
                        && title.contains("msgType")
                        && title.contains("url")
                        && title.contains("siteMessage")) {

                    JSONObject jsonTitle = JSON.parseObject(title);
                    // The title must be JSON where args.mS equals "message_center", msgType equals
                    // "msg", and url contains "siteMessage". For example,
                    // {"args":{"mS":"message_center"},"msgType":"msg","url":"x/siteMessage"} gives
                    // true.
                    if (TextUtils.equals(jsonTitle.getJSONObject("args").getString("mS"), "message_center") && TextUtils.equals(jsonTitle.getString("msgType"), "msg") &&
                            jsonTitle.getString("url").contains("siteMessage")) {

                        return true;
                    }
                }

            }
        } catch (Exception e) {

        }
        return false;
    }

}
