/*
 * Shared static thread pool for background tasks; every caller of execute uses the same executor,
 * and rejected tasks replace the oldest queued one.
 */
package com.tortadex.request;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    private static int corePoolSize = 5;// 核心池大小
    private static int maximumPoolSize = 50;// 线程池最大线程数
    private static int keepAliveSeconds = 5;// 线程池活动保持时间
    /**
     * Tasks queue once 5 threads are busy. Only when all 300 slots are full are extra threads
     * started, up to 50, and idle extra threads stop after 5 seconds.
     */
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(300);// 阻塞队列
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // Names threads with a running counter starting at 0, giving myThreadPool thread:0,
            // thread:1 and so on.
            Thread thread = new Thread(r, new StringBuilder("myThreadPool thread:").append(
                            threadCount.getAndIncrement()).toString());
            thread.getName();
            return thread;
        }
    };
    /**
     * DiscardOldestPolicy 丢弃阻塞队列中最老的一个任务，并将新任务加入
     */
    private static RejectedExecutionHandler handler = new DiscardOldestHandler();
    /**
     * 并发线程池
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
            keepAliveSeconds, TimeUnit.SECONDS, workQueue, threadFactory, handler);

    public static void execute(Runnable command) {
        executor.execute(command);
    }

    /**
     * Runs the command on the pool, then, on the same worker thread, tells the callback (if any)
     * that it is done, with no result and status 0.
     */
    public static void execute(final Runnable command, final ResultCallback callback) {
        // If command throws, the exception leaves run before the callback, so the callback is not
        // told.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                command.run();
                if (callback != null) {
                    callback.back(null, 0);
                }
            }
        });
    }

    static class DiscardOldestHandler extends ThreadPoolExecutor.DiscardOldestPolicy {

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            // Unless the pool is shut down, this drops the head of the queue and retries r, and a
            // dropped RequestTask never calls its callback; after shutdown r is silently
            // discarded.
            super.rejectedExecution(r, e);
        }
    }
}
