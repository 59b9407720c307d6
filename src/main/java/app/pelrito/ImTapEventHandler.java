/*
 * Turns a template tap into an Event of type 1 and passes it to every listener from the registry.
 * Only a null or empty argument array is rejected. One argument fills arg0, and a second one, when
 * present, fills arg1. The action is tracked before dispatch, and the Android context and template
 * identifier are attached when a runtime context is available.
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

public class ImTapEventHandler extends DXAbsEventHandler {

    public ImTapEventHandler(String name) {
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        MessageVO vo = MessageTracker.findMessageVO(runtimeContext);
        if (args == null || args.length == 0){
            MessageLog.e("DxImtapEventhandler"," args is null or empty");
            return;
        }
        MessageTracker.trackImAction(vo,"imTap",args);
        List<MessageClickListener> clickListenerList = MessageViewRegistry.getListeners();
        Event clickEvent = new Event(1);
        clickEvent.object = event;
        clickEvent.arg0 = args[0];
        // Arguments past the second are ignored, and with a single argument arg1 keeps whatever
        // default Event gives it.
        if (args.length > 1) {
            clickEvent.arg1 = args[1];
        }
        if (runtimeContext != null){
            clickEvent.context = runtimeContext.getContext();
            if (runtimeContext.getDxTemplateItem() != null){
                clickEvent.ext = "identifier=" + runtimeContext.getDxTemplateItem().getIdentifier();
            }
        }
        // Listeners run in list order on the calling thread, and their return values are not
        // checked.
        for (MessageClickListener listener: clickListenerList){
            listener.onEvent2(clickEvent);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

}
