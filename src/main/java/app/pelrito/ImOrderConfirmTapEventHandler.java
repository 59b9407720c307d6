/*
 * Handles an order-confirm tap by opening an InputDialog and acting only once the user confirms.
 * On confirm it builds a named Event carrying the entered text, passes it to each registered
 * listener and then to the registry's dispatch, and finally asks the dialog to submit using the
 * first two tap arguments and the source given at construction. Calls with fewer than two
 * arguments are logged and produce neither tracking nor a dialog.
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
import ui.input.InputDialog;

public class ImOrderConfirmTapEventHandler extends DXAbsEventHandler {

    /**
     * Passed unchanged as the third argument of submitAction.
     */
    public String source;

    public ImOrderConfirmTapEventHandler(String source) {
        this.source = source;
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        MessageVO vo = MessageTracker.findMessageVO(runtimeContext);
        if (args == null || args.length < 2){
            MessageLog.e("DxImtapEventhandler"," args is null");
            return;
        }
        MessageTracker.trackImAction(vo,"imOrderConfirmTap",args);

        // The tap itself only tracks and shows this dialog, and everything in the listener waits
        // for the user to confirm.
        InputDialog dialog = new InputDialog(runtimeContext.getContext());
        dialog.setListener(new InputDialog.OnConfirmListener() {
            @Override
            public void onConfirm(String inputValue) {
                // The event is identified by name, and its payload is the text the user entered.
                Event clickEvent = new Event("click_event_coi_dialog_send", inputValue);
                if (runtimeContext != null) {
                    clickEvent.context = runtimeContext.getContext();
                    if (runtimeContext.getDxTemplateItem() != null) {
                        clickEvent.ext = "identifier=" + runtimeContext.getDxTemplateItem().getIdentifier();
                    }
                }
                List<MessageClickListener> clickListenerList = MessageViewRegistry.getListeners();
                for (MessageClickListener listener : clickListenerList) {
                    listener.onEvent2(clickEvent);
                }
                // After the direct listener loop, the same event also goes through the registry's
                // dispatch together with the context.
                MessageViewRegistry.dispatchEvent(runtimeContext.getContext(), clickEvent);

                if (dialog != null){
                    // The arguments go in swapped order, args[1] first and args[0] second, and
                    // both must be Strings or the casts fail.
                    dialog.submitAction((String) args[1],(String) args[0],source);
                }
            }
        });

        dialog.show();
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

}
