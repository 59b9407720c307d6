/*
 * View contract for quick replies; it receives the list of replies to display.
 */
package app.chat.quickreply;

import com.bralelix.android.seller.message.msg.component.quickreplypanel.beans.QuickReplyInfo;

import java.util.List;

import page.DispatchParent;
import page.IMPage;

public interface QuickReplyView extends DispatchParent, IMPage {

    void showQuickReplies(List<QuickReplyInfo> replyInfoList);
}
