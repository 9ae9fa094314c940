/*
 * Owns the threads the library runs on and hands them out through one ExecutorSupplier, so callers
 * never hold the executors directly. The instance is made lazily under the class lock and replaced
 * after shutDown, so a supplier fetched before shutDown still points at executors that reject new
 * tasks.
 */
package com.brirevan.downloadlib.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library's threads: a pool of three for concurrent downloads, one for serial downloads, one
 * for background work, and the main thread, where the listeners are called.
 */
public class Core {

    private static final int DOWNLOAD_THREADS = 3;
    private static Core instance;

    private final DownloadExecutor downloadExecutor = new DownloadExecutor(DOWNLOAD_THREADS);
    private final SerialDownloadExecutor serialDownloadExecutor = new SerialDownloadExecutor();
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final ExecutorSupplier executorSupplier = new ExecutorSupplier() {
        @Override
        public DownloadExecutor forDownloadTasks() {
            return downloadExecutor;
        }

        @Override
        public SerialDownloadExecutor forSerialDownloadTasks() {
            return serialDownloadExecutor;
        }

        @Override
        public Executor forBackgroundTasks() {
            return backgroundExecutor;
        }

        @Override
        public Executor forMainThreadTasks() {
            // Handler.post returns a boolean, which the method reference drops to fit
            // Executor.execute; each task is queued on the main looper rather than run at once.
            return mainHandler::post;
        }
    };

    private Core() {
    }

    public static synchronized Core getInstance() {
        if (instance == null) {
            instance = new Core();
        }
        return instance;
    }

    public ExecutorSupplier getExecutorSupplier() {
        return executorSupplier;
    }

    /**
     * Lets running downloads end and drops the threads; the next getInstance makes new ones.
     */
    public static synchronized void shutDown() {
        if (instance != null) {
            // ThreadPoolExecutor.shutdown also lets tasks still waiting in the queues start, not
            // only the running ones; a later submit to these executors is rejected.
            instance.downloadExecutor.shutdown();
            instance.serialDownloadExecutor.shutdown();
            instance.backgroundExecutor.shutdown();
            instance = null;
        }
    }
}
