/*
 * Runs a task on the shared ThreadPoolManager pool.
 */
package app.util;

public class ThreadUtils {

    public static void runOnBackground(final Runnable runnable) {
        ThreadPoolManager.execute(runnable);
    }

}
