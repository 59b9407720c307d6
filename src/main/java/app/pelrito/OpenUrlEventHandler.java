/*
 * A template engine event handler that PelriToInitializer places in the engine's handler map under
 * a fixed key. Calls with a null or empty argument array return at once.
 */
package app.pelrito;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Registered with the engine in PelriToInitializer.
 */
public class OpenUrlEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length < 1) {
            return;
        }
        new StringBuilder().append("DX_EVENT_OPENURL: event=").append(event).append(", args=").append(args);

    }
}
