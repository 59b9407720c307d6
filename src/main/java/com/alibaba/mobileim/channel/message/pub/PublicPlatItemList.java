package com.alibaba.mobileim.channel.message.pub;

import java.util.List;

/** The items of a public account's message. */
public interface PublicPlatItemList {

  void setItems(List items);

  List getItems();
}
