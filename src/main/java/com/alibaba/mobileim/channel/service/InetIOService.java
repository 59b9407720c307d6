package com.alibaba.mobileim.channel.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.ChannelConfig;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.util.AlarmReceiver;
import com.alibaba.mobileim.channel.util.TaskExecutor;
import com.alibaba.mobileim.channel.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bound service hosting the channel. Every Binder call goes through impl, which checks the
 * caller's uid against mAllowUids.
 */
public final class InetIOService extends Service
{
  public static final String TAG = "InetIOService";
  /**
   * Static, so it is shared by all instances: one account object per account id, filled by
   * getEgoAccount.
   */
  static Map sCTXMap = new HashMap(1);
  private static boolean sIsWxService = false;
  private int mBoundCount;
  boolean mWxInBound = false;
  NetBroadCastReceiver receiver;
  /**
   * Keyed by appId, so each app keeps one listener. It is written from Binder threads.
   */
  Map mListeners = new ConcurrentHashMap();
  IImageMsgPacker mPacker;
  private Handler mHandler;
  List mAllowUids = new ArrayList(5);
  InetIOService$IInetIOImpl impl = new InetIOService$IInetIOImpl(this);

  /**
   * Only these four command ids get the wrapper that carries the current image packer. Any other
   * id passes the caller's callback through unchanged.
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
   * An unknown uid gets one retry. introduceMe checks the current Binder caller, which is this uid
   * when it comes from getCallingUid() inside a Binder method. The retry and the final lookup run
   * under the same list lock.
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

  /**
   * Example: allowed uids 1000 and 10123 give "1000,10123,"; an empty list gives "".
   */
  final String printAllowUids()
  {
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

  /**
   * The flag is static, so the action of the latest bind decides isWxService for the whole
   * process.
   */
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
    // The logger is set up off the main thread, and only when DEBUG is on and envType is 2.
    if ((IMChannel.DEBUG) && (ChannelConfig.envType == 2))
      TaskExecutor.getInstance().execute(new Runnable()
      {
        public void run()
        {
          LogUtil.initLogger(InetIOService.this);
        }
      });
    InetIO localInetIO = InetIO.getInstance();
    // Created in onCreate, so the handler runs on the main thread's looper.
    this.mHandler = new Handler();
    localInetIO.setHandler(this.mHandler);
    this.receiver = new NetBroadCastReceiver(this);
    this.receiver.registerNetBroadCastReceiver();
    // This is the default packer; setImageMsgPacker can replace it later.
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

  /**
   * 1 is START_STICKY: the system recreates the service after killing it.
   */
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    return 1;
  }

  /**
   * Returning true makes the system call onRebind, not onBind, when clients bind again.
   * mBoundCount is only logged.
   */
  public boolean onUnbind(Intent intent)
  {
    this.mBoundCount = (-1 + this.mBoundCount);
    LogUtil.i("InetIOService", "onUnbind, mBoundCount" + this.mBoundCount);
    return true;
  }
}
