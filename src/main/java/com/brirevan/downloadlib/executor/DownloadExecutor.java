/*
 * Thread pool whose queue orders waiting downloads: every submit is wrapped in a
 * DownloadFutureTask, which the PriorityBlockingQueue compares, so the priority decides first and
 * the sequence breaks ties. Core size equals maximum size and the queue is unbounded, so the pool
 * never grows past the given thread count.
 */
package com.brirevan.downloadlib.executor;

import com.brirevan.downloadlib.internal.DownloadRunnable;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs downloads on a fixed number of threads; waiting ones start by priority, then in the order
 * they were queued.
 */
public class DownloadExecutor extends ThreadPoolExecutor {

    DownloadExecutor(int threads) {
        super(threads, threads, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>());
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        return new DownloadFutureTask<>(runnable, value);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return new DownloadFutureTask<>(callable);
    }

    private static class DownloadFutureTask<T> extends FutureTask<T> implements Comparable<DownloadFutureTask<?>> {

        /**
         * Null when the wrapped work is not a DownloadRunnable; such tasks compare equal to
         * everything.
         */
        private final DownloadRunnable download;

        DownloadFutureTask(Runnable runnable, T value) {
            super(runnable, value);
            download = runnable instanceof DownloadRunnable ? (DownloadRunnable) runnable : null;
        }

        DownloadFutureTask(Callable<T> callable) {
            super(callable);
            download = null;
        }

        @Override
        public int compareTo(DownloadFutureTask<?> other) {
            if (download == null || other.download == null) {
                return 0;
            }
            // The other task's priority is the receiver, so the constant declared later in
            // Priority sorts first; equal priorities put the lower sequence first.
            int byPriority = other.download.priority.compareTo(download.priority);
            return byPriority != 0 ? byPriority : Integer.compare(download.sequence, other.download.sequence);
        }
    }
}
