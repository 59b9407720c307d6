package com.alibaba.mobileim.channel.contact;

/** Whether a contact is online, as the server's presence answer tells it. */
public class ContactStatus {
  private int onlineStatus;

  public void setOnlineStatus(int onlineStatus) {
    this.onlineStatus = onlineStatus;
  }
}
