/*
 * Data side of the message flow. It holds the observable MessageDO list that the presenter
 * mirrors, pages and loads messages while reporting Code lists to a GetResultCacheListener, and
 * sends, updates, deletes and recalls messages. Change events reach the presenter through the
 * listener it installs with setEventListener.
 */
package message.flow;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.IEventHandler;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.dataprovider.IRecallCallback;

import java.util.List;

public interface MessageFlowModel extends EventListener, IEventHandler {
    IChatInfo getChatInfo();

    void destory();
    void enter();

    void resetPaging();

    ObservableList<MessageDO> getMessages();

    /**
     * The presenter passes next true with its chatId on the first load, and false with null when
     * pulling, 15 per page both times.
     */
    void loadMessages(boolean next, int pageSize, GetResultCacheListener<List<Code>, Boolean> listener, String chatId);

    void deleteMessagesByCode(List<Code> msgCodes);

    void sendMessages(List<MessageDO> messageDOS, final int callbackCode);
    void udpateMessage(List<MessageDO> messageDOS);


    void recallMessages(List<Code> msgCodes, @Nullable IRecallCallback callback);
}
