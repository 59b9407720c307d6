/*
 * Tracks the device's connection type and Wi-Fi signal strength and pushes each change to
 * registered IWXSysListener clients over Binder. registerNetBroadCastReceiver must run first: it
 * fetches the system managers, subscribes to connectivity and RSSI broadcasts and to
 * signal-strength updates, and computes the initial type. onReceive then recomputes the type or
 * the Wi-Fi strength and sends the new value to every listener, which are stored by app id. A
 * RemoteException from one listener is printed and the loop goes on with the rest.
 */
package com.alibaba.mobileim.channel.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.alibaba.mobileim.channel.constant.CommuType;
import com.alibaba.mobileim.channel.constant.NetEventType;
import com.alibaba.mobileim.channel.util.LogUtil;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetBroadCastReceiver extends BroadcastReceiver
{
  private static final String TAG = NetBroadCastReceiver.class.getSimpleName();
  private Context context;
  private ConnectivityManager manager;
  /**
   * Stays commu_null until registration first computes it.
   */
  private CommuType commuType = CommuType.commu_null;
  /**
   * Holds the Wi-Fi RSSI, or -1 when none is available; notifyStrengthListener sends it.
   */
  int commuStrength;
  private WifiManager wifiManager;
  private TelephonyManager telManager;
  private Map listeners = new ConcurrentHashMap();
  private PhoneStateListener strengthListener = new SignalStrengthListener(this);

  public NetBroadCastReceiver(Context context)
  {
    this.context = context;
  }

  private void notifyListener()
  {
    Iterator localIterator = this.listeners.values().iterator();
    while (localIterator.hasNext())
    {
      IWXSysListener localIWXSysListener = (IWXSysListener)localIterator.next();
      try
      {
        localIWXSysListener.onWXSysListener(NetEventType.net_state.getValue(), this.commuType.getValue());
      }
      catch (RemoteException localRemoteException)
      {
        localRemoteException.printStackTrace();
      }
    }
  }

  final void notifyStrengthListener()
  {
    Iterator localIterator = this.listeners.values().iterator();
    while (localIterator.hasNext())
    {
      IWXSysListener localIWXSysListener = (IWXSysListener)localIterator.next();
      try
      {
        localIWXSysListener.onWXSysListener(NetEventType.net_strength.getValue(), this.commuStrength);
      }
      catch (RemoteException localRemoteException)
      {
        localRemoteException.printStackTrace();
      }
    }
  }

  private void searchCommuType()
  {
    // Starts as unknown, so an exception from the manager, or a connected network that is neither
    // Wi-Fi nor mobile, leaves the result unknown.
    CommuType localCommuType = CommuType.commu_unknown;
    if (this.manager != null)
    {
      NetworkInfo localNetworkInfo = null;
      try
      {
        localNetworkInfo = this.manager.getActiveNetworkInfo();
        // No active network, or one that is neither connecting nor connected, means no connection.
        if ((localNetworkInfo == null) || ((localNetworkInfo.getState() != NetworkInfo.State.CONNECTING) && (localNetworkInfo.getState() != NetworkInfo.State.CONNECTED)))
          localCommuType = CommuType.commu_null;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
      if ((localNetworkInfo != null) && (localCommuType != CommuType.commu_null))
      {
        int type = localNetworkInfo.getType();
        // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE.
        if (type == 1)
        {
          localCommuType = CommuType.commu_wifi;
        }
        else if (type == 0)
        {
          String extraInfo = localNetworkInfo.getExtraInfo();
          if ((extraInfo != null) && (!"".equals(extraInfo)))
          {
            // The APN name is matched without regard to case, e.g. "CMWAP" becomes "cmwap" and
            // yields commu_wap; any other name, "#777" included, yields commu_net.
            String lowerInfo = extraInfo.toLowerCase(Locale.getDefault());
            LogUtil.debug(TAG, "extraInfo = " + lowerInfo);
            if (lowerInfo.equals("cmwap"))
              localCommuType = CommuType.commu_wap;
            else if (lowerInfo.equals("uniwap"))
              localCommuType = CommuType.commu_wap;
            else if (lowerInfo.equals("ctwap"))
              localCommuType = CommuType.commu_wap;
            else if (lowerInfo.equals("3gwap"))
              localCommuType = CommuType.commu_wap;
            else if (lowerInfo.equals("#777"))
              localCommuType = CommuType.commu_net;
            else
              localCommuType = CommuType.commu_net;
          }
          else
          {
            localCommuType = CommuType.commu_net;
          }
        }
      }
    }
    else
    {
      localCommuType = CommuType.commu_null;
    }
    this.commuType = localCommuType;
    LogUtil.debug(TAG, "searchCommuType = " + this.commuType);
  }

  private void setWifiCommuStrength()
  {
    if (this.wifiManager != null)
    {
      try
      {
        WifiInfo localWifiInfo = this.wifiManager.getConnectionInfo();
        if (localWifiInfo != null)
        {
          this.commuStrength = localWifiInfo.getRssi();
          return;
        }
      }
      catch (Exception localException)
      {
        // falls back to -1 below
      }
    }
    // Reached when there is no Wi-Fi manager, no connection info, or the lookup throws.
    this.commuStrength = -1;
  }

  public void addNetChangeListener(IWXSysListener paramIWXSysListener, int appId)
  {
    try
    {
      // The new listener gets the current type at once, before it is stored, so it need not wait
      // for the next broadcast; if this call fails it is still registered.
      paramIWXSysListener.onWXSysListener(NetEventType.net_state.getValue(), this.commuType.getValue());
    }
    catch (RemoteException localRemoteException)
    {
      localRemoteException.printStackTrace();
    }
    LogUtil.debug(TAG, "listener hash" + paramIWXSysListener.hashCode());
    this.listeners.put(Integer.valueOf(appId), paramIWXSysListener);
  }

  public void onReceive(Context context, Intent intent)
  {
    if (intent != null)
    {
      String action = intent.getAction();
      if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action))
      {
        searchCommuType();
        notifyListener();
      }
      else if ("android.net.wifi.RSSI_CHANGED".equals(action))
      {
        setWifiCommuStrength();
        notifyStrengthListener();
      }
    }
  }

  public void registerNetBroadCastReceiver()
  {
    this.manager = ((ConnectivityManager)this.context.getSystemService("connectivity"));
    this.wifiManager = ((WifiManager)this.context.getSystemService("wifi"));
    this.telManager = ((TelephonyManager)this.context.getSystemService("phone"));
    if (this.telManager != null)
      this.telManager.listen(this.strengthListener, 256);
    IntentFilter localIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    localIntentFilter.addAction("android.net.wifi.RSSI_CHANGED");
    this.context.registerReceiver(this, localIntentFilter);
    searchCommuType();
    // A commu_null result is computed a second time before the listeners are told.
    if (this.commuType.equals(CommuType.commu_null))
      searchCommuType();
    notifyListener();
  }

  public void removeNetChangeListener(int appId)
  {
    this.listeners.remove(Integer.valueOf(appId));
  }

  public void unRegisterNetBroadCastReceiver()
  {
    // Must follow registerNetBroadCastReceiver, because unregistering a receiver that was never
    // registered throws IllegalArgumentException.
    this.context.unregisterReceiver(this);
    if (this.telManager != null)
      this.telManager.listen(this.strengthListener, 0);
  }
}
