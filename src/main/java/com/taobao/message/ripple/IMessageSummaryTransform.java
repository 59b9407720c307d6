package com.taobao.message.ripple;

/**
 * Makes the one-line summary that a conversation shows of its last message, for one kind of
 * message.
 */
public interface IMessageSummaryTransform<T, C> {

    String getSummary(T message, C context);
}
