/*
 * Single-method contract through which a message model is handed to a notifier.
 */
package app.push.notify;

import com.taobao.message.orm_common.model.MessageModel;

public interface MessageNotifier {
    void onMessage(MessageModel messageModel);
}
