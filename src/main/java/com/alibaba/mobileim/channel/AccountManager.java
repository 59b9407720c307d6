package com.alibaba.mobileim.channel;

import android.os.RemoteException;

import com.alibaba.mobileim.channel.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The accounts that the app made on the IM channel, one a user id; the last one made is the
 * current one. An app that leaves a service quits it, so that the service lets go of the app's
 * listeners (and logs out when no app is left).
 */
final class AccountManager {
  private static final AccountManager sInstance = new AccountManager();

  private final Map mAccounts = new HashMap();
  private String mCurrentAccount;

  private AccountManager() {
  }

  static AccountManager getInstance() {
    return sInstance;
  }

  synchronized EgoAccount createAccount(String userId) {
    EgoAccount account = (EgoAccount) mAccounts.get(userId);
    if (account == null) {
      account = new EgoAccount(userId);
      mAccounts.put(userId, account);
    }
    mCurrentAccount = userId;
    return account;
  }

  synchronized String getCurrentAccount() {
    return mCurrentAccount;
  }

  void unregister(InetServiceConnection connection, int appId) {
    if (connection == null || !connection.isConnected()) {
      return;
    }
    try {
      connection.getService().quit(appId);
    } catch (RemoteException | RuntimeException e) {
      LogUtil.error(IMChannel.TAG, "quit", e);
    }
  }
}
