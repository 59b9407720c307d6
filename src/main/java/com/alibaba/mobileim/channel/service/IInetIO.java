package com.alibaba.mobileim.channel.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alibaba.mobileim.channel.LoginParam;

import java.util.List;

/**
 * The IM channel's service interface (AIDL), as its service InetIOService hands it to the app
 * that binds it: the caller's check, the accounts, login and logout, and the requests to the
 * server.
 */
public interface IInetIO extends IInterface {

  void introduceMe(String info) throws RemoteException;

  boolean isWxInBound() throws RemoteException;

  void setWxInBound() throws RemoteException;

  void addWXSysListener(IWXSysListener listener, int appId) throws RemoteException;

  IEgoAccount getEgoAccount(String accountId) throws RemoteException;

  IEgoAccount getLoginEgoAccount() throws RemoteException;

  void login(IEgoAccount account, LoginParam param) throws RemoteException;

  void logout(IEgoAccount account, int appId) throws RemoteException;

  void logoutCurrentAccount(int appId) throws RemoteException;

  void asyncCall(IEgoAccount account, int cmdId, byte[] data, int timeout, int appId, int bizId, int sessionId, IIChannelCallback callback) throws RemoteException;

  void setImageMsgPacker(IImageMsgPacker packer) throws RemoteException;

  List getBoundAppIds() throws RemoteException;

  void quit(int appId) throws RemoteException;

  void destryoInetIO() throws RemoteException;

  /**
   * The service's side of IInetIO. The service runs in the app's own process, so the binder that a
   * connection gets is the service's interface itself; one of another process is not served.
   */
  public abstract class Stub extends Binder implements IInetIO {
    private static final String DESCRIPTOR = "com.alibaba.mobileim.channel.service.IInetIO";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IInetIO asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface local = binder.queryLocalInterface(DESCRIPTOR);
      return local instanceof IInetIO ? (IInetIO) local : null;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }
  }
}
