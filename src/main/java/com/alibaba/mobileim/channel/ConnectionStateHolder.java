package com.alibaba.mobileim.channel;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.mobileim.channel.constant.DomainType;
import com.alibaba.mobileim.channel.util.AccountUtils;

/**
 * What the IM channel keeps of its connection across starts, in the app's settings (one set for
 * each server environment): the result of
 * each account's last login, and whether the channel crashed. A crash turns the channel's SDK off
 * (status 0) until a login succeeds again; an account whose last login failed waits for the user
 * before logging in again.
 */
public final class ConnectionStateHolder {
  static final int ENABLED = 1;
  static final int DISABLED = 0;
  private static final String PREFERENCES = "im_connection_state";
  private static final String CRASHED = "crashed";

  private static final ConnectionStateHolder sInstance = new ConnectionStateHolder();

  private static DomainType sDomain = DomainType.online;
  private String mAccount;

  private ConnectionStateHolder() {
  }

  public static ConnectionStateHolder getInstance() {
    return sInstance;
  }

  private static SharedPreferences preferences() {
    return IMChannel.getApplication().getSharedPreferences(PREFERENCES + "_" + sDomain.getValue(), Context.MODE_PRIVATE);
  }

  /** Keeps the states of the server's environment given apart from the others'. */
  public void init(int appId, DomainType domain) {
    sDomain = domain == null ? DomainType.online : domain;
  }

  /** The account whose login comes next, whose result setLoginResult keeps. */
  public synchronized void prepareAccount(String account) {
    mAccount = AccountUtils.toLongId(account);
  }

  /** The result of the prepared account's login: 0 for success, else the server's error code. */
  public synchronized void setLoginResult(int code) {
    SharedPreferences.Editor editor = preferences().edit();
    if (mAccount != null) {
      editor.putInt("login_" + mAccount, code);
    }
    if (code == 0) {
      editor.remove(CRASHED);
    }
    editor.apply();
  }

  /** False when the account's last login failed. */
  public boolean isLoginEnabled(String userId) {
    return userId == null || preferences().getInt("login_" + AccountUtils.toLongId(userId), 0) == 0;
  }

  public int getSdkStatus() {
    return preferences().contains(CRASHED) ? DISABLED : ENABLED;
  }

  /** Wangxin's service's status: enabled when the channel is bound to it. */
  public int getWxStatus() {
    return IMChannel.isBoundWXService() ? ENABLED : DISABLED;
  }

  public void onCrash(String[] stacktrace) {
    StringBuilder text = new StringBuilder();
    if (stacktrace != null) {
      for (String line : stacktrace) {
        text.append(line).append('\n');
      }
    }
    recordException(text.toString());
  }

  public static void recordException(String what) {
    preferences().edit().putString(CRASHED, what).apply();
  }
}
