package com.alibaba.mobileim.channel.message.pub;

/** A public account's message, as a message item that carries a list of items. */
public interface PublicPlatMessage extends IPublicPlatMsg {
}
