package com.alibaba.mobileim.channel.constant;

/** The operations of a group (tribe) push, named as the server names them. */
public enum TribeOperation {
  inviteTribe,
  tribeMsg,
  tribeAck,
  PCOnlineStatusNotify
}
