package com.taobao.message.ripple.datasource.impl;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;

/**
 * Looks over messages read from the store before they are handed out; returns the list to hand
 * out.
 */
public interface IGetMessageCheck {
    List<MessageModel> check(List<MessageModel> messages, CallContext context);
}
