/*
 * Picks out session update events that arrived through sync, and turns each one into a
 * SessionSyncHandlerTask bound to the identifier given at construction.
 */
package com.taobao.message.platform.eventlistener;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.type.EventType;

/**
 * sync时会远程拉取的数据，走这里处理
 *
 */
public class SessionDataSourceEventListener extends BaseDataSourceEventListener<SessionSyncHandlerTask>{

    private String mIdentifier;

    public SessionDataSourceEventListener(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public boolean filterEvent(Event<?> event) {
        // Only type SessionChangedTypeUpdate with the name updateSessionFromSync passes.
        // SessionSyncHandlerTask.getData checks the same pair before reading the content.
        return TextUtils.equals(event.type, EventType.SessionChangedTypeUpdate.name())&&
                TextUtils.equals(event.name, "updateSessionFromSync");
    }

    @Override
    public SessionSyncHandlerTask createTask(Event<?> event) {
        return new SessionSyncHandlerTask(event,mIdentifier);
    }
}
