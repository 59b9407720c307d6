/*
 * Copies an account type and id, plus a conversation's session data and session code id, into a
 * new CommonIntentData.
 */
package app.chat;

import com.bralelix.android.seller.message.msg.bases.CommonIntentData;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;

public class ChatIntentBuilder {
    public static CommonIntentData buildIntentData(String accountType, String accountId, ConversationDO cdo) {
        CommonIntentData data = new CommonIntentData();
        data.setAccountId(accountId);
        data.setAccountType(accountType);
        data.setSessionData(cdo.sessionData);
        // cdo and its sessionCode must be non-null here.
        data.setSessionId(cdo.sessionCode.getId());
        return data;
    }
}
