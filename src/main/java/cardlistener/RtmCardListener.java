/*
 * Handles a chat message's content click on a refund card by opening the card's seller URL through
 * navigation from the stored context. Other events and other content are ignored.
 */
package cardlistener;

import android.content.Context;
import android.text.TextUtils;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.rtmcard.RtmContent;
import com.bralelix.service.nav.Nav;

import app.message.event.MessageClickListener;

/** A tap on a refund card opens the refund for the seller: its app page, else its web page. */
public class RtmCardListener extends MessagePresenter implements MessageClickListener {

    public Context context;

    public RtmCardListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onEvent2(Event<?> event) {
        if ("message_click_content".equals(event.name) && event.object instanceof MessageVO) {
            Object content = ((MessageVO<?>) event.object).content;
            if (content instanceof RtmContent) {
                RtmContent card = (RtmContent) content;
                // The app URL wins whenever it is non-empty. For example, an empty
                // viewAPPUrl4Seller with a web viewUrl4Seller opens the web page, and when both
                // are empty nothing opens.
                String url = TextUtils.isEmpty(card.viewAPPUrl4Seller) ? card.viewUrl4Seller : card.viewAPPUrl4Seller;
                if (!TextUtils.isEmpty(url)) {
                    Nav.from(context).toUri(url);
                }
            }
        }
        // The event is never reported consumed, whether or not a page opened.
        return false;
    }
}
