package com.alibaba.mobileim.channel.event;

/** Told of the IM account's login on the channel: its progress, its result, a kick-off by another login and the logout. */
public interface LoginListener {
  void onLogining();

  void onLoginSuccess(String token);

  void onLoginFail(int errorCode);

  void onLoginInfo(String feedbackCount, String autoSid);

  void onAuthInfo(String authApp, String hid);

  void onKickedOff(byte from, String body, String remark);

  void onLogout();

  void onOtherPlatformLoginStateChange(int platform, int devType, int status);

  void onReconnLoginSuccess();
}
