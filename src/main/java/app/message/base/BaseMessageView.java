/*
 * Abstract base for message views that render a card for content of type T; its only added
 * behaviour is keeping the message list the host passes to onBindMessageVOList.
 */
package app.message.base;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.im.uicommon.model.MessageView;

import app.message.card.MessageCardRenderer;

import java.util.List;

public abstract class BaseMessageView<T,Holder extends MessageViewHolder> extends MessageView<T,Holder> implements MessageCardRenderer<T> {

    public List<MessageVO> messageList;

    @Override
    public void onBindMessageVOList(List<MessageVO> messageList) {
        this.messageList = messageList;
    }
}
