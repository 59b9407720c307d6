/*
 * Pairs an EventType with an optional payload object, built through the two static factories.
 * Every method first asks InstrumentAPI.support whether the hook in $surgeonFlag takes its key. If
 * so, it returns the hook's surgeon$dispatch result for the same arguments, with this prepended
 * for instance methods, and skips its own body.
 */
package com.bralelix.service.eventcenter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

/**
 * 事件
 */
public class EventBean implements Serializable {

    /**
     * Static and transient: one hook is shared by every instance and is left out of serialization.
     */
    private static transient ISurgeon $surgeonFlag;
    public EventType eventType;
    /**
     * Serializing the bean also serializes this payload, so a payload that is not Serializable
     * makes writeObject throw NotSerializableException.
     */
    public Object object;

    public static EventBean build(EventType type)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "648201093")) {
            return (EventBean) surgeon.surgeon$dispatch("648201093", new Object[]{type});
        }
        EventBean event = new EventBean();
        event.eventType = type;
        event.object = null;
        return event;
    }

    public static EventBean build(EventType type, Object obj)
    {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "256269033")) {
            return (EventBean) surgeon.surgeon$dispatch("256269033", new Object[]{type, obj});
        }
        EventBean event = new EventBean();
        event.eventType = type;
        event.object = obj;
        return event;
    }

    public int getEventId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1248647819")) {
            return (Integer) surgeon.surgeon$dispatch("-1248647819", new Object[]{this});
        }
        // -1 means no type is set, so it cannot be told apart from an EventType whose id is itself
        // -1.
        if (eventType != null) {
            return eventType.id;
        }
        return -1;
    }

    public String getEventName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "780171982")) {
            return (String) surgeon.surgeon$dispatch("780171982", new Object[]{this});
        }
        if (eventType != null) {
            return eventType.name;
        }
        return null;
    }

    public Object getObject(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1065599390")) {
            return surgeon.surgeon$dispatch("1065599390", new Object[]{this});
        }
        return object;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1860788523")) {
            return (String) surgeon.surgeon$dispatch("1860788523", new Object[]{this});
        }
        // Example: a type built as ("login", 3) with payload "x" gives "EventType\nName:login Id:3
        // Type:MainThread\n Object:x"; with no type and no payload the result is empty.
        StringBuilder b = new StringBuilder();

        if (eventType != null) {
            b.append("EventType\n");
            b.append(eventType.toString());
        }

        if (object != null) {
            b.append("\n Object:" + object.toString());
        }

        return b.toString();
    }
}
