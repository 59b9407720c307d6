package com.alibaba.mobileim.channel.service;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

/** Hands the mobile network's signal level to the network receiver, which tells its listeners. */
class SignalStrengthListener extends PhoneStateListener {

  private final NetBroadCastReceiver receiver;

  SignalStrengthListener(NetBroadCastReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public void onSignalStrengthsChanged(SignalStrength signalStrength) {
    receiver.commuStrength = signalStrength.getLevel();
    receiver.notifyStrengthListener();
  }
}
