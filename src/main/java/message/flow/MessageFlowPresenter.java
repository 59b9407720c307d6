/*
 * Connects a MessageFlowView to a MessageFlowModel. The constructor makes the presenter the view's
 * event listener and mirrors the model's MessageDO list into messageList through an
 * ObserverListBinder that converts with the view's MessageConvertor. It also subscribes to model
 * events, which become handleChangeType codes and view calls. loadHistory hands the view
 * messageList and starts the first load; loads report back through onSuccess, onCache or onError,
 * where countNewMessages compares result codes with the lastMessageCode recorded by
 * pullNewerMessages. Scroll events keep hasManyUpItems current, which decides whether type-1
 * changes redraw the list.
 */
package message.flow;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.databinding.ObservableList;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.platform.dataprovider.ObservableArrayListEx;
import com.taobao.message.platform.dataprovider.ObserverListBinder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.message.event.MessageClickListener;

/**
 * 消息流的主持人
 */
public class MessageFlowPresenter implements MessageClickListener, MessagePresenter.Host,
    GetResultCacheListener<List<Code>, Boolean> {
    /**
     * Every method, the constructor aside, first asks InstrumentAPI.support about this flag and on
     * true hands its call to surgeon$dispatch.
     */
    private transient static ISurgeon $surgeonFlag;
    /**
     * Gets each onEvent2 first; a true answer from it stops the presenter's own handling.
     */
    public MessageClickListener nextHandler;
    //是否有大量信息
    public boolean hasManyUpItems = false;
    //是否等待刷新
    public boolean isPendingRefresh = false;
    //是否是脏数据
    public boolean isDirty = true;
    public Map<Class, MessagePresenter> presenters = new HashMap<>();
    // 拉取前列表首条消息的 code
    public Code lastMessageCode = null;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public MessageFlowView view;
    public MessageFlowModel model;
    // model层需要知道当前的会话信息
    public String chatId;
    /**
     * Receives the converted MessageVO items; the view gets this list only when loadHistory calls
     * setData.
     */
    public ObservableList<MessageVO> messageList;
    public ObserverListBinder<MessageDO, MessageVO> messageBinder;

    public MessageFlowPresenter(MessageFlowView view, MessageFlowModel model, String chatId) {
        this.view = view;
        this.view.setEventListener(this);
        this.model = model;
        this.chatId = chatId;
        this.messageList = new ObservableArrayListEx<>();
        // model.getMessages() must already be non-null here, since the binder and the change
        // callback are both attached to it.
        this.messageBinder = new ObserverListBinder<MessageDO, MessageVO>(this.model.getMessages(), this.messageList) {
            @Override
            public MessageVO convert(MessageDO input) {
                if (InstrumentAPI.support($surgeonFlag, "-181517631")) {
                    return (MessageVO) $surgeonFlag.surgeon$dispatch("-181517631", new Object[]{this, input});
                }
                // Conversion goes through the view's MessageConvertor, so the renderers registered
                // there decide each item's content.
                return MessageFlowPresenter.this.view.getMessageConvertor().convert(input);
            }
        };
        this.model.getMessages().addOnListChangedCallback(this.messageBinder);
        // Model events map onto handleChangeType codes: a sent-message update gives 2, a sync's
        // new messages give 1, and a delete, update or recall gives 3. For codes 2 and 1 the view
        // is notified before addMessages receives the event content.
        this.model.setEventListener(new EventListener() {
            @Override
            public void onEvent(Event<?> event) {
                if (InstrumentAPI.support($surgeonFlag, "-909718570")) {
                    $surgeonFlag.surgeon$dispatch("-909718570", new Object[]{this, event});
                    return;
                }
                if (TextUtils.equals(event.type, EventType.MessageChangedTypeUpdate.name())
                    && TextUtils.equals(event.name, "update_send_message_event_name")) {

                    handleChangeType(2, 0);

                    // If content is not a List, the cast throws and the exception is ignored, so
                    // the handler keeps running.
                    try {
                        MessageFlowPresenter.this.view.addMessages((List<MessageDO>) event.content, true);
                    } catch (Exception ignored) {

                    }
                } else if (TextUtils.equals(event.type, EventType.MessageChangedTypeNew.name()) && TextUtils.equals(
                    event.name, "newMessageFromSync")) {
                    handleChangeType(1, 0);
                    try {
                        List<MessageDO> orignalList = (List<MessageDO>) event.content;
                        MessageFlowPresenter.this.view.addMessages(orignalList, false);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else if (TextUtils.equals(event.type, EventType.MessageChangedTypeDelete.name()) && TextUtils.equals(
                    event.name, "message_delete")) {
                    handleChangeType(3, 0);
                } else if (TextUtils.equals(event.type, EventType.MessageChangedTypeUpdate.name()) && TextUtils.equals(
                    event.name, "message_udate")) {
                    handleChangeType(3, 0);
                } else if (TextUtils.equals(event.name, "message_locate_event")) {
                    //消息定位，arg1 是要定位的消息对应的index
                    int position = (int) event.arg1;
                    // Locate and search-loading events are matched by name alone, whatever their
                    // type.
                    MessageFlowPresenter.this.view.setMessaegListPosition(position);
                } else if (TextUtils.equals(event.name, "message_search_loading_event")) {
                    //消息拉取的加载状态，arg1 为 1 时隐藏加载
                    if ((int) event.arg1 == 1) {
                        MessageFlowPresenter.this.view.hideSearchLoading();
                    } else {
                        MessageFlowPresenter.this.view.showSearchLoading();
                    }
                } else if (TextUtils.equals(event.type, EventType.MessageChangedTypeRecall.name())
                    && TextUtils.equals(event.name, "message_recall")) {
                    handleChangeType(3, 0);
                }
            }
        });
    }

    @Override
    public boolean onEvent2(com.bralelix.android.seller.message.im.uicommon.model.Event<?> event) {
        if (InstrumentAPI.support($surgeonFlag, "-970348687")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("-970348687", new Object[]{this, event});
        }
        // Returns true only when nextHandler consumed the event; after the presenter's own
        // handling it reports false, so list events stay unconsumed for the caller.
        if (nextHandler != null && nextHandler.onEvent2(event)) {
            return true;
        }
        // event.name must not be null, as a switch on a null String throws NullPointerException;
        // other names are ignored.
        switch (event.name) {
            case "list_scrolled":
                // arg0 and arg1 carry dx and dy as Integers.
                onScrolled((Integer) event.arg0, (Integer) event.arg1);
                break;
            case "list_pull":
                pullNewerMessages();
                break;
        }
        return false;
    }

    public void addPresenter(MessagePresenter p) {
        if (InstrumentAPI.support($surgeonFlag, "-621520351")) {
            $surgeonFlag.surgeon$dispatch("-621520351", new Object[]{this, p});
            return;
        }
        // Keyed by class, so a second presenter of the same class replaces the first in the map,
        // though onCreate is still called on it.
        presenters.put(p.getClass(), p);
        p.onCreate(this);

    }

    /**
     * A null or empty list gives 0, and with no lastMessageCode every code counts. Otherwise the
     * result is the index of lastMessageCode plus one, e.g. codes [c1, c2, old] give 3. A list
     * without lastMessageCode gives its size.
     */
    public final int countNewMessages(List<Code> list) {
        if (InstrumentAPI.support($surgeonFlag, "-289193735")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("-289193735", new Object[]{this, list});
        }
        if (list == null || list.size() == 0) {
            return 0;
        }
        if (lastMessageCode == null) {
            // 上一个lastCode 为 null，认为它是第一次加载
            return list.size();
        }
        // 找到上次首条消息在新列表中的位置
        int greater = 0;
        while (greater < list.size()) {
            if (!lastMessageCode.equals(list.get(greater))) {
                greater++;
            } else {
                break;
            }
        }
        if (greater == list.size()) {
            return greater;
        }

        return greater + 1;
    }

    //刷新view和model
    public void refresh() {
        if (InstrumentAPI.support($surgeonFlag, "-579078702")) {
            $surgeonFlag.surgeon$dispatch("-579078702", new Object[]{this});
            return;
        }
        refreshData(true);
    }

    public void refreshData(boolean next) {
        if (InstrumentAPI.support($surgeonFlag, "-771524798")) {
            $surgeonFlag.surgeon$dispatch("-771524798", new Object[]{this, Boolean.valueOf(next)});
            return;
        }
        // Paging restarts and the list is marked dirty on every call; the view is redrawn only
        // when next is true.
        model.resetPaging();
        isDirty = true;
        if (next) {
            view.notifyDataSetChanged();
        }
    }

    public void destroy() {
        if (InstrumentAPI.support($surgeonFlag, "-1851980747")) {
            $surgeonFlag.surgeon$dispatch("-1851980747", new Object[]{this});
            return;
        }
        // refresh runs before model.destory, so paging is reset and the view notified while the
        // model is still live.
        refresh();
        model.destory();
    }

    @Override
    public void notifyAllRangeChanged() {
        if (InstrumentAPI.support($surgeonFlag, "648198138")) {
            $surgeonFlag.surgeon$dispatch("648198138", new Object[]{this});
            return;
        }
        view.notifyAllRangeChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        if (InstrumentAPI.support($surgeonFlag, "-1351009124")) {
            $surgeonFlag.surgeon$dispatch("-1351009124", new Object[]{this});
            return;
        }
        view.notifyDataSetChanged();
    }

    public ObservableList<MessageDO> getMessageDataList() {
        if (InstrumentAPI.support($surgeonFlag, "1263247432")) {
            return (ObservableList) $surgeonFlag.surgeon$dispatch("1263247432", new Object[]{this});
        }
        return model.getMessages();
    }

    public void loadHistory() {
        if (InstrumentAPI.support($surgeonFlag, "-335778009")) {
            $surgeonFlag.surgeon$dispatch("-335778009", new Object[]{this});
            return;
        }
        // The view gets messageList before any load, so results converted by the binder land in
        // the list it already shows. enter runs before the first loadMessages, which asks for 15
        // messages with this presenter as listener.
        view.setData(messageList);
        MessageLog.d("MessageFlowPresenter", "loadHistoryMsg time:" + System.currentTimeMillis());
        model.enter();
        model.loadMessages(true, 15, this, chatId);
    }

    //根据消息变化类型刷新view
    public final void handleChangeType(int type, int amount) {
        if (InstrumentAPI.support($surgeonFlag, "1424496522")) {
            $surgeonFlag.surgeon$dispatch("1424496522", new Object[]{this, Integer.valueOf(type), Integer.valueOf(amount)});
            return;
        }
        // Codes: 1 refreshes unless the user is far up the list (hasManyUpItems) with no pending
        // refresh; 0 only shows the new-message tip when amount is positive; 2 always refreshes
        // and stops the refresh indicator; 3 only notifies. amount matters only for 0, and other
        // codes do nothing.
        if (type == 1) {
            if (!hasManyUpItems || isPendingRefresh) {
                view.notifyDataSetChanged();
                view.setRefreshing2(false);
            }
        } else if (type == 0) {
            if (amount > 0) {
                view.showNewMessageTip(amount, true);
            }
        } else if (type == 2) {
            view.notifyDataSetChanged();
            view.setRefreshing2(false);
        } else if (type == 3) {
            view.notifyDataSetChanged();
        }
    }

    public void onCache(List<Code> codes, Boolean fromCache) {
        if (InstrumentAPI.support($surgeonFlag, "-1259120906")) {
            $surgeonFlag.surgeon$dispatch("-1259120906", new Object[]{this, codes, fromCache});
            return;
        }
        // fromCache is unboxed, so null throws NullPointerException. Cached results take the
        // refresh path and ignore the count; network results only drive the tip, e.g. 3 new codes
        // show a tip of 3. Unlike onSuccess, loading is not finished here.
        if (fromCache) {
            handleChangeType(1, countNewMessages(codes));
        } else {
            handleChangeType(0, countNewMessages(codes));
        }

    }

    @Override
    public void onError(String errorCode, String errorMsg, Boolean fromCache) {
        if (InstrumentAPI.support($surgeonFlag, "-1414151")) {
            $surgeonFlag.surgeon$dispatch("-1414151", new Object[]{this, errorCode, errorMsg, fromCache});
            return;
        }
        // A failure only ends the loading state; the list is neither notified nor changed.
        view.finishLoading();

    }

    @Override
    public void onSuccess(List<Code> codes, Boolean fromCache) {
        if (InstrumentAPI.support($surgeonFlag, "-1154465929")) {
            $surgeonFlag.surgeon$dispatch("-1154465929", new Object[]{this, codes, fromCache});
            return;
        }
        // Same branching as onCache, after which loading ends.
        if (fromCache) {
            handleChangeType(1, countNewMessages(codes));
        } else {
            handleChangeType(0, countNewMessages(codes));
        }
        view.finishLoading();

    }

    public final void onScrolled(int dx, int dy) {
        if (InstrumentAPI.support($surgeonFlag, "45804662")) {
            $surgeonFlag.surgeon$dispatch("45804662", new Object[]{this, Integer.valueOf(dx), Integer.valueOf(dy)});
            return;
        }
        // Recomputed on every scroll from the view's count, not from dx or dy: 21 items above
        // gives true, 20 gives false.
        if (view.getUpScrollItemCount() > 20) {
            hasManyUpItems = true;
        } else {
            hasManyUpItems = false;
        }
    }

    public final void pullNewerMessages() {
        if (InstrumentAPI.support($surgeonFlag, "-1621841617")) {
            $surgeonFlag.surgeon$dispatch("-1621841617", new Object[]{this});
            return;
        }
        if (model.getMessages() != null && !model.getMessages().isEmpty()) {
            // The item at index 0 becomes lastMessageCode so countNewMessages can count the codes
            // up to it; e.g. first item A and result [X, Y, A] give 3. An empty list keeps the
            // previous value, and a null previous value makes every result code count.
            MessageDO oldestMessage = model.getMessages().get(0);
            lastMessageCode = oldestMessage.messageCode;
        }
        // Pulls with next false and no chatId, unlike loadHistory.
        model.loadMessages(false, 15, this, null);
    }

}
