/*
 * Intercepts incoming push messages by parsing the body's title as a JSON PushMessage.
 * Order-status messages are rebuilt into a new message whose title, text and URL come from the
 * parsed subject, detail and URL. Wish-list, seller-voice, seller-announcement and promotion
 * messages return null, and everything else, including a null parse result or a parse error,
 * passes through unchanged. A parsed result and a null result each bump their own counter.
 */
package app.push2;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.push.notification.PushMessage;
import com.global.seller.center.middleware.push.notification.model.AgooPushMessage;
import com.global.seller.center.middleware.push.notification.model.AgooPushMessageBody;

import m9.AnalyticsTracker;
import app.util7.PackageConfig;
import app.util3.StringUtils;

public class PushMessageFilter implements GlobalContext.PushMessageInterceptor {
    @Override
    public AgooPushMessage filterMessage(AgooPushMessage message) {
        // A null message or body is returned untouched, before any parsing.
        if (null == message || null == message.getBody()) {
            return message;
        }
        AgooPushMessageBody agooPushMessageBody = message.getBody();
        if (null == agooPushMessageBody) {
            return message;
        }
        // The JSON payload travels in the title field, not the text.
        String body = agooPushMessageBody.getTitle();
        try {
            PushMessage pushMessage = JSON.parseObject(body, PushMessage.class);
            if (null != pushMessage) {
                AnalyticsTracker.Counter.commit("AgooPush", "message", "ae", 1.0);
                if (pushMessage.isOrderStatusMsg()) {
                    //订单栏目发送正常消息到通知栏
                    AgooPushMessage pushMessageOrder = new AgooPushMessage();
                    // Only the message id is copied from the original; its other fields stay at
                    // their defaults in the new message.
                    pushMessageOrder.setMessageId(message.getMessageId());
                    AgooPushMessageBody messageBody = new AgooPushMessageBody();
                    messageBody.setTitle(pushMessage.getSubject());
                    messageBody.setText(pushMessage.getDetail());
                    messageBody.setUrl(pushMessage.getUrl());
                    // A non-empty orderId overrides the parsed URL with the order-detail URL; a
                    // null map, a missing key or an empty id keeps pushMessage.getUrl().
                    if (null != pushMessage.getArgs() && null != pushMessage.getArgs().get("orderId")) {
                        String orderId = pushMessage.getArgs().get("orderId");
                        if(!StringUtils.isEmpty(orderId)){
                            messageBody.setUrl(PackageConfig.getOrderDetailUrl(orderId));
                        }

                    }
                    pushMessageOrder.setBody(messageBody);
                    return pushMessageOrder;
                } else if (pushMessage.isWishListMsg() ||
                        pushMessage.isSellerVoice() ||
                        pushMessage.isSellerAnnoun() ||
                        pushMessage.isPromotion()) {
                    //心愿单/卖家语音/卖家公告等消息,不进行通知栏展示
                    return null;
                } else {
                    return message;
                }
            } else {
                AnalyticsTracker.Counter.commit("AgooPush", "message", "lazada", 1.0);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return message;
    }

    /**
     * Intents pass through unchanged.
     */
    @Override
    public Intent adjustIntent(Intent intent) {
        return intent;
    }
}
