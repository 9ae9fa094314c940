package com.brirevan.downloadlib.executor;

import java.util.concurrent.Executor;

/**
 * 线程池提供者，索性有四个，下载用的两个线程池：并发队列和串行队列，背景线程用的一个，主线程用的一个
 */
public interface ExecutorSupplier {

    /**
     * This executor will be used for network stacks
     * 并发下载队列
     */
    DownloadExecutor forDownloadTasks();

    /**
     * 串行下载队列
     */
    SerialDownloadExecutor forSerialDownloadTasks();

  /**
   * This executor will be used for background tasks,
   * * which won't be affected by changing of network condition.
     * 后台队列
   */
  Executor forBackgroundTasks();

  /**
   * This executor will be used for running task on the
   * * application main thread.
     * 主线程队列
   */
  Executor forMainThreadTasks();
}
