/*
 * Hosts a bound Android service that gives client processes access to the channel's network layer
 * through the IInetIO Binder interface. IInetIOImpl receives the calls, checks the calling uid
 * against mAllowUids, and forwards the work to the InetIO singleton. A uid enters that list
 * through introduceMe, by matching this process's uid or by passing a certificate check. onCreate
 * wires a Handler, the network-state receiver and an image packer into InetIO, and onDestroy
 * unregisters the receiver and cancels the alarm. Client listeners are stored by app id and
 * dropped when the client process dies.
 */
package com.alibaba.mobileim.channel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.ChannelConfig;
import com.alibaba.mobileim.channel.LoginParam;
import com.alibaba.mobileim.channel.WxSecurity;
import com.alibaba.mobileim.channel.exception.CallerNotAllowedException;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.util.AlarmReceiver;
import com.alibaba.mobileim.channel.util.TaskExecutor;
import com.alibaba.mobileim.channel.util.LogUtil;
import com.alibaba.mobileim.channel.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InetIOService extends Service
{
  public static final String TAG = "InetIOService";
  /**
   * Maps account id to the IEgoAccount handed out by getEgoAccount; it is static and read and
   * written while synchronized on the map itself.
   */
  static Map sCTXMap = new HashMap(1);
  /**
   * Set on every bind from that intent's action, so it reflects only the most recent onBind.
   */
  private static boolean sIsWxService = false;
  /**
   * Raised by onBind and onRebind and lowered by onUnbind; in this file it is only logged.
   */
  private int mBoundCount;
  boolean mWxInBound = false;
  NetBroadCastReceiver receiver;
  /**
   * Maps app id to the client's IWXSysListener; a second registration under the same id replaces
   * the first.
   */
  Map mListeners = new ConcurrentHashMap();
  IImageMsgPacker mPacker;
  private Handler mHandler;
  /**
   * Uids accepted by introduceMe; isAllowUid and introduceMe synchronize on this list while
   * reading or adding.
   */
  List mAllowUids = new ArrayList(5);
  IInetIOImpl impl = new IInetIOImpl(this);

  /**
   * Four specific command ids get their callback wrapped in a WXIMAsycCallbackWrapper that carries
   * the current packer and the message types; every other command returns the caller's callback
   * unchanged.
   */
  final IIChannelCallback getStubCallback(WXContextDefault paramWXContextDefault, int cmdId, int msgType, int msgSubType, IIChannelCallback paramIIChannelCallback)
  {
    if ((cmdId == 218103812) || (cmdId == 16777245) || (cmdId == 16777745) || (cmdId == 67108865))
    {
      WXIMAsycCallbackWrapper localWXIMAsycCallbackWrapper = new WXIMAsycCallbackWrapper(paramIIChannelCallback, paramWXContextDefault, InetIO.getInstance(), msgType, msgSubType);
      localWXIMAsycCallbackWrapper.setImageMsgPacker(this.mPacker);
      return localWXIMAsycCallbackWrapper;
    }
    return paramIIChannelCallback;
  }

  /**
   * Runs inside a Binder transaction, so for an unknown uid the nested introduceMe call sees the
   * same calling uid and re-runs the check for it once before the final lookup.
   */
  final boolean isAllowUid(int uid)
  {
    boolean allowed;
    synchronized (this.mAllowUids)
    {
      if ((!this.mAllowUids.contains(Integer.valueOf(uid))) && (this.impl != null))
      {
        try
        {
          // introduceMe declares no RemoteException; this keeps the catch below legal
          if (false)
            throw (RemoteException)null;
          this.impl.introduceMe("");
          LogUtil.w("InetIOService", "retry introduceMe");
        }
        catch (RemoteException localRemoteException)
        {
          localRemoteException.printStackTrace();
        }
      }
      allowed = this.mAllowUids.contains(Integer.valueOf(uid));
    }
    LogUtil.i("InetIOService", uid + "is allow? " + allowed);
    return allowed;
  }

  final String printAllowUids()
  {
    // Builds a comma-terminated list, e.g. uids 1000 and 10050 give "1000,10050,"; an empty list
    // gives no text.
    String result = "";
    Iterator localIterator = this.mAllowUids.iterator();
    while (localIterator.hasNext())
      result = result + (Integer)localIterator.next() + ",";
    return result;
  }

  static boolean isWxService()
  {
    return sIsWxService;
  }

  static void setWxService(boolean wxService)
  {
    sIsWxService = wxService;
  }

  public IBinder onBind(Intent intent)
  {
    String action = intent.getAction();
    if ((action != null) && (action.equals("com.alibaba.mobileim.ACTION_WXSERVICE")))
      setWxService(true);
    else
      setWxService(false);
    this.mBoundCount = (1 + this.mBoundCount);
    LogUtil.i("InetIOService", "onBind, It's wx service?" + isWxService());
    return this.impl;
  }

  public void onCreate()
  {
    LogUtil.i("InetIOService", "Service_oncreate");
    // File logging is set up on a background thread, and only in debug builds when envType is 2.
    if ((IMChannel.DEBUG) && (ChannelConfig.envType == 2))
      TaskExecutor.getInstance().execute(new Runnable()
      {
        public void run()
        {
          LogUtil.initLogger(InetIOService.this);
        }
      });
    InetIO localInetIO = InetIO.getInstance();
    this.mHandler = new Handler();
    // InetIO receives this Handler, which is tied to the main looper because onCreate runs on the
    // main thread.
    localInetIO.setHandler(this.mHandler);
    this.receiver = new NetBroadCastReceiver(this);
    this.receiver.registerNetBroadCastReceiver();
    this.mPacker = new ImageMsgPacker(this);
    localInetIO.setImageMsgPacker(this.mPacker);
  }

  public void onDestroy()
  {
    LogUtil.i("InetIOService", "onDestroy");
    AlarmReceiver.cancelAlarm(getApplicationContext());
    this.receiver.unRegisterNetBroadCastReceiver();
    super.onDestroy();
  }

  public void onRebind(Intent intent)
  {
    this.mBoundCount = (1 + this.mBoundCount);
    LogUtil.i("InetIOService", "onRebind, mBoundCount:" + this.mBoundCount);
  }

  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // Returning 1 (START_STICKY) asks the system to recreate the service after it is killed.
    return 1;
  }

  public boolean onUnbind(Intent intent)
  {
    this.mBoundCount = (-1 + this.mBoundCount);
    LogUtil.i("InetIOService", "onUnbind, mBoundCount" + this.mBoundCount);
    // Returning true makes the system call onRebind when a client binds again, which is why
    // onRebind also raises the count.
    return true;
  }

  static class IInetIOImpl extends IInetIO.Stub
  {
    final InetIOService service;
    private String errInfo;

    IInetIOImpl(InetIOService paramInetIOService)
    {
      super();
      this.service = paramInetIOService;
      // In debug builds errInfo is set to a fixed message that starts every
      // CallerNotAllowedException text; otherwise the text starts with the allowed uid list.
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
      // If the client process dies, its listener, account-change registration and net-change
      // registration are all removed by app id.
      paramIWXSysListener.asBinder().linkToDeath(new IBinder.DeathRecipient()
      {
        public void binderDied()
        {
          IInetIOImpl.this.service.mListeners.remove(Integer.valueOf(appId));
          InetIO.getInstance().removeAccountChangeListener(appId);
          IInetIOImpl.this.service.receiver.removeNetChangeListener(appId);
        }
      }
      , 0);
      this.service.mListeners.put(Integer.valueOf(appId), paramIWXSysListener);
      // Only app id 2 is also registered for account changes.
      if (appId == 2)
        InetIO.getInstance().addAccountChangeListener(paramIWXSysListener, appId);
      // addNetChangeListener at once sends the current network state to the new listener.
      this.service.receiver.addNetChangeListener(paramIWXSysListener, appId);
    }

    /**
     * asyncCall, login, logout, logoutCurrentAccount and setImageMsgPacker share this object's
     * lock, so they run one at a time.
     */
    public synchronized void asyncCall(IEgoAccount paramIEgoAccount, int cmdId, byte[] data, int timeout, int msgType, int msgSubType, int extra, IIChannelCallback paramIIChannelCallback)
    {
      if (!this.service.isAllowUid(getCallingUid()))
        throw new CallerNotAllowedException(this.errInfo + this.service.printAllowUids() + " uid:" + getCallingUid());
      // The account is cast to WXContextDefault, the type getEgoAccount creates.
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
      // Repeated calls with one account id return the same object; it is created on the first
      // request and kept in the static map.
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
     * Has no uid check, since this is how a caller gets onto the list. Repeated successful calls
     * add the uid again, which contains still handles. A failed check only logs, so the caller
     * finds out on its next checked call.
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
        // A failed uid check on login is also reported as an event before the exception is thrown.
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
      // Quitting app id 2 clears the flag that setWxInBound sets.
      if (appId == 2)
        this.service.mWxInBound = false;
      // When InetIO.quit returns 0 the service stops itself.
      if (InetIO.getInstance().quit(appId) == 0)
        this.service.stopSelf();
    }

    public synchronized void setImageMsgPacker(IImageMsgPacker paramIImageMsgPacker)
    {
      if (!this.service.isAllowUid(getCallingUid()))
        throw new CallerNotAllowedException(this.errInfo + this.service.printAllowUids() + " uid:" + getCallingUid());
      InetIO.getInstance().setImageMsgPacker(paramIImageMsgPacker);
      // Also stored here so that later getStubCallback wrappers use the new packer.
      this.service.mPacker = paramIImageMsgPacker;
    }

    /**
     * Sets the flag that quit(2) clears and isWxInBound reports.
     */
    public void setWxInBound()
    {
      LogUtil.d("InetIOService", "setWxInBound true");
      this.service.mWxInBound = true;
    }
  }
}
