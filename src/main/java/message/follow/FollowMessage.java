/*
 * Presenter for follow messages; it passes the operator to the rich-message base class typed to
 * FollowContent.
 */
package message.follow;

import com.bralelix.android.seller.message.msg.component.messageflow.message.follow.FollowContent;

import app.message.base.RichMessagePresenter;
import app.message.delegate.MessageOperator;

public class FollowMessage extends RichMessagePresenter<FollowContent> {
	public FollowMessage(MessageOperator op) {
		super(op);
	}
}
