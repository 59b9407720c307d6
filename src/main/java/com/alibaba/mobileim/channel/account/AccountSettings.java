package com.alibaba.mobileim.channel.account;

/** The signed-in account's IM settings: how contacts add it, and its push choices. */
public class AccountSettings {
  private int verifyFlag;
  private boolean receiveWwPcOnline;
  private boolean nonPushAtNight;

  public void setVerifyFlag(int verifyFlag) {
    this.verifyFlag = verifyFlag;
  }

  public void setReceiveWwPcOnline(boolean receiveWwPcOnline) {
    this.receiveWwPcOnline = receiveWwPcOnline;
  }

  public void setNonPushAtNight(boolean nonPushAtNight) {
    this.nonPushAtNight = nonPushAtNight;
  }
}
