package com.alibaba.mobileim.channel;

/** Told whether the dispatcher's request for the first page of the offline messages went through. */
final class PeriodicCheckTask extends DispatcherRequestNotifier {

  PeriodicCheckTask(MessageDispatcher dispatcher) {
    super(dispatcher, "the first page of the offline messages");
  }
}
