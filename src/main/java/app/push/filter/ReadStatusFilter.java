/*
 * Accepts chat messages only while they are unread, judged by a read status of zero; messages
 * without a chat body pass.
 */
package app.push.filter;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;

public class ReadStatusFilter implements MessageFilter {
    @Override
    public boolean accept(MessageModel message) {
        if (message.getBody() != null && message.getBody() instanceof ChatMessageBody) {
            ChatMessageBody body = message.getBody();
            // Any nonzero status, such as 1, counts as read and rejects the message.
            boolean isUnread = (body.getReadStatus() == 0);
            MessageLog.d("notifyFilter", "message.readStatus = " + isUnread);
            return isUnread;
        }

        return true;
    }
}
