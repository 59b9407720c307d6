/*
 * Forwards the service's system events to the channel's handler; each posted task copies a static
 * listener list under that list's lock, then calls the copy outside it, so listeners added or
 * removed meanwhile don't alter the list being walked.
 */
package com.alibaba.mobileim.channel;

import com.alibaba.mobileim.channel.constant.NetEventType;
import com.alibaba.mobileim.channel.listener.AccountChangeListener;
import com.alibaba.mobileim.channel.listener.CommuStateListener;
import com.alibaba.mobileim.channel.service.IWXSysListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel's listener of the service's system events, on the main thread: the network's
 * changes to the app's communication listeners, an account's login or logout to its account
 * listeners.
 */
final class SysListener extends IWXSysListener.Stub {
  private final IMChannel mChannel;

  SysListener(IMChannel channel) {
    mChannel = channel;
  }

  @Override
  public void onWXSysListener(final int eventType, final int value) {
    // Every network event kind is passed on unfiltered; eventType and value are final so the
    // posted task can capture them.
    mChannel.mHandler.post(new Runnable() {
      @Override
      public void run() {
        List listeners;
        synchronized (IMChannel.sCommuListeners) {
          listeners = new ArrayList(IMChannel.sCommuListeners);
        }
        for (Object each : listeners) {
          ((CommuStateListener) each).onCommuStateChange(eventType, value);
        }
      }
    });
  }

  @Override
  public void onWXInfoSysListener(final int eventType, final String info) {
    // Only account events go on: eventType 3 (login) or 4 (logout) posts to the account listeners,
    // while 1 or 2 returns here unheard.
    if (eventType != NetEventType.account_login.getValue() && eventType != NetEventType.account_logout.getValue()) {
      return;
    }
    mChannel.mHandler.post(new Runnable() {
      @Override
      public void run() {
        List listeners;
        synchronized (IMChannel.sAccountListeners) {
          listeners = new ArrayList(IMChannel.sAccountListeners);
        }
        for (Object each : listeners) {
          ((AccountChangeListener) each).onAccountChange(eventType, info);
        }
      }
    });
  }
}
