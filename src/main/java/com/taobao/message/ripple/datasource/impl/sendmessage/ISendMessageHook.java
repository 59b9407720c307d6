package com.taobao.message.ripple.datasource.impl.sendmessage;

import java.util.Map;

/**
 * A kind of message's steps around sending: before it is stored, before it goes to the server
 * (an upload, say) and before the server's answer is stored. Each returns the messages to go on
 * with; null or empty stops the send.
 */
public interface ISendMessageHook<T, C> {

    T hookBeforeSaveToLocalDB(T messages, C context, Map<String, Object> outParam);

    T hookBeforeSendRemote(T messages, C context, Map<String, Object> outParam);

    T hookBeforeUpdateRemoteData(T messages, C context, Map<String, Object> outParam);
}
