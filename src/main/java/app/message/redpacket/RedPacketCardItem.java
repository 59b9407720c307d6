/*
 * Presenter for red packet card messages. All of its behaviour comes from the generic rich message
 * presenter, typed to the card content.
 */
package app.message.redpacket;

import app.message.base.RichMessagePresenter;
import app.message.delegate.MessageOperator;

import com.bralelix.android.seller.message.msg.component.messageflow.message.redpack.RedPacketCard;

public class RedPacketCardItem extends RichMessagePresenter<RedPacketCard> {

    public RedPacketCardItem(MessageOperator delegate) {
        super(delegate);
    }


}
