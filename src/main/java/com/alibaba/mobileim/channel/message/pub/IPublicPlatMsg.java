package com.alibaba.mobileim.channel.message.pub;

/** A public account's message whose items its packer fills. */
public interface IPublicPlatMsg extends PublicPlatItemList {
}
