/*
 * Writes a batch of incoming messages into the message store, inserting ones with no stored match
 * and merging ones that match exactly one stored row, then records the batch through
 * MixInboxHelper. One query built from the whole list's codes fetches the stored rows, and
 * matching against them happens in memory. Two collections are filled as it goes and read by
 * callers through the getters after action returns; both are instance fields that the shown code
 * never clears, so repeated calls on one instance accumulate.
 */
package com.taobao.message.ripple.datasource.impl;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.MessageCodeConverter;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.util.Env;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.db.dao.MessageDaoWrapper;
import com.taobao.message.ripple.segment.helper.MixInboxHelper;
import com.taobao.message.ripple.udm.condition.Condition;
import com.taobao.message.ripple.utils.MessageUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ReplaceMessagesAction {
    private final MessageDaoWrapper messageDao;
    private final MixInboxHelper mixInboxHelper;
    /**
     * Messages as they stand after the call: new and ambiguous ones as given, matched ones in
     * merged form; inputs whose stored row has status 1 are left out.
     */
    private final List<MessageModel> resultMessages = new ArrayList<>();
    /**
     * Message ids of inputs that had no stored match; an input whose code yields a null id is not
     * recorded.
     */
    private final Set<String> newMessageIds = new HashSet<>();

    public ReplaceMessagesAction(MessageDaoWrapper messageDaoWrapper, MixInboxHelper mixInboxHelper) {
        this.messageDao = messageDaoWrapper;
        this.mixInboxHelper = mixInboxHelper;
    }

    /**
     * Matches stored rows by message id, or by client code when the stored status is not 0.
     * Returns an empty list for a null list or code, or a code with neither id. Example: a code
     * with empty message id and client id "c" matches a row with client code "c" and status 2, but
     * not one with status 0.
     */
    private List<MessageModel> getExistMessageModels(List<MessageModel> list, Code code) {
        List<MessageModel> messageModels = new ArrayList<>();
        if (list != null && code != null) {
            String messageId = MessageCodeConverter.getMessageId(code);
            String clientId = MessageCodeConverter.getClientId(code);
            if (!TextUtils.isEmpty(messageId) || !TextUtils.isEmpty(clientId)) {

                for (MessageModel msgModel : list) {
                    if ((!TextUtils.isEmpty(messageId) && TextUtils.equals(messageId, msgModel.getMessageId()))
                            || (TextUtils.equals(clientId, msgModel.getClientCode()) && msgModel.getStatus() != 0)) {
                        messageModels.add(msgModel);
                    }
                }
            }
        }

        return messageModels;
    }


    /**
     * A null or empty list returns true without touching the store. Insert, replace and segment
     * save run in that order, each skipped once an earlier one fails, and the result is the last
     * outcome; resultMessages is filled even when writes fail.
     */
    public boolean action(List<MessageModel> list, int replaceMessageSource, CallContext callContext) {
        boolean isSuccess = true;
        if (list != null && !list.isEmpty()) {
            Condition condition = MessageCodeConditionBuilder.buildByMessageList(list);
            List<MessageModel> rs_DB_Messagemodels = messageDao.queryByCondition(condition, -1, callContext);

            List<MessageModel> newList = new ArrayList<>();
            List<MessageModel> updateList = new ArrayList<>();
            Iterator iterator = list.iterator();


            // The loop runs once: the break at the end always exits it.
            while (true) {
                while (iterator.hasNext()) {
                    MessageModel mmItem = (MessageModel) iterator.next();

                    List<MessageModel> existModelList = this.getExistMessageModels(rs_DB_Messagemodels, mmItem.getMessageCode());
                    // No stored match means the message is inserted as given.
                    if (existModelList.isEmpty()) {
                        newList.add(mmItem);
                        String messageId = MessageCodeConverter.getMessageId(mmItem.getMessageCode());
                        if (messageId != null) {
                            newMessageIds.add(messageId);
                        }

                        resultMessages.add(mmItem);
                    } else if (existModelList.size() == 1) {
                        // A single stored row with status 1 is kept unchanged and the input
                        // dropped; otherwise the input is parsed and merged onto the stored row
                        // for replacement.
                        if (existModelList.get(0).getStatus() != 1) {
                            MessageUtils.parseMessageDoToMessageModel(mmItem);
                            MessageModel newMessage = MessageUtils.messageMerge(existModelList.get(0), mmItem);
                            updateList.add(newMessage);
                            resultMessages.add(newMessage);
                        }
                    } else {
                        // Two or more matches: nothing is written for this message, but it is
                        // still returned as given.
                        resultMessages.add(mmItem);

                        if (Env.isDebug()) {
                            Log.e("ReplaceMessagesAction", existModelList.toString());
                        }
                    }
                }
                if (!newList.isEmpty()) {
                    isSuccess = messageDao.addBatch(newList, callContext);
                }

                if (!updateList.isEmpty() && isSuccess) {
                    isSuccess = messageDao.replaceBatch(updateList, callContext);
                }

                // Source 3 skips the segment save; otherwise it receives the full input list,
                // including messages that were dropped or not written.
                if (isSuccess && 3 != replaceMessageSource) {
                    isSuccess = mixInboxHelper.saveMessageSegment(list, replaceMessageSource, callContext);
                }
                break;
            }

        }

        return isSuccess;
    }

    /**
     * Returns the live set, so later calls to action on this instance change what the caller
     * holds.
     */
    public Set<String> getNewMessageIds() {
        return newMessageIds;
    }

    public List<MessageModel> getResultMessages() {
        return resultMessages;
    }
}
