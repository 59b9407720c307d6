package app.chat;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.util.ValueUtil;

import java.util.Map;

/**
 * Thread：ConversationHelper
 * Description：Helper class for conversation-related utility methods.
 * Provides common operations for conversation data extraction and manipulation.
 */
public class ConversationHelper {

    // ==================== Public Methods ====================

    /**
     * Extracts conversation IDs from ConversationDO and puts them into the provided map.
     * <p>
     * <b>NOTE—— This method extracts two IDs from the ConversationDO object:
     * - ConversationID (session ID)
     * - BuyerID (buyer identifier)
     *
     * @param conversationDO The ConversationDO object (can be null)
     * @param result         The map to put the extracted IDs into (must not be null)
     * @return The result map for method chaining
     */
    @NonNull
    public static Map<String, String> putConversationIds(@Nullable ConversationDO conversationDO, @NonNull Map<String, String> result) {
        // A null conversation leaves result unchanged. Each key is written only when its value is
        // non-null, so an existing entry survives a missing value.
        if (conversationDO != null) {
            String conversationId = getConversationId(conversationDO);
            if (conversationId != null) {
                result.put("conversationId", conversationId);
            }

            String buyerId = getBuyerId(conversationDO);
            if (buyerId != null) {
                result.put("buyerId", buyerId);
            }
        }
        return result;
    }

    /**
     * Gets the code ID from a Code object.
     *
     * @param code The Code object (can be null)
     * @return The code ID or null if code is null
     */
    @Nullable
    public static String getCodeId(@Nullable Code code) {
        if (code == null) {
            return null;
        }
        return code.getId();
    }

    /**
     * Gets the conversation ID from ConversationDO, ensuring it has the "session-" prefix.
     * <p>
     * If the ID is already prefixed, returns it as-is. Otherwise, adds the "session-" prefix.
     *
     * @param conversationDO The ConversationDO object (can be null)
     * @return The conversation ID with prefix, or null if not available
     */
    @Nullable
    public static String getConversationId(@Nullable ConversationDO conversationDO) {
        if (conversationDO == null) {
            return null;
        }

        Code sessionCode = conversationDO.sessionCode;
        if (sessionCode == null) {
            return null;
        }

        // An empty or null ID yields null, never a bare "session-".
        String id = sessionCode.getId();
        if (!TextUtils.isEmpty(id)) {
            // Normalises to a single prefix: "abc" becomes "session-abc", while "session-abc" is
            // returned unchanged.
            return id.startsWith("session-") ? id : "session-" + id;
        }

        return null;
    }

    /**
     * Gets the buyer ID from ConversationDO target map.
     *
     * @param conversationDO The ConversationDO object (can be null)
     * @return The buyer ID or null if not available
     */
    public static String getBuyerId(@Nullable ConversationDO conversationDO) {
        if (conversationDO == null) {
            return null;
        }
        Map<String, String> target = conversationDO.target;
        // The buyer ID is the "targetId" entry of the target map. It is null when either the map
        // or the entry is missing.
        return target != null ? target.get("targetId") : null;
    }

    /**
     * Checks if a conversation is silenced.
     *
     * @param conversationDO The ConversationDO object (can be null)
     * @return true if conversation is silenced, false otherwise
     */
    public static boolean isConversationSilenced(@Nullable ConversationDO conversationDO) {
        if (conversationDO == null) {
            return false;
        }
        return isSilenced(conversationDO.sessionData);
    }

    /**
     * Checks if session data indicates silenced state.
     *
     * @param sessionData The session data map (can be null)
     * @return true if silenced is "true", false otherwise
     */
    public static boolean isSilenced(@Nullable Map<String, String> sessionData) {
        if (sessionData != null) {
            String silenced = ValueUtil.getString(sessionData, "silenced");
            // Exact, case-sensitive match: only "true" silences, while "TRUE" or "1" do not.
            return "true".equals(silenced);
        }
        return false;
    }
}
