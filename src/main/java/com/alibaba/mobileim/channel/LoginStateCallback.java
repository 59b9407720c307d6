package com.alibaba.mobileim.channel;

/** Told whether the dispatcher's request for the account's logins on other devices went through. */
final class LoginStateCallback extends DispatcherRequestNotifier {

  LoginStateCallback(MessageDispatcher dispatcher) {
    super(dispatcher, "the account's logins on other devices");
  }
}
