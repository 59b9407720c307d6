/*
 * Broadcasts each event to every registered global listener. Sticky events are cached so that a
 * listener added later gets them replayed in posting order. Registration, posting, replay and
 * removal all happen under the instance lock, on the caller's thread.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.event.StickyEventChannelSupport;

import java.util.ArrayList;
import java.util.List;

public final class PlatformEventListenerManager implements StickyEventChannelSupport {
    private List<EventListener> globalEventListenerList = new ArrayList<>();
    private List<Event> mStickyEvent = new ArrayList<>();

    private List<EventListener> getEventListener() {
        return globalEventListenerList;
    }

    @Override
    public void addEventListener(EventListener eventListener) {
        synchronized (this) {
            getEventListener().add(eventListener);

            //对于有粘性的事件来说，如果有事件已经在之前post了，那么新注册的观察者此时应该可以响应该事件
            List<Event> events = new ArrayList<>(mStickyEvent);
            // Replayed events go only to the newly added listener. An exception thrown here is not
            // caught, unlike in postEvent.
            for (Event stickyEvent : events) {
                eventListener.onEvent(stickyEvent);
            }
        }

    }

    @Override
    public void postEvent(Event event) {
        synchronized (this) {
            // A sticky event stays cached until removeStickyEvent is passed an equal event.
            // Posting the same sticky event twice caches it twice, and one removal drops only one
            // copy.
            if (event.isSticky) {
                //添加到粘性事件缓存
                mStickyEvent.add(event);
            }

            // An exception from one listener stops delivery to the listeners after it in the copy.
            // The exception is printed and not rethrown.
            try {
                List<EventListener> listenserList = new ArrayList<>(getEventListener());
                for (EventListener eventListener : listenserList) {
                    eventListener.onEvent(event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        synchronized (this) {
            getEventListener().remove(eventListener);
        }
    }

    @Override
    public void removeStickyEvent(Event event) {
        synchronized (this) {
            mStickyEvent.remove(event);
        }
    }
}
