/*
 * Builds a copy of a ConversationDO by assigning each listed field from the source to a new
 * instance. Plain fields are assigned directly, so any object they hold is shared with the source.
 * The four map fields instead get fresh HashMaps filled with the source entries. Adding or
 * removing keys on the copy therefore leaves the source maps untouched, but the values inside
 * those maps are still shared.
 */
package app.message;

import com.taobao.message.common.inter.service.model.pdo.ConversationDO;

import java.util.HashMap;

public class ConversationCopier {

    public static ConversationDO copyConversation(ConversationDO conversationDO) {
        // A null input yields null rather than an empty conversation.
        if (conversationDO == null) {
            return null;
        }

        ConversationDO copyConversation = new ConversationDO();
        copyConversation.code = conversationDO.code;
        copyConversation.sessionCode = conversationDO.sessionCode;
        copyConversation.sessionType = conversationDO.sessionType;
        copyConversation.entityId = conversationDO.entityId;
        copyConversation.status = conversationDO.status;
        copyConversation.title = conversationDO.title;
        copyConversation.isPush = conversationDO.isPush;
        copyConversation.nonReadNumber = conversationDO.nonReadNumber;
        copyConversation.remindType = conversationDO.remindType;
        copyConversation.latestMessageId = conversationDO.latestMessageId;
        copyConversation.latestMessageContent = conversationDO.latestMessageContent;
        copyConversation.latestMessageTime = conversationDO.latestMessageTime;
        copyConversation.iconUrl = conversationDO.iconUrl;
        copyConversation.serverTime = conversationDO.serverTime;

        // These are assigned directly like the fields above; any objects they hold are shared by
        // source and copy.
        copyConversation.colorTagInfo = conversationDO.colorTagInfo;
        copyConversation.officialAccount = conversationDO.officialAccount;
        copyConversation.stickyAccount = conversationDO.stickyAccount;
        copyConversation.hasTags = conversationDO.hasTags;

        // A null map stays null on the copy instead of becoming an empty map, so callers can still
        // tell an absent map from an empty one.
        if (conversationDO.sessionData != null) {
            copyConversation.sessionData = new HashMap<>();
            copyConversation.sessionData.putAll(conversationDO.sessionData);
        }

        if (conversationDO.extendData != null) {
            copyConversation.extendData = new HashMap<>();
            copyConversation.extendData.putAll(conversationDO.extendData);
        }

        if (conversationDO.localData != null) {
            copyConversation.localData = new HashMap<>();
            copyConversation.localData.putAll(conversationDO.localData);
        }

        if (conversationDO.target != null) {
            copyConversation.target = new HashMap<>();
            copyConversation.target.putAll(conversationDO.target);
        }

        return copyConversation;
    }
}
