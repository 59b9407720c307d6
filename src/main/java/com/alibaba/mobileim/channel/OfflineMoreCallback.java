package com.alibaba.mobileim.channel;

/** Told whether the dispatcher's request for a further page of the offline messages went through. */
final class OfflineMoreCallback extends DispatcherRequestNotifier {

  OfflineMoreCallback(MessageDispatcher dispatcher) {
    super(dispatcher, "a further page of the offline messages");
  }
}
