/*
 * Shared static thread pool with 5 core threads, at most 100 threads, a queue of 30 tasks and a
 * 10-second idle timeout above the core count. Under ThreadPoolExecutor rules, tasks queue once 5
 * threads are busy, and extra threads start only when the queue is full. When 100 threads are busy
 * and the queue is full, the oldest queued task is dropped to make room.
 */
package app.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    private static int corePoolSize = 5;
    private static int maximumPoolSize = 100;
    private static int keepAliveSeconds = 10;
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(30);
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCounter = new AtomicInteger();

        public Thread newThread(Runnable task) {
            // Names threads with a counter that starts at 0.
            return new Thread(task, "myThreadPool thread:" + threadCounter.getAndIncrement());
        }

    };
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize,
            maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS, workQueue, threadFactory,
            new DiscardOldestRejectPolicy());

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    static class DiscardOldestRejectPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            super.rejectedExecution(r, e);
        }
    }
}
