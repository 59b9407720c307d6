/*
 * Declares the calls that the IM service answers about an account, and a Stub that binds them
 * within one process. Stub registers itself under its descriptor, and asInterface hands back that
 * same object when the binder was made in this process. No proxy is declared, so a binder from
 * another process yields no usable interface.
 */
package com.alibaba.mobileim.channel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The IM service's interface (AIDL) to an account that it holds: its ids, its login's state and
 * tokens, and the server's time.
 */
public interface IEgoAccount extends IInterface {

  void setClientLocalTime(long time) throws RemoteException;

  String getId(int appId) throws RemoteException;

  void setId(String id, int appId) throws RemoteException;

  String getAuthUrl() throws RemoteException;

  String getLoginToken() throws RemoteException;

  void restoreTokenFromDB(String token) throws RemoteException;

  void updateTokenAfterBindPhone(String token) throws RemoteException;

  byte getOnlineState() throws RemoteException;

  void setOnlineState(byte state) throws RemoteException;

  boolean isLoginSuccess() throws RemoteException;

  String getWebToken() throws RemoteException;

  String getWebTokenNew() throws RemoteException;

  void setWebTokenNew(String token) throws RemoteException;

  String getAccount(int appId) throws RemoteException;

  long getServerTime() throws RemoteException;

  void setServerTime(long time) throws RemoteException;

  int getLoginState() throws RemoteException;

  boolean isCloudOpened() throws RemoteException;

  void setCloudIsOpened(boolean opened) throws RemoteException;

  long getCloudGetQStatBTime() throws RemoteException;

  void setCloudGetQStatBTime(long time) throws RemoteException;

  long getCloudTokenTime() throws RemoteException;

  void setCloudTokenTime(long time) throws RemoteException;

  String getCloudQToken() throws RemoteException;

  void setCloudQToken(String token) throws RemoteException;

  String getCloudToken() throws RemoteException;

  void setCloudToken(String token) throws RemoteException;

  long getCloudExpire() throws RemoteException;

  void setCloudExpire(long expire) throws RemoteException;

  String getCloudUniqKey() throws RemoteException;

  void setCloudUniqKey(String key) throws RemoteException;

  /** The service's side: the account itself, handed to the app in the same process. */
  abstract class Stub extends Binder implements IEgoAccount {
    private static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IEgoAccount";

    public Stub() {
      // Registering the descriptor here is what lets queryLocalInterface find this object again in
      // asInterface.
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder and also for one whose local interface is missing or of
     * another type, such as a binder from another process; callers must check for null before use.
     */
    public static IEgoAccount asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      return local instanceof IEgoAccount ? (IEgoAccount) local : null;
    }

    @Override
    public IBinder asBinder() {
      // The binder and the interface are one object, so asBinder and asInterface round-trip to the
      // same instance.
      return this;
    }
  }
}
