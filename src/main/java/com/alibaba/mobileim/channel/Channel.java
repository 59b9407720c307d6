package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.constant.LoginState;

/**
 * An account's session on the IM channel, as its message dispatcher sees it: the account, the
 * presence that it shows (offline until its login) and whether it is logged in.
 */
public class Channel {
  private final String mAccount;
  private byte mLoginState = LoginState.offline.getValue();
  private boolean mLoggedIn;

  public Channel(String account) {
    mAccount = account;
  }

  public String getAccount() {
    return mAccount;
  }

  public byte getLoginState() {
    return mLoginState;
  }

  public void setLoginState(byte loginState) {
    mLoginState = loginState;
  }

  public void setLoggedIn(boolean loggedIn) {
    mLoggedIn = loggedIn;
  }
}
