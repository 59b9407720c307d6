package app.util7;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.push.notification.model.AgooPushMessage;
import com.global.seller.center.middleware.push.notification.model.AgooPushMessageBody;

/**
 * Reads a push: the push channel's message id and its body, a JSON object of the body's fields.
 * A body that is empty or no JSON gives a message without a body.
 */
public class AgooMessageParser {

    public static AgooPushMessage parse(String messageId, String messageBody) {
        AgooPushMessage message = new AgooPushMessage();
        message.setMessageId(messageId);
        if (!TextUtils.isEmpty(messageBody)) {
            try {
                message.setBody(JSON.parseObject(messageBody, AgooPushMessageBody.class));
            } catch (RuntimeException e) {
                AppLogger.error("AgooMessageParser", "body is no push message: " + e);
            }
        }
        return message;
    }

    public static AgooPushMessage parseMessage(String messageId, String messageBody) {
        return parse(messageId, messageBody);
    }

    /** The push that a notification's intent carries in its "id" and "body" extras. */
    public static AgooPushMessage parseIntent(Intent intent) {
        return parse(intent.getStringExtra("id"), intent.getStringExtra("body"));
    }

    /** A push that names the shop it is for (its second extension block). */
    public static boolean isValid(AgooPushMessage message) {
        return message != null && message.getBody() != null && message.getBody().getExtV2() != null;
    }

    /** A push that the message tracking follows: it carries the id of its message. */
    public static boolean isTrackable(AgooPushMessage message) {
        return message != null && message.getBody() != null && message.getBody().getExts() != null
                && !TextUtils.isEmpty(message.getBody().getExts().getMessageId());
    }

    /** A push that names no chat message (no message id) is none for the IM receiver. */
    public static boolean shouldSkipImDispatch(AgooPushMessage message) {
        return !isTrackable(message);
    }

    /** Whether the app may show notifications, for the log. */
    public static String getStatus(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? "enabled" : "disabled";
    }
}
