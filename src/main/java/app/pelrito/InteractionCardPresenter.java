/*
 * Presenter for interaction-card messages that reuses the rich message presenter built from a
 * MessageOperator and adds no behavior of its own.
 */
package app.pelrito;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.interactioncard.InteractionContent;

import app.message.base.RichMessagePresenter;
import app.message.delegate.MessageOperator;

public class InteractionCardPresenter extends RichMessagePresenter<InteractionContent> implements ChatFlowMessageView {

    public InteractionCardPresenter(MessageOperator operator) {
        super(operator);
    }

    /**
     * Only forwards to the parent implementation.
     */
    @Override
    public void showOperationMenu(final MessageVO<InteractionContent> messageVO) {
        super.showOperationMenu(messageVO);
    }
}
