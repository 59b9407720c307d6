package com.alibaba.mobileim.channel;

/** The app's handle on an IM account that the channel made, by its user id. */
public final class EgoAccount {
  private final String mAccount;

  EgoAccount(String account) {
    mAccount = account;
  }

  public String getAccount() {
    return mAccount;
  }
}
