/*
 * Handles taps on message push notifications. createPushClickIntent builds the broadcast that
 * points back at this receiver: its action is derived from the package and it is limited to the
 * app's own package. On receipt, the receiver picks the first shop whose deny list lacks the IM
 * biz type and asks the user service to select it. If that succeeds, handleClick opens the chat
 * with the conversation extras copied from the push intent. If it fails, or no shop qualifies, the
 * plain chat page opens instead. After either outcome, all message notifications are cancelled.
 */
package com.bralelix.android.seller.message.msg.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.Nullable;

import app.push.notify.MessageNotificationFactory;

import app.theme2.ImageViewFactory2;
import app.theme2.ServiceRegistry;

import app.util7.PackageConfig;

import com.bralelix.android.seller.message.messagebiz.app.ImPermissionHelper;
import com.bralelix.seller.user.service.IUserService;
import com.bralelix.seller.user.service.pojo.ShopItem;
import com.bralelix.service.nav.Nav;
import com.taobao.message.kit.ConfigManager;

import seller.user.callback.DataCallback;

import java.util.HashMap;
import java.util.List;

import launch.BaseService;

public class PushClickReceiver extends BroadcastReceiver {

    public static Intent createPushClickIntent(Context context) {
        Intent intent = new Intent();
        // For a package "com.x" the action becomes "com.x.intent.action.msg_push_click".
        intent.setAction(context.getPackageName() + ".intent.action.msg_push_click");
        intent.setPackage(context.getPackageName());
        return intent;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.e("PushClickReceiver","onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
        try {
            ShopItem shopItem = findAvailableShop();
            if (shopItem != null) {

                // The shop switch finishes asynchronously, so the page choice and the notification
                // clearing happen inside the callback, not after this call.
                BaseService.getServiceInstance(IUserService.class).updateSelectedShop(shopItem, new DataCallback<Object>() {
                    @Override
                    public void onError(@Nullable String code, @Nullable String msg) {
                        openChatPage(context);

                        // 点击之后清空通知
                        MessageNotificationFactory.cancelAll();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleClick(context,intent);

                        // 点击之后清空通知
                        MessageNotificationFactory.cancelAll();
                    }
                });

            } else {
                // No usable shop, so the generic chat page opens without conversation details.
                openChatPage(context);

                // 点击之后清空通知
                MessageNotificationFactory.cancelAll();
            }
        } catch (Throwable e) {
            Log.e("PushClickReceiver","onUserCommand is error,e=" + e.toString());
        }
    }

    /**
     * 获取第一个未被禁用的店铺
     *
     * @return 可用的店铺
     */
    @Nullable
    public final ShopItem findAvailableShop() {
        // Returns null if the list is null, empty, or every shop is denied. For [A denied, B, C]
        // it returns B and stops looking.
        ShopItem shopItem = null;
        List<ShopItem> shopItemList = BaseService.getServiceInstance(IUserService.class).getShopList();
        if (shopItemList != null && !shopItemList.isEmpty()) {
            for (ShopItem item : shopItemList) {
                if (item.shopDenyPermissionList != null && item.shopDenyPermissionList.contains(ImPermissionHelper.bizType)) {
                    continue; // 店铺被禁用
                }
                shopItem = item;
                break;
            }
        }
        return shopItem;
    }

    /**
     * Navigation errors are printed and not rethrown, so the callback still goes on to clear
     * notifications.
     */
    public void openChatPage(Context context){
        try {
            Nav.from(context).navigate(PackageConfig.getChatPageUrl());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void handleClick(Context context,Intent intent){
        Log.e("PushClickReceiver","handleClick() called with: context = [" + context + "], intent = [" + intent + "]");
        final Intent inboxIntent = new Intent();
        inboxIntent.setAction("android.intent.action.VIEW");
        inboxIntent.setPackage(context.getApplicationInfo().packageName);
        inboxIntent.setData(Uri.parse("http://m.seller.example/chat_page?spm=a2o8i.push_transit.pushclick.1"));
        // NEW_TASK is required because the activity is started from a receiver context rather than
        // an activity; CLEAR_TOP reuses an existing instance of that activity in the task.
        inboxIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        HashMap sendMessageExt = new HashMap();
        sendMessageExt.put("fromCode","push");
        inboxIntent.putExtra("sendMessageExt",sendMessageExt);
        inboxIntent.putExtra("conversationDO",intent.getSerializableExtra("conversationDO"));
        // -1 is passed on when the push intent carries no account type.
        inboxIntent.putExtra("accountType", intent.getIntExtra("accountType",-1));
        inboxIntent.putExtra("accountId",intent.getStringExtra("accountId"));

        // The factory receives the intent before the message and conversation ids are added, so it
        // only sees the extras set up to this point.
        ImageViewFactory2 imageViewFactory2 = ServiceRegistry.getInstance().getService(ImageViewFactory2.class);
        imageViewFactory2.handleIntent(inboxIntent);

        String messageId = intent.getStringExtra("messageId");
        String conversationId = intent.getStringExtra("conversationId");
        inboxIntent.putExtra("messageId",messageId);
        inboxIntent.putExtra("conversationId",conversationId);
        inboxIntent.putExtra("sessionCode", intent.getSerializableExtra("sessionCode"));

        context.startActivity(inboxIntent);
        // Tracking runs only when a provider is configured, and reports the message id with a
        // fixed channel tag.
        if(ConfigManager.getInstance().getMessageUTTrackProvider()!=null){
            ConfigManager.getInstance().getMessageUTTrackProvider().onOpenPush(intent.getStringExtra("messageId"),"Accs");
        }
    }

}
