/*
 * Turns a template tap into an Event of type 5 and hands it to every listener the registry
 * returns. At least three arguments are required, and fewer are logged and dropped before any
 * tracking. The event carries the original DXEvent and the first three arguments. When a runtime
 * context exists, it also carries that context's Android context and the template identifier as an
 * ext string.
 */
package app.pelrito;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.message.kit.util.MessageLog;

import java.util.List;

import app.message.core.MessageViewRegistry;
import app.message.event.MessageClickListener;

public class ImFocusTapEventHandler extends DXAbsEventHandler {

    public ImFocusTapEventHandler(String name) {
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        MessageVO vo = MessageTracker.findMessageVO(runtimeContext);
        if (args == null || args.length < 3){
            MessageLog.e("DXImFoucsTapEventHandler"," check args " + args);
            return;
        }
        MessageTracker.trackImAction(vo,"imFoucsTap",args);
        List<MessageClickListener> clickListenerList = MessageViewRegistry.getListeners();
        Event clickEvent = new Event(5);
        clickEvent.object = event;
        // Arguments past the third are ignored, so four arguments copy only args[0] through
        // args[2].
        clickEvent.arg0 = args[0];
        clickEvent.arg1 = args[1];
        clickEvent.arg2 = args[2];
        // With a null runtimeContext both context and ext stay unset, and a missing template item
        // leaves only ext unset.
        if (runtimeContext != null){
            clickEvent.context = runtimeContext.getContext();
            if (runtimeContext.getDxTemplateItem() != null){
                clickEvent.ext = "identifier=" + runtimeContext.getDxTemplateItem().getIdentifier();
            }
        }
        // Every listener gets the same Event instance and onEvent2 results are ignored, so changes
        // one listener makes are visible to later ones.
        for (MessageClickListener listener: clickListenerList){
            listener.onEvent2(clickEvent);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

}
