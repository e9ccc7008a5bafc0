/*
 * Gives a sleep that keeps interrupts, plus delayed execution on either the main looper or one
 * shared background thread. The background scheduler is created lazily on first use and kept for
 * the process's life.
 */
package cn.mibetia.supersdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TaskUtil {
    private static ScheduledExecutorService scheduler;

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, so code up the stack can still see that the thread was
            // interrupted.
            Thread.currentThread().interrupt();
        }
    }

    /** 延时在主线程执行 */
    public static void postDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis, false);
    }

    /**
     * @param background true-延时在后台线程执行（主线程阻塞时也会执行）；false-在主线程执行
     */
    public static synchronized void postDelayed(Runnable task, long delayMillis, boolean background) {
        if (!background) {
            // A new Handler bound to the main looper is used each time, so this works when called
            // from any thread.
            new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
            return;
        }
        // Created under the method's lock, so at most one scheduler exists. Being single-threaded,
        // background tasks run one at a time in order of their due times.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "SuperSDK-delay");
                    // A daemon thread does not keep the process alive on its own.
                    t.setDaemon(true);
                    return t;
                }
            });
        }
        scheduler.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
}
