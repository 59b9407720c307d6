package com.alibaba.mobileim.channel;

/** Delivers the dispatcher's held messages whose wait is over. */
final class TimeOutCheckTask implements Runnable {
  private final MessageDispatcher mDispatcher;

  TimeOutCheckTask(MessageDispatcher dispatcher) {
    mDispatcher = dispatcher;
  }

  @Override
  public void run() {
    mDispatcher.checkDispatchQueue();
  }
}
