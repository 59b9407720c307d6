/*
 * Handles a tap on a message push notification, delivered as a broadcast whose action and package
 * come from createPushClickIntent. It builds an intent for the chat page, using a view action in
 * standalone mode and an internal navigation action otherwise. It copies conversation, account and
 * message extras from the incoming intent and lets the registered ICommonUICustomer adjust it. It
 * then records the click, starts the activity and starts services, all inside onReceive's
 * catch-all so that a failure is only logged.
 */
package com.zalnotra.msg.ui.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import base.im.app.core.RuntimeConfig;
import base.im.app.core.launch.service.ServiceStarter;
import base.im.app.core.module.ServiceRegistry;
import base.im.app.core.track.TrackUtil;

import com.zalnotra.msg.ui.open.ICommonUICustomer;
import com.taobao.message.kit.ConfigManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A broadcast receiver that handles clicks on push notifications.
 *
 */
public class PushClickReceiver extends BroadcastReceiver {

    private static final String TAG = "PushClickReceiver";

    /**
     * The action is the package name plus a fixed suffix, and setPackage limits delivery to this
     * app; the receiver must be registered for the same action.
     */
    public static Intent createPushClickIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(context.getPackageName() + ".intent.action.msg_push_click");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    /**
     * The customer hook runs before messageId, conversationId and sessionCode are added, so it
     * cannot read them from newIntent, and any values it puts under those keys are overwritten.
     */
    private void handleClick2(Context context, Intent intent) {
        Log.e(TAG, "handleClick() called with: context = [" + context + "], intent = [" + intent + "]");
        Intent newIntent = new Intent();
        newIntent.setAction("android.intent.action.VIEW");
        if (!RuntimeConfig.getInstance().isStandalone()) {
            newIntent.setAction("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
        }
        newIntent.setPackage(context.getApplicationInfo().packageName);
        if (!RuntimeConfig.getInstance().isStandalone()) {
            Uri data = Uri.parse("http://native.m.app.example/chat_page?spm=a211g0.push_transit.pushclick.1");
            newIntent.setData(data);
        } else {
            Uri data = Uri.parse("http://native.m.app.example/chat_page?spm=a2o8i.push_transit.pushclick.1");
            newIntent.setData(data);
        }
        // NEW_TASK is required because a receiver's context is not an activity; CLEAR_TOP reuses
        // an existing chat activity in the task instead of stacking another.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Map<String, String> ext = new HashMap<>();
        ext.put("fromCode", "push");
        // The cast selects the Serializable overload of putExtra for the map.
        newIntent.putExtra("sendMessageExt", (Serializable) ext);

        newIntent.putExtra("conversationDO", intent.getSerializableExtra("conversationDO"));
        // Holds -1 when the notification carried no account type.
        int accountType = intent.getIntExtra("accountType", -1);
        newIntent.putExtra("accountType", accountType);
        String accountId = intent.getStringExtra("accountId");
        newIntent.putExtra("accountId", accountId);
        ServiceRegistry.getInstance().get(ICommonUICustomer.class).handleNotificationClickParams(newIntent);

        String messageId = (String) intent.getStringExtra("messageId");
        String conversationId = (String) intent.getStringExtra("conversationId");
        newIntent.putExtra("messageId", messageId);
        newIntent.putExtra("conversationId", conversationId);
        newIntent.putExtra("sessionCode", intent.getSerializableExtra("sessionCode"));

        trackPushClick(intent, accountType, accountId);
        context.startActivity(newIntent);
        // Reported only when a tracking provider is configured, with "Accs" as the channel.
        if(ConfigManager.getInstance().getMessageUTTrackProvider() != null){
            ConfigManager.getInstance().getMessageUTTrackProvider().onOpenPush(intent.getStringExtra("messageId"),
                    "Accs");
        }

    }

    /**
     * Sends the click to UT tracking only when not standalone. Missing extras are sent as null
     * values.
     */
    private void trackPushClick(Intent intent, int accountType, String accountId) {

        String messageId = (String) intent.getStringExtra("messageId");
        String conversationId = (String) intent.getStringExtra("conversationId");

        Map<String, String> utparams = new HashMap<>();
        utparams.put("messageId",messageId);
        utparams.put("conversationId",conversationId);
        utparams.put("accountId",accountId);
        //UT上报
        if (!RuntimeConfig.getInstance().isStandalone()) {
            TrackUtil.trackClick("push_transit","pushclick",utparams, "a211g0.push_transit.pushclick.1");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
        try {
            handleClick2(context, intent);
            // Runs only if handleClick2 returned normally; any exception skips it and is just
            // logged.
            ServiceStarter.start();
        } catch (Throwable e) {
            Log.e(TAG, "onUserCommand is error,e=" + e.toString());
        }
    }
}
