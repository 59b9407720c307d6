/*
 * Presenter contract for quick replies: a view is attached with setQuickReplyView, then a reply is
 * either sent with its page and product context or opened for editing.
 */
package app.chat.quickreply;

import com.bralelix.android.seller.message.im.uicommon.model.PageHandler;
import com.bralelix.android.seller.message.msg.component.quickreplypanel.beans.QuickReplyInfo;

public interface QuickReplyPresenter {

    void setQuickReplyView(QuickReplyView quickReplyView);

    void sendQuickReply(String msg, PageHandler pageHandler, QuickReplyInfo quickReplyInfo, String relatedProductId);

    void editQuickReply(String sellerId, String loginId);
}
