/*
 * Turns stored SessionModel records into ConversationDO objects, one at a time or as a list. Typed
 * fields such as title, unread count and last message time are read out of the session-data map.
 * The official flag is dug out of the account JSON kept in that map, and the account object is
 * serialized into the ext map.
 */
package com.taobao.message.platform.convert;

import static com.taobao.message.platform.constant.SessionConstants.SESSION_EXT_KEY_ACCOUNT;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.platform.util.SessionTagsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionConverter {

    /**
     * The list and its elements must be non-null, since each element is dereferenced; order is
     * kept.
     */
    public static List<ConversationDO> convert(List<SessionModel> sessionList){
        List<ConversationDO> conversationList = new ArrayList<>();
        for (SessionModel session : sessionList) {
            conversationList.add(convert(session));
        }
        return conversationList;
    }

    /**
     * The account entry is JSON whose data field is itself a JSON string, and that string's tags
     * field is in turn a JSON array string. For tags holding ["vip","official"] the result is
     * true; a missing level, no match or malformed JSON gives false.
     */
    private static boolean showOfficialIcon(Map<String, String> data) {
        if (data == null) {
            return false;
        }

        String str = data.get(SESSION_EXT_KEY_ACCOUNT);
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(str);
                String accountData = jsonObject.optString("data");
                if (!TextUtils.isEmpty(accountData)) {
                    String tags = new JSONObject(accountData).optString("tags");
                    if (!TextUtils.isEmpty(tags)) {
                        JSONArray jsonArray = new JSONArray(tags);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String tag =jsonArray.getString(i);
                            if (!TextUtils.isEmpty(tag) && "official".equals(tag)) {
                                return true;
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
       return false;
    }

    public static ConversationDO convert(SessionModel sessionModel){
        ConversationDO conversation = new ConversationDO();

        conversation.sessionCode = sessionModel.getSessionCode();
        // code and sessionCode both carry the session code.
        conversation.code = sessionModel.getSessionCode();
        conversation.sessionType = sessionModel.getType();
        conversation.entityId = sessionModel.getEntityId();
        conversation.status = sessionModel.getStatus();
        conversation.target = sessionModel.getTarget();
        if(sessionModel.getSessionData() != null) {
            // An exception here stops the rest of this block; fields set before it stay, and later
            // ones keep their defaults.
            try {
                Map<String, String> tmpData = sessionModel.getSessionData();
                // The session data is copied into a new map, so later changes to
                // conversation.sessionData do not touch the model's map.
                conversation.sessionData = new HashMap<>();
                conversation.sessionData.putAll(tmpData);
                conversation.title = ValueUtil.getString(tmpData, "title");
                conversation.isPush = ValueUtil.getBoolean(tmpData, "isPush");
                conversation.nonReadNumber = ValueUtil.getInteger(tmpData, "nonReadNumber");
                conversation.remindType = ValueUtil.getInteger(tmpData, "nonReadDisplayType");
                conversation.latestMessageId = ValueUtil.getString(tmpData, "lastMessageId");
                conversation.latestMessageContent = ValueUtil.getString(tmpData, "content");
                conversation.iconUrl = ValueUtil.getString(tmpData, "iconUrl");
                conversation.latestMessageTime = ValueUtil.getLong(tmpData, "lastMessageTime");
                // The display string for the last message time uses the conversation convertor,
                // not the message one.
                conversation.latestMessageTimeFormat =
                        DateFormatHelper.getInstance().getConversationConvertor().convert(conversation.latestMessageTime);
                conversation.officialAccount = showOfficialIcon(sessionModel.getSessionData());
                conversation.stickyAccount = SessionTagsUtil.isStickyAccount(sessionModel);
                conversation.hasTags = SessionTagsUtil.curSessionTagStar(sessionModel);
                // A headUrl entry overrides the iconUrl read just above.
                if (tmpData.get("headUrl") != null) {
                    conversation.iconUrl = String.valueOf(tmpData.get("headUrl"));
                }
                conversation.cemTagInfoList = SessionTagsUtil.getCemTagInfo(sessionModel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When getExt returns a map, the account JSON is put into that map itself, not into a
        // copy; only a missing ext gets a fresh map.
        Map<String, String> extData = sessionModel.getExt();
        if(extData == null) {
            extData = new HashMap<>();
        }
        if (sessionModel.getAccount() != null) {
            // This JSON goes to the ext map, while showOfficialIcon reads the account entry from
            // the session data.
            extData.put(SESSION_EXT_KEY_ACCOUNT, JSON.toJSONString(sessionModel.getAccount()));
        }
        conversation.extendData = extData;
        conversation.localData = sessionModel.getLocalData();
        return conversation;
    }
}
