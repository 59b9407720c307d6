/*
 * Turns a JSON session body into a SessionModel by parsing it into ChatSessionBody and copying the
 * fields of its typeData across one by one. Failures are rethrown in debug builds and turn into a
 * null result otherwise.
 */
package com.taobao.message.ripple.protocol.handler;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.message.common.code.Code;
import com.taobao.message.kit.procotol.ProtocolBodyHandler;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.ripple.protocol.body.ChatSessionBody;

import java.util.Map;

/**
 * 统一会话信息解析handler
 */
public class SessionBodyHandler implements ProtocolBodyHandler<SessionModel> {

    @Override
    public SessionModel process(@NonNull String body) {
        try {
            ChatSessionBody sessionBodyPo = JSON.parseObject(body, ChatSessionBody.class);
            SessionModel sessionModel = new SessionModel();
            sessionModel.setSessionCode(new Code(sessionBodyPo.typeData.sessionId));
            sessionModel.setType(sessionBodyPo.typeData.type);
            sessionModel.setStatus(sessionBodyPo.typeData.status);
            sessionModel.setEntityId(sessionBodyPo.typeData.entityId);
            // sessionData arrives as a JSON string nested inside the body, so it is parsed a
            // second time into a string-to-string map.
            sessionModel.setSessionData(JSON.parseObject(sessionBodyPo.typeData.sessionData, new TypeReference<Map<String, String>>(){}));
            sessionModel.setMergeTag(sessionBodyPo.typeData.tag);
            sessionModel.setExt(sessionBodyPo.typeData.ext);
            sessionModel.setServerTime(sessionBodyPo.typeData.serverTime);
            sessionModel.setTarget(sessionBodyPo.typeData.target);
            // Target account id and type are filled in only when a target map is present;
            // otherwise they keep the model's defaults.
            if(sessionModel.getTarget() != null) {
                sessionModel.setTargetAccountId(ValueUtil.getString(sessionModel.getTarget(), "targetId"));
                sessionModel.setTargetAccountType(ValueUtil.getInteger(sessionModel.getTarget(), "userAccountType"));
            }
            // Sort time is read from the viewModifyTime entry of the session data map parsed
            // above.
            sessionModel.setSortTime(ValueUtil.getLong(sessionModel.getSessionData(), "viewModifyTime"));
            return sessionModel;
        } catch (Exception e) {
            // Outside debug, any exception is swallowed and the method falls through to return
            // null, including the NullPointerException from a body without typeData.
            if(Env.isDebug()){
                throw e;
            }
        }

        return null;
    }
}
