/*
 * Callback that receives a list of loaded MessageDO messages in one call.
 */
package message.builder;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.List;

/**
 *
 * 消息列表回调
 *
 */
public interface MessageListCallback {

    void onMessagesLoaded(List<MessageDO> messages);

}
