package com.alibaba.mobileim.channel.contact;

/** An extra line of a contact's profile: its name, kind, place in the list, text and action. */
public class ContactExtra {
  private String displayName;
  private Integer type;
  private int index;
  private String displayContent;
  private String action;

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public void setDisplayContent(String displayContent) {
    this.displayContent = displayContent;
  }

  public void setAction(String action) {
    this.action = action;
  }
}
