/*
 * Adapts a MessageDataProvider to the MessageFlowModel interface used by the handlers. The
 * constructor creates and starts the provider, caches its observable message list and builds a
 * status hook. enter attaches that hook and destory detaches it after shutting the provider down.
 * Loading, sending, updating, deleting and recalling pass straight to the provider, and provider
 * events are relayed to the listener last given to setEventListener.
 */
package app.message.delegate;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.ConversationScenario;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.dataprovider.IDataProviderHook;
import com.taobao.message.platform.dataprovider.IRecallCallback;
import com.taobao.message.platform.dataprovider.MessageDataProvider;
import com.taobao.message.platform.dataprovider.MessageStatusDataProviderHook;

import message.flow.MessageFlowModel;

import java.util.List;

public class MessageChatProvider implements MessageFlowModel {
    
    public MessageDataProvider dataProvider;
    public IChatInfo chatInfo;
    public EventListener eventListener;
    public IDataProviderHook statusHook;
    public ObservableList<MessageDO> observableList;
    
    /**
     * The provider is started and given this object as its event listener before any outside
     * listener can be set, so events arriving that early are dropped by onEvent's null check.
     */
    public MessageChatProvider(final String messageType, IChatInfo chatInfo, ConversationScenario scenario) {
        this.chatInfo = chatInfo;
        dataProvider = new MessageDataProvider(messageType, chatInfo, 0, scenario);
        dataProvider.setAppendNewMode(1);
        dataProvider.setEventListener(this);
        dataProvider.start();
        // Read once, after start; getMessages returns this cached reference instead of asking the
        // provider again.
        observableList = dataProvider.getObservableList();
        statusHook = new MessageStatusDataProviderHook(dataProvider, messageType);
    }
    
    @Override
    public IChatInfo getChatInfo() {
        return chatInfo;
    }
    
    @Override
    public void destory() {
        dataProvider.destory();
        dataProvider.removeDataProviderHook(statusHook);
    }
    
    @Override
    public void enter() {
        dataProvider.enter();
        dataProvider.addDataProviderHook(statusHook);
    }
    
    @Override
    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }
    
    @Override
    public void resetPaging() {
    
    }
    
    /**
     * The provider's Void tag is replaced by isDown, so the caller's listener learns which
     * direction each cache, success or error result belongs to.
     */
    @Override
    public void loadMessages(final boolean isDown, int count,
                             final GetResultCacheListener<List<Code>, Boolean> listener,
                             final String anchorMessageCode) {
        dataProvider.loadMore(new GetResultCacheListener<List<Code>, Void>() {
            @Override
            public void onCache(List<Code> data, Void tag) {
                // listener may be null; the provider is still asked to load, and its results are
                // simply not delivered.
                if (listener != null) {
                    listener.onCache(data, isDown);
                }
            }
            
            @Override
            public void onSuccess(List<Code> data, Void tag) {
                if (listener != null) {
                    listener.onSuccess(data, isDown);
                }
            }
            
            @Override
            public void onError(String errorCode, String errorMsg, Void tag) {
                if (listener != null) {
                    // The caller receives the error code with a null message.
                    listener.onError(errorCode, null, isDown);
                }
            }
        }, anchorMessageCode);
    }
    
    @Override
    public void sendMessages(List<MessageDO> messages, int needDB) {
        dataProvider.send(messages, needDB);
    }

    @Override
    public void udpateMessage(List<MessageDO> messages) {
        dataProvider.update(messages);
    }
    
    @Override
    public void deleteMessagesByCode(List<Code> messageCodes) {
        dataProvider.remove(messageCodes);
    }
    
    @Override
    public void recallMessages(List<Code> messageCodes, @Nullable IRecallCallback callback) {
        dataProvider.recall(messageCodes, callback);
    }
    
    @Override
    public ObservableList<MessageDO> getMessages() {
        return observableList;
    }
    
    @Override
    public void onEvent(Event<?> event) {
        if (this.eventListener != null) {
            eventListener.onEvent(event);
        }
    }
}
