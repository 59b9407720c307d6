/*
 * Receives the "message_click_content" events that the pre-sale card buttons emit, requires a
 * MessageVO in the event object and reads the button identifier from arg0. It always returns
 * false, so every event continues to other handlers.
 */
package message.presale;

import android.text.TextUtils;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.presale.PreSaleContent;

import app.message.base.RichMessagePresenter;
import app.message.delegate.MessageOperator;

public class PreSaleClickHandler extends RichMessagePresenter<PreSaleContent> {
    public PreSaleClickHandler(MessageOperator delegate) {
        super(delegate);
    }

    @Override
    public boolean onEvent2(Event event) {
        if ("message_click_content".equals(event.name)) {
            MessageVO vo = null;
            if (event.object != null) {
                // A non-null object that is not a MessageVO throws ClassCastException here; it is
                // not caught.
                vo = (MessageVO) event.object;
            }
            if (vo == null) {
                return false;
            }
            // Despite the variable name, arg0 carries the button identifier set by
            // PreSaleItemProvider's click listeners.
            String userId = (String) event.arg0;
            if (!TextUtils.isEmpty(userId)) {
                // Neither pre-sale button triggers an action here; the event is not consumed.
                if (userId.equals("click_event_presale_vieworder")) {
                } else if (userId.equals("click_event_presale_paynow")) {
                }
            }
        }

        return false;
    }
}
