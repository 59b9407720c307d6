package com.taobao.message.ripple.listener;

import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;

/**
 * Fills the derived fields of the models that the local store reads in (a message's card type, a
 * session's target account).
 */
public interface RippleModelConverter {

    void messageModelConvert(MessageModel messageModel);

    void sessionModelConvert(SessionModel sessionModel);
}
