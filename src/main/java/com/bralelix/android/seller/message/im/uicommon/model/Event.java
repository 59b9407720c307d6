/*
 * Carries a UI event to its handlers: an int key or a String name identifies it, a typed object
 * and up to three untyped arguments carry data, and fields such as position, source, context, ext
 * and trackData can also be set after construction. The originating view is held only through a
 * weak reference, so a stored event does not keep the view alive, and getView returns null once
 * the view has been collected. Each constructor sets only the fields it takes; the rest keep Java
 * defaults, such as key 0 and position 0.
 */
package com.bralelix.android.seller.message.im.uicommon.model;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.lang.ref.WeakReference;
import java.util.Map;

public class Event<T> {

    private static transient ISurgeon $surgeonFlag;
    public Object arg0;
    public Object arg1;
    public Object arg2;
    public Context context;
    public Object ext;
    public T object;
    /**
     * Null when no view was given, so getView returns null both for that case and after
     * collection, and callers cannot tell the two apart.
     */
    private final WeakReference<View> mView;
    public int key;
    public String name;
    public int position;
    public String source;
    public Map<String, String> trackData;

    public Event() {
        // The cast is needed because a bare null would match both the View and the String
        // single-argument constructors.
        this((View) null);
    }

    public View getView() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "-1498067787") ? this.mView != null ? this.mView.get() : null : (View) surgeon.surgeon$dispatch("-1498067787", new Object[]{this});
    }

    public Event(@Nullable View view) {
        this.mView = view == null ? null : new WeakReference<>(view);
    }

    public Event(int key) {
        this((View) null, key);
    }

    public Event(@Nullable View view, int key) {
        this.mView = view == null ? null : new WeakReference<>(view);
        this.key = key;
    }

    public Event(String name) {
        this((View) null, name);
    }

    public Event(@Nullable View view, String name) {
        this.mView = view == null ? null : new WeakReference<>(view);
        this.name = name;
    }

    public Event(String name, T object) {
        this(name, object, (Object) null);
    }

    public Event(String name, T object, Object arg0) {
        this((View) null, name, object, arg0);
    }

    public Event(@Nullable View view, String name, T object) {
        this(view, name, object, (Object) null);
    }

    public Event(@Nullable View view, String name, T object, Object arg0) {
        this.mView = view == null ? null : new WeakReference<>(view);
        this.name = name;
        this.object = object;
        this.arg0 = arg0;
    }

    /**
     * The position overloads differ from the arg0 overloads only by int versus Object; a primitive
     * int selects this one, while a boxed Integer selects the arg0 form.
     */
    public Event(String name, T object, int position) {
        this((View) null, name, object, position);
    }

    public Event(@Nullable View view, String name, T object, int position) {
        this.mView = view == null ? null : new WeakReference<>(view);
        this.name = name;
        this.object = object;
        this.position = position;
    }

    public Event(int key, T object, Object arg0) {
        this((View) null, key, object, arg0);
    }

    public Event(@Nullable View view, int key, T object, Object arg0) {
        this.mView = view == null ? null : new WeakReference<>(view);
        this.key = key;
        this.object = object;
        this.arg0 = arg0;
    }
}
