/*
 * Presenter for share-card messages, built on RichMessagePresenter with the given MessageOperator;
 * its card-click tracking override only forwards to the parent.
 */
package message.sharecard;

import app.message.base.RichMessagePresenter;
import app.message.delegate.MessageOperator;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.msg.component.messageflow.message.sharecard.ShareContent;

public class ShareContentBinderBase extends RichMessagePresenter<ShareContent> {
    public ShareContentBinderBase(MessageOperator delegate) {
        super(delegate);
    }

    @Override
    public void trackCardClick(MessageVO<ShareContent> data) {
        super.trackCardClick(data);
    }
}
