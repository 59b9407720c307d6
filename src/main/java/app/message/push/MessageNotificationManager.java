/*
 * Watches the IM event channels named by the caller and turns incoming messages into
 * notifications. updateEventChannels gives each channel a fresh ChannelEventListener. Each
 * listener drops the user's own messages, drops messages outside an optional allowed-ID set, and
 * drops messages rejected by any shared filter. On a first sync it also caps notifications per
 * sender within a time window before handing the message to MessageNotificationFactory. The filter
 * list starts with PushStatusFilter and gains a SendTimeFilter on the first channel update, and
 * the numeric settings come from remote config with built-in defaults.
 */
package app.message.push;

import app.chat.ServerTimeManager;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.common.code.MessageCodeConverter;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.orm_common.model.MessageModel;

import app.account.UserSession;
import androidx.collection.ArrayMap;
import app.push.filter.MessageFilter;
import app.push.filter.PushStatusFilter;
import app.push.filter.SendTimeFilter;
import app.push.notify.MessageNotificationFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description:DO消息推送过滤器
 */
public final class MessageNotificationManager {
    /**
     * Static hook read at the top of every method: when it supports the method's key, the call is
     * forwarded to it and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Channel name to its registered listener; updateEventChannels rebuilds it while holding this
     * map's own lock.
     */
    public final ArrayMap<String, ChannelEventListener> sessionPushes = new ArrayMap();
    public NotificationCallback notificationCallback;
    /**
     * Off by default, so the first-sync merge limits apply only after it is set to true.
     */
    public boolean firstSyncEnabled = false;
    /**
     * Read and changed inside methods synchronized on this instance (initTimeoutFilter,
     * passesFilters, addFilter, removeFilter), so iteration does not overlap with changes made
     * through them.
     */
    public final List<MessageFilter> filters = new ArrayList<>();

    /**
     * Created at most once by initTimeoutFilter; its timeout is fixed at creation.
     */
    public SendTimeFilter timeoutFilter;

    public static MessageNotificationManager instance;

    /**
     * Creates the shared instance lazily and checks again under the class lock, so concurrent
     * first calls produce one instance.
     */
    public static MessageNotificationManager getInstance(){
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"1907169965")){
            return (MessageNotificationManager) iSurgeon.surgeon$dispatch("1907169965",new Object[0]);
        }
        if (instance == null){
            synchronized (MessageNotificationManager.class){
                if (instance ==null){
                    instance = new MessageNotificationManager();
                }
            }
        }
        return instance;
    }

    public MessageNotificationManager() {
        filters.add(new PushStatusFilter());
    }

    /***
     * 监听当前账户的IM通道里面的新消息,如果有新消息就弹出通知
     */
    public void updateEventChannels(List<String> accountInfoList) {
        // The current map is copied and then cleared. Each listed channel that has an
        // EventChannelSupport gets its old listener detached and a new one attached, which
        // restarts that channel's merge window. Entries left in the copy belong to channels no
        // longer listed and are detached afterwards. Example: old {A, B} and list [A, C] leaves A
        // with a new listener, C newly added, and B detached.
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"-1823068482")){
            iSurgeon.surgeon$dispatch("-1823068482",new Object[]{this,accountInfoList});
            return;
        }
        synchronized (sessionPushes) {
            // Runs before any listener is attached, so the timeout filter is in the list before
            // events arrive.
            initTimeoutFilter();
            ArrayMap copyMap = new ArrayMap(sessionPushes);
            sessionPushes.clear();
            for (String channelName : accountInfoList) {
                EventChannelSupport eventChannelSupport = com.taobao.message.kit.core.Module.getInstance().get(EventChannelSupport.class, channelName);
                if (eventChannelSupport != null) {
                    ChannelEventListener listener = (ChannelEventListener) copyMap.remove(channelName);
                    if (listener != null) {
                        eventChannelSupport.removeEventListener(listener);
                    }
                    listener = new ChannelEventListener(channelName);
                    sessionPushes.put(channelName, listener);
                    eventChannelSupport.addEventListener(listener);
                }
            }
            if (!copyMap.isEmpty()) {
                Iterator iterator = copyMap.entrySet()
                    .iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, EventListener> entry = (Map.Entry<String, EventListener>) iterator.next();
                    EventChannelSupport eventChannelSupport = com.taobao.message.kit.core.Module.getInstance().get(EventChannelSupport.class, entry.getKey());
                    if (eventChannelSupport != null) {
                        eventChannelSupport.removeEventListener(entry.getValue());
                    }
                }
            }
        }

    }
    /**
     * Seconds from getTimeout become milliseconds, so the default 172800 s gives 172800000 ms.
     * Because the null check allows a single creation, later config changes do not alter it.
     */
    public final synchronized void initTimeoutFilter() {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"1105789532")){
            iSurgeon.surgeon$dispatch("1105789532",new Object[]{this});
            return;
        }
        if (timeoutFilter == null){
            timeoutFilter = new SendTimeFilter(getTimeout()*1000L);
            filters.add(timeoutFilter);
        }
    }
    /**
     * Reads "merge_time" in seconds from the "message_push_switch" group; a value that is not an
     * integer falls back to 30.
     */
    public final int getMergeTime() {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"-1891618111")){
            return (int) iSurgeon.surgeon$dispatch("-1891618111",new Object[]{this});
        }
        String config = ConfigManager.getInstance().getConfigurableInfoProvider().getOrangeConfig("message_push_switch","merge_time",String.valueOf(30));
        int mergeTime = 30;
        try {
            mergeTime = Integer.valueOf(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mergeTime;
    }
    /**
     * Reads "merge_count" from the same group; a value that is not an integer falls back to 3.
     */
    public final int getMergeCount() {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"-1098929293")){
            return (int) iSurgeon.surgeon$dispatch("-1098929293",new Object[]{this});
        }
        String config = ConfigManager.getInstance().getConfigurableInfoProvider().getOrangeConfig("message_push_switch","merge_count",String.valueOf(3));
        int mergeCount = 3;
        try {
            mergeCount = Integer.valueOf(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mergeCount;
    }

    /**
     * Reads "timeout" in seconds; the default 48*60*60 is 172800 s, and a value that is not an
     * integer falls back to it.
     */
    public final int getTimeout() {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"1636207237")){
            return (int) iSurgeon.surgeon$dispatch("1636207237",new Object[]{this});
        }
        String config = ConfigManager.getInstance().getConfigurableInfoProvider().getOrangeConfig("message_push_switch","timeout",String.valueOf(60*60*48));
        int timeout = 48*60*60;
        try {
            timeout = Integer.valueOf(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeout;
    }

    /**
     * Per-channel listener. The user's identity, the merge settings and the start time are
     * captured once at construction, and the outer instance's firstSyncEnabled flag, filters and
     * notification factory are used on each event.
     */
    public class ChannelEventListener implements EventListener {
        /**
         * Separate hook consulted by onEvent, in the same way as the outer class's hook.
         */
        private static transient ISurgeon $surgeonFlag;
        //首次启动推送时间窗口(毫秒)，配置默认30秒
        public int mergeTime = 30;
        //首次启动推送消息个数配置 默认3个
        public int mergeCount = 3;
        //首次启动已推送消息的发送者id
        public List<String> pushedSessionIds = new ArrayList<>();
        /**
         * Passed to MessageNotificationFactory with each message.
         */
        public String channelName;
        //自己的account type
        public int selfAccountType;
        //自己的ID
        public String selfSenderId;
        /**
         * Server time at construction; the merge window is measured from here against mergeTime in
         * milliseconds.
         */
        public long startTime;
        public ChannelEventListener(String channelName) {
            this.channelName = channelName;
            selfAccountType = UserSession.getAccountType();
            selfSenderId = UserSession.getUserId();
            // Config seconds are converted to milliseconds, so the default 30 becomes 30000.
            mergeTime = getMergeTime()*1000;
            mergeCount = getMergeCount();
            startTime = ServerTimeManager.getInstance().getServerTime();

        }

        @Override
        public void onEvent(Event<?> event) {
            ISurgeon iSurgeon = $surgeonFlag;
            if(InstrumentAPI.support(iSurgeon,"549823775")){
                iSurgeon.surgeon$dispatch("549823775",new Object[]{this,event});
                return;
            }
            // Sync path: content is a list of ContentNode, arg1 flags a first sync when it is
            // Boolean true, and arg3 may be a set of message IDs that are allowed to notify.
            if (EventType.MessageChangedTypeNew.name().equals(event.type) && "newMessageFromSync".equals(event.name)) {
                MessageLog.i("MessageNotificationManager","messageFromSync, event = " + event);
                List<ContentNode> contentNodes = (List)event.content;
                if (contentNodes == null || contentNodes.isEmpty()) {
                    return;
                }
                MessageLog.i("MessageNotificationManager","messageFromSync, size = ", contentNodes.size());
                // first is true only when firstSyncEnabled is set and arg1 is a Boolean holding
                // true; a missing or non-Boolean arg1 means no merge limits.
                boolean first = firstSyncEnabled && (event.arg1 instanceof Boolean) && (Boolean)event.arg1;
                MessageLog.i("MessageNotificationManager","messageFromSync, first sync :" + first);
                Set<String> pushMsgIdList = event.arg3 instanceof Set ? (Set) event.arg3 : null;
                for (ContentNode node : contentNodes) {
                    // Nodes that are not message nodes, or that carry no MessageModel, are skipped
                    // silently.
                    if (node.isMessageNode() && node.getEntityData() != null && node.getEntityData() instanceof MessageModel) {
                        MessageModel messageModel = (MessageModel) node.getEntityData();
                        //过滤来自自己的消息
                        if (selfAccountType == messageModel.getSenderAccountType()
                            && TextUtils.equals(selfSenderId, messageModel.getSenderId())) {
                            //不处理自己发的消息
                            continue;
                        }

                        //设置了需要过滤的消息id，并且此消息不在需要显示的消息列表里
                        if (pushMsgIdList != null && !pushMsgIdList.contains(MessageCodeConverter.getMessageId(messageModel.getMessageCode()))) {
                            //过滤掉不显示的消息
                            continue;
                        }
                        // Filters run before the merge check, so rejected messages use no merge
                        // slot.
                        if (passesFilters(messageModel)) {
                            if (first) {
                                // Inside the window, with mergeCount 3, senders A, B, A, C, D
                                // notify as A, B, C: the second A is a repeat and D exceeds the
                                // cap. pushedSessionIds holds sender IDs, and once the window has
                                // passed every message goes through.
                                if (ServerTimeManager.getInstance().getServerTime() - startTime < mergeTime) {
                                    if (pushedSessionIds.size() >= mergeCount) {
                                        MessageLog.i("MessageNotificationManager","messageFromSync, 首次启动会话push数超过3个");
                                        continue;
                                    } else if (!pushedSessionIds.contains(messageModel.getSenderId())) {
                                        pushedSessionIds.add(messageModel.getSenderId());
                                    } else {
                                        MessageLog.i("MessageNotificationManager","messageFromSync, 首次启动会话id重复push");
                                        continue;
                                    }

                                }
                            }
                            // On this path the notification is keyed by the node's parent code;
                            // the path below uses the message's session code instead.
                            MessageNotificationFactory.create(node.getParentCode(), messageModel,channelName)
                                    .onMessage(messageModel);
                        }
                    }

                }
            }else if (EventType.NotificationEventType.name().equals(event.type)) {
                // Notification-event path: content is a list of MessageModel directly. There is no
                // allowed-ID set and no first-sync limit, only the self check and the filters.
                MessageLog.d("MessageNotificationManager","messageFromSync, event = " + event);
                List<MessageModel> messageModels = (List)event.content;
                if (messageModels == null || messageModels.isEmpty()) {
                    return;
                }
                for (MessageModel messageModel : messageModels) {
                    //过滤来自自己的消息
                    if (selfAccountType == messageModel.getSenderAccountType()
                            && TextUtils.equals(selfSenderId, messageModel.getSenderId())) {
                        //不处理自己发的消息
                        continue;
                    }
                    if (passesFilters(messageModel)) {
                        MessageNotificationFactory.create(messageModel.getSessionCode(), messageModel,channelName)
                                .onMessage(messageModel);
                    }
                }
            }
        }
    }
    /**
     * Returns null until setNotificationCallback is called.
     */
    public NotificationCallback getNotificationCallback() {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"1566077988")){
            return (NotificationCallback) iSurgeon.surgeon$dispatch("1566077988",new Object[]{this});
        }
        return this.notificationCallback;
    }

    /***
     *进行消息过滤,满足其中一个过滤器的拦截条件,则过滤掉
     * @return true--消息可以显示,不会被拦截
     */
    public synchronized boolean passesFilters(MessageModel messageModel) {
        // A message passes only if no non-null filter rejects it; null entries are skipped.
        // Example: PushStatusFilter accepts and SendTimeFilter rejects, so the result is false. An
        // empty list gives true.
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"1023319700")){
            return (boolean) iSurgeon.surgeon$dispatch("1023319700",new Object[]{this,messageModel});
        }
        if (filters.isEmpty()) {
            return true;
        }
        for (MessageFilter f : filters) {
            if (f != null && !f.accept(messageModel)) {
                //有一个过滤器不接受，则消息不显示
                return false;
            }
        }
        return true;
    }
    /**
     * Uses equals to skip a filter that is already present, so repeated adds leave one entry.
     */
    public synchronized void addFilter(MessageFilter filter) {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"1021737110")){
            iSurgeon.surgeon$dispatch("1021737110",new Object[]{this,filter});
            return;
        }
        if (filters.contains(filter)){
            return;
        }
        filters.add(filter);
    }
    /**
     * Removes the first equal entry. Removing timeoutFilter leaves the field set, so
     * initTimeoutFilter will not add it again.
     */
    public synchronized void removeFilter(MessageFilter filter) {
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"-363805715")){
            iSurgeon.surgeon$dispatch("-363805715",new Object[]{this,filter});
            return;
        }
        filters.remove(filter);
    }
    /**
     * 设置通知回调
     */
    public void setNotificationCallback(NotificationCallback notificationCallback) {
        // Replaces any earlier callback; passing null clears it.
        ISurgeon iSurgeon = $surgeonFlag;
        if(InstrumentAPI.support(iSurgeon,"1777517728")){
            iSurgeon.surgeon$dispatch("1777517728",new Object[]{this,notificationCallback});
            return;
        }
        this.notificationCallback = notificationCallback;
    }
}
