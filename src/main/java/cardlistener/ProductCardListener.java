/*
 * Handles a chat message's content click. When the clicked message holds a product card with a
 * non-empty action URL, navigation opens that URL from the stored context. Any other event, any
 * other content or an empty URL does nothing.
 */
package cardlistener;

import android.content.Context;
import android.text.TextUtils;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessagePresenter;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.productcard.ProductContent;
import com.bralelix.service.nav.Nav;

import app.message.event.MessageClickListener;

/** A tap on a product card opens the product through its link. */
public class ProductCardListener extends MessagePresenter implements MessageClickListener {

    public Context context;

    public ProductCardListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onEvent2(Event<?> event) {
        if ("message_click_content".equals(event.name) && event.object instanceof MessageVO) {
            Object content = ((MessageVO<?>) event.object).content;
            if (content instanceof ProductContent) {
                ProductContent card = (ProductContent) content;
                String url = card.actionUrl;
                if (!TextUtils.isEmpty(url)) {
                    Nav.from(context).toUri(url);
                }
            }
        }
        // Returns false even after navigating, so the click is never reported as consumed.
        return false;
    }
}
