package com.alibaba.mobileim.channel.service;

import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.WxSecurity;
import com.alibaba.mobileim.channel.exception.CallerNotAllowedException;
import com.alibaba.mobileim.channel.util.ReportUtil;
import com.alibaba.mobileim.channel.util.LogUtil;

import java.util.List;

/**
 * Binder face of InetIOService. Every call except introduceMe, isWxInBound and setWxInBound throws
 * CallerNotAllowedException unless the calling uid is in the allowed list.
 */
class InetIOService$IInetIOImpl extends IInetIO.Stub
{
  final InetIOService service;
  private String errInfo;

  InetIOService$IInetIOImpl(InetIOService paramInetIOService)
  {
    super();
    this.service = paramInetIOService;
    // The rejection message is empty unless IMChannel.DEBUG is set.
    this.errInfo = "";
    if (IMChannel.DEBUG)
      this.errInfo = "你hack旺信了吗? 签名证书不对吧？";
  }

  public void addWXSysListener(final IWXSysListener paramIWXSysListener, final int appId)
    throws RemoteException
  {
    if (!this.service.isAllowUid(getCallingUid()))
      throw new CallerNotAllowedException(this.errInfo + this.service.printAllowUids() + " uid:" + getCallingUid());
    LogUtil.d("InetIOService", "addWXSysListener" + paramIWXSysListener.hashCode());
    // Linked before storing: if the client is already dead, linkToDeath throws and nothing is
    // registered. When the client dies, its appId entries are dropped from all three listener
    // sets.
    paramIWXSysListener.asBinder().linkToDeath(new IBinder.DeathRecipient()
    {
      public void binderDied()
      {
        InetIOService$IInetIOImpl.this.service.mListeners.remove(Integer.valueOf(appId));
        InetIO.getInstance().removeAccountChangeListener(appId);
        InetIOService$IInetIOImpl.this.service.receiver.removeNetChangeListener(appId);
      }
    }
    , 0);
    // A second listener for the same appId replaces the first.
    this.service.mListeners.put(Integer.valueOf(appId), paramIWXSysListener);
    // Only appId 2 also receives account changes.
    if (appId == 2)
      InetIO.getInstance().addAccountChangeListener(paramIWXSysListener, appId);
    // This also sends the current network state right away.
    this.service.receiver.addNetChangeListener(paramIWXSysListener, appId);
  }

  public synchronized void asyncCall(IEgoAccount paramIEgoAccount, int cmdId, byte[] data, int timeout, int msgType, int msgSubType, int extra, IIChannelCallback paramIIChannelCallback)
  {
    if (!this.service.isAllowUid(getCallingUid()))
      throw new CallerNotAllowedException(this.errInfo + this.service.printAllowUids() + " uid:" + getCallingUid());
    // The account must be a WXContextDefault, such as one from getEgoAccount; any other
    // IEgoAccount type fails the cast.
    InetIO.getInstance().asyncCall(cmdId, data, timeout, msgType, msgSubType, extra, this.service.getStubCallback((WXContextDefault)paramIEgoAccount, cmdId, msgType, msgSubType, paramIIChannelCallback));
  }

  public void destryoInetIO()
  {
    if (!this.service.isAllowUid(getCallingUid()))
      throw new CallerNotAllowedException(this.errInfo + this.service.printAllowUids() + " uid:" + getCallingUid());
    InetIO.getInstance().destroyInetIO();
  }

  public List getBoundAppIds()
  {
    if (!this.service.isAllowUid(getCallingUid()))
      throw new CallerNotAllowedException(this.errInfo + this.service.printAllowUids() + " uid:" + getCallingUid());
    return InetIO.getInstance().getBoundAppIds();
  }

  public IEgoAccount getEgoAccount(String accountId)
  {
    if (!this.service.isAllowUid(getCallingUid()))
      throw new CallerNotAllowedException(this.errInfo + this.service.printAllowUids() + " uid:" + getCallingUid());
    // Creates at most one account object per id, shared across callers and service instances.
    synchronized (InetIOService.sCTXMap)
    {
      IEgoAccount localIEgoAccount = (IEgoAccount)InetIOService.sCTXMap.get(accountId);
      if (localIEgoAccount == null)
      {
        localIEgoAccount = new WXContextDefault(accountId);
        InetIOService.sCTXMap.put(accountId, localIEgoAccount);
      }
      return localIEgoAccount;
    }
  }

  public IEgoAccount getLoginEgoAccount()
  {
    if (!this.service.isAllowUid(getCallingUid()))
      throw new CallerNotAllowedException(this.errInfo + this.service.printAllowUids() + " uid:" + getCallingUid());
    return InetIO.getInstance().getLoginAccount();
  }

  /**
   * Adds the caller's uid when it matches the service's own uid or passes the certificate check. A
   * failure is only logged; the caller sees CallerNotAllowedException on its next checked call.
   */
  public void introduceMe(String info)
  {
    int callingUid = getCallingUid();
    if (Process.myUid() == callingUid)
    {
      synchronized (this.service.mAllowUids)
      {
        this.service.mAllowUids.add(Integer.valueOf(callingUid));
        LogUtil.i("InetIOService", "uid:" + callingUid + " is same as service, introduceMe ok");
        return;
      }
    }
    if (WxSecurity.getInstance().checkCertificateByUID(callingUid))
    {
      synchronized (this.service.mAllowUids)
      {
        this.service.mAllowUids.add(Integer.valueOf(callingUid));
        LogUtil.i("InetIOService", "uid:" + callingUid + " has introduceMe ok");
        return;
      }
    }
    LogUtil.e("InetIOService", "uid:" + callingUid + " has introduceMe fail");
  }

  public boolean isWxInBound()
  {
    LogUtil.d("InetIOService", "isWxInBound" + this.service.mWxInBound);
    return this.service.mWxInBound;
  }

  public synchronized void login(IEgoAccount paramIEgoAccount, LoginParam paramLoginParam)
  {
    if (!this.service.isAllowUid(getCallingUid()))
    {
      // The failed check is reported before the login is rejected.
      ReportUtil.commitEvent(IMChannel.getAppId(), 24215, "WxLogin", "introduceMe failed");
      throw new CallerNotAllowedException(this.errInfo + this.service.printAllowUids() + " uid:" + getCallingUid());
    }
    InetIO.getInstance().login(paramIEgoAccount, paramLoginParam);
  }

  public synchronized void logout(IEgoAccount paramIEgoAccount, int appId)
  {
    if (!this.service.isAllowUid(getCallingUid()))
      throw new CallerNotAllowedException(this.errInfo + this.service.printAllowUids() + " uid:" + getCallingUid());
    InetIO.getInstance().logout(paramIEgoAccount, appId);
  }

  public synchronized void logoutCurrentAccount(int appId)
  {
    if (!this.service.isAllowUid(getCallingUid()))
      throw new CallerNotAllowedException(this.errInfo + this.service.printAllowUids() + " uid:" + getCallingUid());
    InetIO.getInstance().logoutCurrentAccount(appId);
  }

  public void quit(int appId)
  {
    if (!this.service.isAllowUid(getCallingUid()))
      throw new CallerNotAllowedException(this.errInfo + this.service.printAllowUids() + " uid:" + getCallingUid());
    // Quitting appId 2 clears the flag set by setWxInBound.
    if (appId == 2)
      this.service.mWxInBound = false;
    // The service stops itself only when InetIO.quit returns 0.
    if (InetIO.getInstance().quit(appId) == 0)
      this.service.stopSelf();
  }

  public synchronized void setImageMsgPacker(IImageMsgPacker paramIImageMsgPacker)
  {
    if (!this.service.isAllowUid(getCallingUid()))
      throw new CallerNotAllowedException(this.errInfo + this.service.printAllowUids() + " uid:" + getCallingUid());
    // Both places are updated so that InetIO and the wrappers getStubCallback makes later use the
    // same packer.
    InetIO.getInstance().setImageMsgPacker(paramIImageMsgPacker);
    this.service.mPacker = paramIImageMsgPacker;
  }

  public void setWxInBound()
  {
    LogUtil.d("InetIOService", "setWxInBound true");
    this.service.mWxInBound = true;
  }
}
