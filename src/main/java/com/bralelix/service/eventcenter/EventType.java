/*
 * Describes an event by name and numeric id, plus a ThreadMode that says whether it is received on
 * the main thread or a background thread; the default is MainThread. As in EventBean, each method
 * defers to the $surgeonFlag hook when InstrumentAPI.support accepts its key.
 */
package com.bralelix.service.eventcenter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.Serializable;

public class EventType implements Serializable{

    private static transient ISurgeon $surgeonFlag;
    public String name;
    public int id;
    /**
     * The two-argument factory also sets MainThread explicitly, so Async comes only from the
     * three-argument factory or from direct assignment.
     */
    public ThreadMode type = ThreadMode.MainThread;

    public enum ThreadMode {
        MainThread, /**< 主线程接收数据*/
        Async, /**< 子线程接收数据*/
    }

    static public EventType build(String name, int id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1259616282")) {
            return (EventType) surgeon.surgeon$dispatch("-1259616282", new Object[]{name, id});
        }
        EventType t = new EventType();
        t.name = name;
        t.id = id;
        t.type = ThreadMode.MainThread;
        return t;
    }

    static public EventType build(String name, int id, ThreadMode mode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1801136973")) {
            return (EventType) surgeon.surgeon$dispatch("-1801136973", new Object[]{name, id, mode});
        }
        EventType t = new EventType();
        t.name = name;
        t.id = id;
        // mode is stored as given; a null mode leaves type null, which toString prints as "null".
        t.type = mode;
        return t;
    }

    public String asKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1755985370")) {
            return (String) surgeon.surgeon$dispatch("1755985370", new Object[]{this});
        }
        // Thread mode is left out, so types that differ only in mode share a key; ("login", 3)
        // gives "Name:login Id:3".
        return "Name:" + name + " Id:" + id;
    }

    @Override
    public boolean equals(Object o) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-755309320")) {
            return (Boolean) surgeon.surgeon$dispatch("-755309320", new Object[]{this, o});
        }
        // Equality uses name and id only and ignores thread mode; it returns false whenever either
        // name is null.
        if (o == null)
            return false;
        if (o instanceof EventType){
            if (((EventType)o).name != null) {
                if (((EventType)o).name.equals(name) && ((EventType)o).id == id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String toString(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-828076235")) {
            return (String) surgeon.surgeon$dispatch("-828076235", new Object[]{this});
        }
        return "Name:" + name + " Id:" + id + " Type:" + type;
    }
}
