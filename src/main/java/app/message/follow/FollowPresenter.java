/*
 * Presenter for follow cards that handles only content clicks: when the event carries an object,
 * it treats it as a message, casts its content to FollowContent and passes that to
 * openFollowContent.
 */
package app.message.follow;

import android.content.Context;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.follow.FollowContent;

import app.message.event.MessageClickListener;

public class FollowPresenter extends MessagePresenter implements MessageClickListener {

    public Context context;

    public FollowPresenter(Context context) {
        this.context = context;
    }

    @Override
    public boolean onEvent2(Event<?> event) {
        String eventName = event.name;
        switch (eventName) {
            case "message_click_content":
                // A null object skips the cast; a non-null one must be a MessageVO whose content
                // is a FollowContent.
                if (event.object != null){
                    openFollowContent((FollowContent) ((MessageVO<?>) event.object).content);
                }
                break;
        }
        return false;
    }

    /**
     * Declared final, so subclasses cannot replace it.
     */
    public final void openFollowContent(FollowContent followContent){
    }


}
