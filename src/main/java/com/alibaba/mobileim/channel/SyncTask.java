package com.alibaba.mobileim.channel;

/** After a login: fetches the messages that came while the account was offline. */
final class SyncTask implements Runnable {
  private final MessageDispatcher mDispatcher;

  SyncTask(MessageDispatcher dispatcher) {
    mDispatcher = dispatcher;
  }

  @Override
  public void run() {
    mDispatcher.startPeriodicCheck();
  }
}
