/*
 * Opens rich content when a message's content is clicked. onEvent2 picks out the
 * "message_click_content" event, takes the MessageVO carried in the event's object and passes its
 * content, cast to RichContent, to a SwitchSettingController through openRichContent.
 */
package im.message.click;

import android.content.Context;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.rich.RichContent;

import app.message.SwitchSettingController;
import app.message.event.MessageClickListener;

public class RichContentPresenter extends MessagePresenter implements MessageClickListener {
    public Context context;
    public RichContentPresenter(Context context){
        this.context = context;
    }
    @Override
    public boolean onEvent2(Event event) {
        // Only "message_click_content" is acted on; any other name falls through, and the method
        // returns false in every case.
        String event_name = event.name;
        switch (event_name){
            case "message_click_content":
                MessageVO messageVO = (MessageVO)event.object;
                if (messageVO != null){
                    openRichContent((RichContent)messageVO.content);
                }
                break;
        }
        return false;
    }

    public final void openRichContent(RichContent richContent){
        // A new controller is built on every call, so nothing carries over from one click to the
        // next.
        SwitchSettingController switchSettingController = new SwitchSettingController( );
        switchSettingController.handle(richContent);
    }
}
