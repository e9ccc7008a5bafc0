/*
 * Holds three process-wide executors. One single worker thread runs tasks one after another, a
 * cached pool creates and reuses threads for parallel tasks, and a callback executor hands each
 * task to the main looper.
 */
package cn.mibetia.supersdk.util.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 请求线程池：workExecutor单线程依次执行请求（激活完成后才发送初始化），callbackExecutor在主线程回调
 */
public class TaskPool {
    private static final ThreadFactory FACTORY = new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "SuperSDK-task");
            // Daemon threads do not keep the JVM alive once all other threads have ended.
            t.setDaemon(true);
            return t;
        }
    };
    private static final ExecutorService WORK = Executors.newSingleThreadExecutor(FACTORY);
    private static final ExecutorService POOL = Executors.newCachedThreadPool(FACTORY);
    private static final Executor CALLBACK = new Executor() {
        public void execute(Runnable command) {
            // Each command is posted to the main thread's queue and runs only when that looper
            // processes it; under Robolectric, TestSupport.idle drains the queue.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static Executor workExecutor() {
        return WORK;
    }

    public static Executor callbackExecutor() {
        return CALLBACK;
    }

    public static Executor getExecutor() {
        return POOL;
    }
}
