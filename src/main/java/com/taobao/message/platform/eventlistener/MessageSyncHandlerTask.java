/*
 * Turns a data-source event into the list of stored messages it carries. It keeps the event and
 * account identifier so that execute can hand the merged messages of every queued task to
 * NewMessageArriveFromSyncHandler.
 */
package com.taobao.message.platform.eventlistener;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.sync.common.TaskContext;

import java.util.List;

/**
 * The messages that the sync stored: run through the account's tree and told to its listeners.
 */
public class MessageSyncHandlerTask extends BaseSyncHandlerTask<MessageModel> {

    private final Event<?> event;
    private final String identifier;

    public MessageSyncHandlerTask(Event<?> event, String identifier) {
        // The base constructor calls getData before the fields below are set, so getData must use
        // only its argument.
        super(event);
        this.event = event;
        this.identifier = identifier;
    }

    @Override
    public void execute(TaskContext taskContext) {
        // This task's own event and identifier are used even when messages from merged tasks were
        // added.
        new NewMessageArriveFromSyncHandler(identifier, event).handle(mergedData);
        taskContext.onComplete();
    }

    @Override
    public List<MessageModel> getData(Event<?> event) {
        // Only an event of type MessageChangedTypeNew, named "newMessageFromSync", whose content
        // is a List is accepted. Any other event yields null, so the task carries no messages.
        if (TextUtils.equals(event.type, EventType.MessageChangedTypeNew.name())
                && TextUtils.equals(event.name, "newMessageFromSync") && event.content instanceof List) {
            return (List<MessageModel>) event.content;
        }
        return null;
    }
}
