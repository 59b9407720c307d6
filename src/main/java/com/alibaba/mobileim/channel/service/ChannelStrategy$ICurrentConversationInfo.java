package com.alibaba.mobileim.channel.service;

/**
 * Supplies the id returned by ChannelStrategy.getCurrentConversationId.
 */
public interface ChannelStrategy$ICurrentConversationInfo {
	String getCurrentConversationId();
}
