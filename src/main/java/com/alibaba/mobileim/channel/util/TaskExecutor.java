package com.alibaba.mobileim.channel.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The IM channel's background work, run on a pool of threads that grows with it. */
public final class TaskExecutor {

  private static final TaskExecutor INSTANCE = new TaskExecutor();

  private final ExecutorService executor = Executors.newCachedThreadPool();

  private TaskExecutor() {
  }

  public static TaskExecutor getInstance() {
    return INSTANCE;
  }

  public void execute(Runnable task) {
    executor.execute(task);
  }
}
