/*
 * Starts ImageDetailActivity from the stored context when a content click lands on a message whose
 * content is an image, and returns false for every event, image or not.
 */
package imagelistener;

import android.content.Context;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.messagebiz.activity.ImageDetailActivity;
import com.bralelix.android.seller.message.msg.component.messageflow.message.image.ImageContent;

import app.message.event.MessageClickListener;

/** A tap on a picture of the chat opens it large (ImageDetailActivity). */
public class ImageMessageListener extends MessagePresenter implements MessageClickListener {

    public Context context;

    public ImageMessageListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onEvent2(Event<?> event) {
        // All three checks must pass: the event name, a MessageVO object, and image content, so
        // the image-typed cast below matches what the message holds.
        if ("message_click_content".equals(event.name) && event.object instanceof MessageVO
                && ((MessageVO<?>) event.object).content instanceof ImageContent) {
            ImageDetailActivity.start(context, (MessageVO<ImageContent>) event.object);
        }
        return false;
    }
}
