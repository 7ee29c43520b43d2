/*
 * Routes runnables to a cached pool, a serial queue, a scheduler or the main thread. Each route is
 * backed by a static executor or a main-looper Handler created when the class loads.
 */
package com.norrenia.core.common.Util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadDispatchUtil {
    private static ExecutorService cachedThreadPool = Executors.newCachedThreadPool(); //Creates threads as needed and reuses idle ones.
    private static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);//At most 3 threads; further tasks wait in the queue until a thread is free.
    private static ScheduledExecutorService scheduledThreadPool = Executors.newScheduledThreadPool(3);
    private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void dispatch_to_asynqueue(Runnable run) {
        cachedThreadPool.execute(run);
    }

    public static void dispatch_to_synqueue(Runnable run) {
        // One worker thread, so tasks run one at a time in submission order.
        singleThreadExecutor.execute(run);
    }

    /**
     * time is the first delay and period the repeat gap, both in milliseconds. period is ignored
     * when once is true and must be positive otherwise. A repeating task that throws stops
     * repeating.
     */
    public static void dispatch_synqueue_after(int time, Runnable run, boolean once, int period) {
        if (once) {
            scheduledThreadPool.schedule(run, time, TimeUnit.MILLISECONDS);
        } else {
            scheduledThreadPool.scheduleAtFixedRate(run, time, period, TimeUnit.MILLISECONDS);
        }
    }

    public static void dispatch_to_main(Runnable run) {
        // On the main thread the runnable runs inline before this returns; on any other thread it
        // is queued to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {  //如果当前为主线程
            run.run();//立即执行
        } else {
            mainHandler.post(run);
        }
    }

    public static void dispatch_to_main_after(Runnable run, long delayMillis) {
        mainHandler.postDelayed(run, delayMillis);
    }

    /**
     * Off the main thread this blocks the caller for delayMillis and then runs the task on that
     * same thread.
     */
    public static void dispatch_after(Runnable run, long delayMillis) {
        if (Looper.myLooper() == Looper.getMainLooper()) {  //如果当前为主线程
            mainHandler.postDelayed(run, delayMillis);
        } else {
            // 在当前线程上延时执行
            SystemClock.sleep(delayMillis);
            run.run();
        }

    }
}
