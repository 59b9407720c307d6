// Stand-in for the maker's dynamic-template SDK (a renderer, not rebuilt): members that the app calls only.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public interface IDXEventHandler {
    void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);
}
