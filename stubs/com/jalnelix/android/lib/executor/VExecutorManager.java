// Stand-in for the host app's in-house executor manager (not available here): a shared cached thread pool for I/O work.
package com.jalnelix.android.lib.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class VExecutorManager {
    public static final VExecutorManager INSTANCE = new VExecutorManager();

    private final ExecutorService io = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "vexecutor-io-" + count.incrementAndGet());
            // Daemon, so pending I/O never keeps the process alive.
            thread.setDaemon(true);
            return thread;
        }
    });

    public ExecutorService io() {
        return io;
    }
}
