/*
 * Handles click events raised by CoiCardBinder's card buttons. It tells them apart by the marker
 * in arg0: "click_event_change" for one button and "click_event_confirm" for the other.
 */
package im.message.coicard;

import android.text.TextUtils;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.coicard.CoiContent;

import app.message.base.RichMessagePresenter;
import app.message.delegate.MessageOperator;

public class CoiContentPresenter extends RichMessagePresenter<CoiContent> {
    public CoiContentPresenter(MessageOperator delegate) {
        super(delegate);
    }

    @Override
    public boolean onEvent2(Event event) {
        String event_name = event.name;
        // Any other event name, a null message or an empty arg0 goes unhandled, and every path
        // returns false.
        switch (event_name){
            case "message_click_content":
                MessageVO<CoiContent> messageVO = (MessageVO<CoiContent>) event.object;
                if (messageVO != null) {
                    // arg0 is cast to String, so a sender must set it to a String or leave it
                    // null.
                    String eventRaw = (String) event.arg0;
                    if (TextUtils.isEmpty(eventRaw)) {
                        return false;
                    } else {
                        if (eventRaw.equals("click_event_change")){

                        }else if (eventRaw.equals("click_event_confirm")){

                        }
                    }
                }
                break;
        }
        return false;
    }
}
