/*
 * Turns a list of message codes into one query condition that ORs together a match per code. A
 * code with a message id matches on that id. A code with only a client id matches rows whose
 * client code equals it and whose status is 11, 12 or 13. Codes with neither id are left out.
 */
package com.taobao.message.ripple.datasource.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.MessageCodeConverter;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.MessageModelDao;
import com.taobao.message.ripple.udm.condition.AndCondition;
import com.taobao.message.ripple.udm.condition.Condition;
import com.taobao.message.ripple.udm.condition.OperatorCondition;
import com.taobao.message.ripple.udm.condition.OperatorEnum;
import com.taobao.message.ripple.udm.condition.OrCondition;

import java.util.ArrayList;
import java.util.List;

public class MessageCodeConditionBuilder {
    /**
     * Example: one code with message id "m1" and a second code with only client id "c2". The
     * result is MessageId = "m1" OR (ClientCode = "c2" AND Status in 11, 12, 13). An empty list,
     * or one where no code has an id, returns an OrCondition with no parts.
     */
    public static Condition buildByCodeList(@NonNull List<Code> codeList) {
        Condition ret = new OrCondition();
        for (Code code : codeList) {
            String msgId = MessageCodeConverter.getMessageId(code);
            String cliendid = MessageCodeConverter.getClientId(code);
            if (TextUtils.isEmpty(msgId) && TextUtils.isEmpty(cliendid)) {
                continue;
            }
            Condition tmpcondition = null;
            // When a code carries both ids, only the message id is used.
            if (!TextUtils.isEmpty(msgId)) {
                tmpcondition = getMsgIdCondition(msgId);
            } else if (!TextUtils.isEmpty(cliendid)) {
                tmpcondition = getClientCodeAndStatusCondition(cliendid);
            }
            ((OrCondition) ret).addCondition(tmpcondition);
        }
        return ret;
    }

    /**
     * Collects the non-null message codes of the given messages and delegates to buildByCodeList.
     * Messages without a code add nothing.
     */
    public static Condition buildByMessageList(@NonNull List<MessageModel> messageList) {
        List<Code> codeList = new ArrayList<>();
        for (MessageModel message : messageList) {
            if (message.getMessageCode() != null) {
                codeList.add(message.getMessageCode());
            }
        }
        return buildByCodeList(codeList);
    }

    /**
     * both status condition and clientcode
     */
    private static Condition getClientCodeAndStatusCondition(@NonNull String cliendid) {
        // Builds ClientCode = cliendid AND (Status = 11 OR Status = 12 OR Status = 13).
        Condition tmpcondition;
        tmpcondition = new AndCondition();
        Condition statusCondition = new OrCondition();
        statusCondition.addCondition(new OperatorCondition(MessageModelDao.Properties.Status, OperatorEnum.EQUAL, 11)
                    , new OperatorCondition(MessageModelDao.Properties.Status, OperatorEnum.EQUAL, 12)
                    , new OperatorCondition(MessageModelDao.Properties.Status, OperatorEnum.EQUAL, 13));
        ((AndCondition) tmpcondition).addCondition(new OperatorCondition(MessageModelDao.Properties.ClientCode, OperatorEnum.EQUAL, cliendid)
            , statusCondition
        );
        return tmpcondition;
    }

    private static Condition getMsgIdCondition(@NonNull String msgId) {
        return new OperatorCondition(MessageModelDao.Properties.MessageId, OperatorEnum.EQUAL, msgId);
    }
}
