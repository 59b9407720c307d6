/*
 * A RichMessagePresenter typed to WimoContent that adds nothing of its own and only passes the
 * MessageOperator to the base constructor.
 */
package message.wimo;

import com.bralelix.android.seller.message.msg.component.messageflow.message.wimocard.WimoContent;

import app.message.base.RichMessagePresenter;
import app.message.delegate.MessageOperator;

public class WimoViewHolder extends RichMessagePresenter<WimoContent> {
    public WimoViewHolder(MessageOperator messageOperator) {
        super(messageOperator);
    }
}
