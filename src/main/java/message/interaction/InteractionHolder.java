/*
 * Presenter for interaction-card messages; it adds nothing to RichMessagePresenter beyond fixing
 * the content type to InteractionContent and passing the MessageOperator up.
 */
package message.interaction;

import app.message.base.RichMessagePresenter;
import app.message.delegate.MessageOperator;
import com.bralelix.android.seller.message.msg.component.messageflow.message.interactioncard.InteractionContent;

public class InteractionHolder extends RichMessagePresenter<InteractionContent> {
    public InteractionHolder(MessageOperator messageOperator) {
        super(messageOperator);
    }
}
