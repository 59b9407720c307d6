/*
 * Presenter for RtmContent cards with no behavior of its own; all logic comes from
 * RichMessagePresenter, given the MessageOperator.
 */
package app.msgcenter.rtmcard;

import com.bralelix.android.seller.message.msg.component.messageflow.message.rtmcard.RtmContent;

import app.message.base.RichMessagePresenter;
import app.message.delegate.MessageOperator;

public class RtmMessageViewModel extends RichMessagePresenter<RtmContent> {
    public RtmMessageViewModel(MessageOperator delegate) {
        super(delegate);
    }
}
