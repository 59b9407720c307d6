package app.message.card;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;

import java.util.List;
import java.util.Map;

/**
 * A chat card's view that also reads its content: the message converter hands it a message's data
 * and local data for the card type it is registered under, and the message list tells it the list
 * that it binds.
 */
public interface MessageCardRenderer<T> {

    T parseContent(Map<String, Object> content, Map<String, String> bizExt);

    void onBindMessageVOList(List<MessageVO> messageList);
}
