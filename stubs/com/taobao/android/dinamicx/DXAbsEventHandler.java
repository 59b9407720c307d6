// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx;

public abstract class DXAbsEventHandler implements IDXEventHandler {
    /** Called when the event is bound to its view, before any event comes. */
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
    }
}
