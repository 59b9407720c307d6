/*
 * Reports reach events for messages and sessions through ReachClientUtils.onReachClient. Each
 * public entry point ignores the call when the list is null or empty or the phase is null, then
 * picks a path. With a shared SyncContext it sends one batched event covering all non-null items.
 * Without one, it sends a separate event per item using the SyncContext stored on that item. Every
 * event carries the trace id, data id, trigger type and data source from the context used, plus
 * the current timestamp as a string and the phase.
 */
package com.taobao.message.ripple.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.sync.statis.ReachClientUtils;
import com.taobao.message.sync.statis.pojo.ReachClientEvent;
import com.taobao.message.sync.statis.pojo.ReachClientItem;
import com.taobao.message.sync.util.SyncContext;

import java.util.ArrayList;
import java.util.List;

public class RippleReachClientUtils {
    public static void onMsgsReached(@Nullable SyncContext syncContext, @Nullable List<MessageModel> messageModels,@Nullable ReachClientEvent.PhaseType phaseType) {
        if (messageModels == null || messageModels.isEmpty() || phaseType == null) {
            return;
        }
        // With no shared context, each message's own context is used instead. For example, three
        // messages of which only two carry a SyncContext produce two single-item events, and the
        // third is skipped.
        if (syncContext == null) {
            // 单向存在不为空的情况，我们将按批进行上述这种集合类型的事件，按单个事件处理
            for(MessageModel messageModel : messageModels) {
                if (messageModel == null || messageModel.getSyncContext() == null) {
                    continue;
                }
                onMsgReachedV2(phaseType, messageModel);
            }
            return;
        }

        onMsgReachedV1(syncContext, messageModels, phaseType);
    }

    /**
     * Builds a one-item event for a single message from the SyncContext saved on it. The caller
     * has already checked that this context is non-null.
     */
    private static void onMsgReachedV2(@NonNull ReachClientEvent.PhaseType phaseType, @NonNull MessageModel messageModel) {
        List<ReachClientItem> reachedItems = new ArrayList<>(1);
        ReachClientItem item = new ReachClientItem(messageModel.getMessageId(), "msg");
        reachedItems.add(item);

        SyncContext restoreSyncContext = messageModel.getSyncContext();

        // A null dataFrom in the context is reported as MTOP.
        ReachClientEvent.Builder reachEventBuilder = new ReachClientEvent.Builder()
                .accsTraceId(restoreSyncContext.accsTraceId)
                .accsDataId(restoreSyncContext.dataId)
                .handleTime(String.valueOf(TimeStamp.getCurrentTimeStamp()))
                .triggerType(restoreSyncContext.triggerType)
                .dataFrom(restoreSyncContext.dataFrom == null ? ReachClientEvent.DataFrom.MTOP : restoreSyncContext.dataFrom)
                .phaseType(phaseType)
                .addItems(reachedItems);
        ReachClientUtils.onReachClient(reachEventBuilder.build());
    }

    /**
     * Collects the id of every non-null message into one event under the shared context. The list
     * is presized to the input size, since at most that many items are added.
     */
    private static void onMsgReachedV1(@Nullable SyncContext syncContext, @NonNull List<MessageModel> messageModels, @NonNull ReachClientEvent.PhaseType phaseType) {
        List<ReachClientItem> reachedItems = new ArrayList<>(messageModels.size());
        for (MessageModel messageModel : messageModels) {
            if (messageModel != null) {
                ReachClientItem item = new ReachClientItem(messageModel.getMessageId(), "msg");
                reachedItems.add(item);
            }
        }
        // If every entry was null, no event is sent at all.
        if (reachedItems.isEmpty()) {
            return;
        }

        ReachClientEvent.Builder reachEventBuilder = new ReachClientEvent.Builder()
                .accsTraceId(syncContext.accsTraceId)
                .accsDataId(syncContext.dataId)
                .handleTime(String.valueOf(TimeStamp.getCurrentTimeStamp()))
                .triggerType(syncContext.triggerType)
                .dataFrom(syncContext.dataFrom == null ? ReachClientEvent.DataFrom.MTOP : syncContext.dataFrom)
                .phaseType(phaseType)
                .addItems(reachedItems);
        ReachClientUtils.onReachClient(reachEventBuilder.build());
    }

    /**
     * Works the same way as onMsgsReached, but for sessions: one batched event with a shared
     * context, otherwise one event per session that carries its own context.
     */
    public static void onSessionReached(@Nullable SyncContext syncContext,@Nullable List<SessionModel> conversationDOs, @Nullable ReachClientEvent.PhaseType phaseType) {
        if (conversationDOs == null || conversationDOs.isEmpty() || phaseType == null) {
            return;
        }

        if (syncContext == null) {
            // 集合类型的事件按单个事件处理
            for(SessionModel item : conversationDOs) {
                if(item == null || item.getSyncContext() == null) {
                    continue;
                }
                onSessionReachedV2(phaseType, item);
            }
            return;
        }

        onSessionReachedV1(syncContext, conversationDOs, phaseType);
    }

    private static void onSessionReachedV2(ReachClientEvent.PhaseType phaseType, @NonNull SessionModel sessionModel) {
        List<ReachClientItem> reachedItems = new ArrayList<>(1);
        // A session is identified by a unique id built from its session id and server time, not by
        // the session id alone, and is tagged with item type "session".
        String sessionUniqueId = ReachClientUtils.buildSessionUniqueId(sessionModel.getSessionId(), sessionModel.getServerTime());
        ReachClientItem item = new ReachClientItem(sessionUniqueId, "session");
        reachedItems.add(item);

        SyncContext restoreSyncContext = sessionModel.getSyncContext();

        ReachClientEvent.Builder reachEventBuilder = new ReachClientEvent.Builder()
                .accsTraceId(restoreSyncContext.accsTraceId)
                .accsDataId(restoreSyncContext.dataId)
                .handleTime(String.valueOf(TimeStamp.getCurrentTimeStamp()))
                .triggerType(restoreSyncContext.triggerType)
                .dataFrom(restoreSyncContext.dataFrom == null ? ReachClientEvent.DataFrom.MTOP : restoreSyncContext.dataFrom)
                .phaseType(phaseType)
                .addItems(reachedItems);
        ReachClientUtils.onReachClient(reachEventBuilder.build());
    }

    /**
     * The batch counterpart for sessions, sending one event that lists the unique id of each
     * non-null session under the shared context.
     */
    private static void onSessionReachedV1(@NonNull SyncContext syncContext, @NonNull List<SessionModel> conversationDOs, @NonNull ReachClientEvent.PhaseType phaseType) {
        List<ReachClientItem> reachedItems = new ArrayList<>(conversationDOs.size());
        for (SessionModel conversationDO : conversationDOs) {
            if (conversationDO != null) {
                String sessionUniqueId = ReachClientUtils.buildSessionUniqueId(conversationDO.getSessionId(), conversationDO.getServerTime());
                ReachClientItem item = new ReachClientItem(sessionUniqueId, "session");
                reachedItems.add(item);
            }
        }
        // If every session in the list was null, no event is sent.
        if (reachedItems.isEmpty()) {
            return;
        }

        ReachClientEvent.Builder reachEventBuilder = new ReachClientEvent.Builder().accsTraceId(syncContext.accsTraceId)
                .accsDataId(syncContext.dataId)
                .handleTime(String.valueOf(TimeStamp.getCurrentTimeStamp()))
                .triggerType(syncContext.triggerType)
                .dataFrom(syncContext.dataFrom == null ? ReachClientEvent.DataFrom.MTOP : syncContext.dataFrom)
                .phaseType(phaseType)
                .addItems(reachedItems);
        ReachClientUtils.onReachClient(reachEventBuilder.build());
    }
}
