package com.alibaba.mobileim.channel.itf.mimsc;

import com.alibaba.mobileim.channel.itf.ItfPacker;

/**
 * A message forwarded between two accounts through the server, such as the ack of a voice call's
 * data (type SIP_CMD_ACK). Its wire format is handled natively.
 */
public class ImReqFwdMsg implements ItfPacker {
  public static final int CMD_ID = 16908432;
  public static final int SIP_CMD_ACK = 2;

  private String formId_;
  private String toId_;
  private long msgId_;
  private int type_;
  private String message_;

  public void setFormId(String formId) {
    this.formId_ = formId;
  }

  public void setToId(String toId) {
    this.toId_ = toId;
  }

  public void setMsgId(long msgId) {
    this.msgId_ = msgId;
  }

  public void setType(int type) {
    this.type_ = type;
  }

  public void setMessage(String message) {
    this.message_ = message;
  }

  public native byte[] packData();

  public native int unpackData(byte[] data);
}
