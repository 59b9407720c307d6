/*
 * Picks out events announcing new messages that arrived through sync, and turns each one into a
 * MessageSyncHandlerTask bound to the identifier given at construction.
 */
package com.taobao.message.platform.eventlistener;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.type.EventType;

/**
 * sync时会远程拉取的数据，走这里处理
 *
 */
public class MessageDataSourceEventListener extends BaseDataSourceEventListener<MessageSyncHandlerTask>{

    private String mIdentifier;

    public MessageDataSourceEventListener(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public boolean filterEvent(Event<?> event) {
        // Both the type and the name must match, so an event of type MessageChangedTypeNew with
        // any other name is not handled here.
        return TextUtils.equals(event.type, EventType.MessageChangedTypeNew.name())&&
                TextUtils.equals(event.name, "newMessageFromSync");
    }

    @Override
    public MessageSyncHandlerTask createTask(Event<?> event) {
        return new MessageSyncHandlerTask(event,mIdentifier);
    }
}
