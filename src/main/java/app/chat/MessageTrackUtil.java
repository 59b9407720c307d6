/*
 * Builds string maps of tracking parameters from a message. The conversation and message ids,
 * template type, read status and buyer id come from the MessageDO. buildTrackParams reaches the
 * MessageDO through a MessageVO's tag and adds the VO's type.
 */
package app.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.HashMap;
import java.util.Map;

public class MessageTrackUtil {

    @NonNull
    public static Map<String, String> fillTrackParams(@Nullable MessageDO messageDO, @NonNull Map<String,String> params) {

        if (messageDO != null) {
            // Keys whose id comes back null are left out of the map rather than set to null.
            String cid = ConversationHelper.getCodeId(messageDO.conversationCode);
            if (cid != null) {
                params.put("conversationId", cid);
            }
            String mid = ConversationHelper.getCodeId(messageDO.messageCode);
            if (mid != null) {
                params.put("messageId", mid);
            }
            // These two are always added for a non-null MessageDO, as the string form of their
            // values.
            params.put("tempId", String.valueOf(messageDO.messageDataType));
            params.put("readStatus", String.valueOf(messageDO.toMessageReadStatus));
            String bid = getBuyerId(messageDO);
            if (bid != null) {
                params.put("buyerId", bid);
            }
        }
        return params;
    }

    @NonNull
    public static HashMap<String, String> buildTrackParams(@Nullable MessageVO message) {
        HashMap<String, String> params = new HashMap<>();
        // A null message or a tag that is not a MessageDO gives an empty map.
        if (message != null && message.tag instanceof MessageDO) {
            MessageDO messageDO = (MessageDO) message.tag;
            fillTrackParams(messageDO,params);
            params.put("messageType", message.type);
        }
        return params;
    }

    @Nullable
    public static String getBuyerId(@Nullable MessageDO messageDO) {
        String bid = null;
        if (messageDO != null) {
            // When direction is true the receiver is taken as the buyer, otherwise the sender.
            if (messageDO.direction) {
                bid = messageDO.receiverId;
            } else {
                bid = messageDO.senderId;
            }
        }
        return bid;
    }
}
