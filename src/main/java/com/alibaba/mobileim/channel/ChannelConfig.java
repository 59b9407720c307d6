package com.alibaba.mobileim.channel;

import android.os.RemoteException;

import com.alibaba.mobileim.channel.constant.DomainType;
import com.alibaba.mobileim.channel.constant.LoginState;
import com.alibaba.mobileim.channel.event.ResultNotifier;
import com.alibaba.mobileim.channel.itf.mimsc.ImReportNetworkStatus;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqChgstatus;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqGetLogonInfo;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqReadTimes;
import com.alibaba.mobileim.channel.service.IInetIO;
import com.alibaba.mobileim.channel.service.WXServiceCallbackDefault;
import com.alibaba.mobileim.channel.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IM channel's settings for its requests to the server (the IM version, the server's
 * environment envType, the domain's value, the device's kind and the app id that the requests
 * carry) and the requests that a channel makes after its login, sent through the bound service
 * for the channel's account. The answers that the service pushes (offline messages, read times,
 * the other devices' logins) reach the channel's listener; the notifier given learns whether the
 * request went through.
 */
public final class ChannelConfig {
  public static int envType;
  static String sImVersion;
  static byte sDevType;
  static int sAppId;

  private static final ChannelConfig sInstance = new ChannelConfig();

  private ChannelConfig() {
  }

  public static ChannelConfig getInstance() {
    return sInstance;
  }

  public static void init(String imVersion, DomainType domain, byte devType, int appId) {
    sImVersion = imVersion;
    sDevType = devType;
    sAppId = appId;
    setDomain(domain);
  }

  public static void setAppId(int appId) {
    sAppId = appId;
  }

  public static void setDomain(DomainType domain) {
    envType = domain == null ? DomainType.online.getValue() : domain.getValue();
  }

  /** Asks for the offline messages after the time given, count at most. */
  public void requestOfflineMessages(Channel channel, ResultNotifier notifier, long lastTime, int count, int timeout) {
    JSONObject data = new JSONObject();
    try {
      data.put("lastMsgTime", String.valueOf(lastTime));
      data.put("count", String.valueOf(count));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    ImReqOfflinemsg request = new ImReqOfflinemsg();
    request.setOperation("get");
    request.setReqData(data.toString());
    send(channel, ImReqOfflinemsg.CMD_ID, request.packData(), timeout, notifier);
  }

  /** Shows the account to its contacts with the presence given. */
  public void setLoginState(Channel channel, LoginState state, int timeout) {
    ImReqChgstatus request = new ImReqChgstatus();
    request.setBasicStatus(state.getValue());
    send(channel, ImReqChgstatus.CMD_ID, request.packData(), timeout, null);
  }

  /** Asks for the read times of the account's conversations, which the service pushes back. */
  public void syncAfterLogin(Channel channel, ResultNotifier notifier, int timeout) {
    ImReqReadTimes request = new ImReqReadTimes();
    request.setMaxRecords(50);
    send(channel, ImReqReadTimes.CMD_ID, request.packData(), timeout, notifier);
  }

  /** Asks on which other devices the account is logged in. */
  public void requestLoginState(Channel channel, ResultNotifier notifier, int timeout) {
    send(channel, ImReqGetLogonInfo.CMD_ID, new ImReqGetLogonInfo().packData(), timeout, notifier);
  }

  /** Tells the server the device's network (a JSON of its type and subtype). */
  public void uploadNetworkInfo(Channel channel, String account, String networkInfo, int timeout) {
    send(channel, ImReportNetworkStatus.CMD_ID, new ImReportNetworkStatus(account, sDevType, networkInfo).packData(), timeout, null);
  }

  private void send(Channel channel, int cmdId, byte[] request, int timeout, ResultNotifier notifier) {
    IInetIO service = IMChannel.getIInetIO();
    if (service == null) {
      if (notifier != null) {
        notifier.onResult(0, "IM service not bound");
      }
      return;
    }
    try {
      service.asyncCall(service.getEgoAccount(channel.getAccount()), cmdId, request, timeout, sAppId, 0, 0,
          new WXServiceCallbackDefault(notifier, cmdId, null));
    } catch (RemoteException e) {
      LogUtil.error(IMChannel.TAG, "asyncCall " + cmdId, e);
      if (notifier != null) {
        notifier.onResult(0, String.valueOf(e.getMessage()));
      }
    }
  }
}
