package com.alibaba.mobileim.channel;

/** The kinds of message that the dispatcher holds back: a person's or a public account's, pushed or offline. */
enum MessageType {
  P2P_Online_Msg,
  P2P_Offline_Msg,
  PubPrivate_Online_Msg,
  PubPrivate_Offline_Msg
}
