package com.taobao.message.common.inter.service;

/**
 * Marks a part of the message screens that handles the SDK's events (a repository, a model).
 */
public interface IEventHandler {
}
