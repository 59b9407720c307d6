/*
 * Callback through which a listener receives an updated list of conversations.
 */
package app.conversation;

import com.taobao.message.common.inter.service.model.pdo.ConversationDO;

import java.util.List;

public interface OnConversationsChangedListener {
    void onConversationsUpdated(List<ConversationDO> data);
}
