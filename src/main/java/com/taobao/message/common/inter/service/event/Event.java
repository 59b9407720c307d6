package com.taobao.message.common.inter.service.event;

/**
 * An event of the message SDK's channels: its type (an EventType's name), its name, its content
 * and up to four further arguments.
 */
public class Event<T> {

    public String type;
    public String name;
    public T content;
    public Object arg0;
    public Object arg1;
    public Object arg2;
    public Object arg3;
    public boolean isSticky;

    public static <T> Event<T> obtain(String type, String name, T content) {
        Event<T> event = new Event<>();
        event.type = type;
        event.name = name;
        event.content = content;
        return event;
    }

    @Override
    public String toString() {
        return "Event{type='" + type + "', name='" + name + "', content=" + content + '}';
    }
}
