/*
 * Task run for synced session updates. It takes the session list out of the triggering event. When
 * executed, it posts the merged session data as a node update event on the identifier's event
 * channel, then completes its task context.
 */
package com.taobao.message.platform.eventlistener;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.sync.common.TaskContext;

import java.util.List;

public class SessionSyncHandlerTask extends BaseSyncHandlerTask<SessionModel> {
    private String identifier;

    public SessionSyncHandlerTask(Event<?> event,String identifier) {
        super(event);
        this.identifier=identifier;
    }

    private void eventUpdateSession(CallContext callContext) {
        // The outgoing event is typed NodeChangedTypeUpdate and named updateSession, so it does
        // not pass SessionDataSourceEventListener's filter, which expects
        // SessionChangedTypeUpdate.
        Event event = Event.obtain(EventType.NodeChangedTypeUpdate.name(),"updateSession", mergedData);
        Module.getInstance().get(EventChannelSupport.class, identifier).postEvent(event);
    }

    @Override
    public void execute(TaskContext taskContext) {
        MessageLog.d("BaseSyncHandlerTask","sessionSync, size = "+mergedData.size());
        CallContext callContext = CallContext.obtain(identifier);
        handle(callContext);
        // onComplete is called only after the event has been posted, on the same thread.
        taskContext.onComplete();
    }

    @Override
    public List<SessionModel> getData(Event<?> event) {
        Object object =null;
        // Returns the content only when it is a non-null List on a matching event; anything else
        // yields null. The cast is unchecked, so the element types are not verified here.
        if (TextUtils.equals(event.type, EventType.SessionChangedTypeUpdate.name())&&
                TextUtils.equals(event.name, "updateSessionFromSync")&&
                event.content!=null) {
            object = event.content;
            if (object instanceof List) {
                return (List<SessionModel>) object;
            }

        }

        return null;
    }

    private void handle(CallContext callContext) {
        eventUpdateSession(callContext);
    }
}
