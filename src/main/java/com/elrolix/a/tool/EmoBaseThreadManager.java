/*
 * Runs work either on a fixed pool of four background threads or on the main thread through a
 * lazily created Handler. executeOnUiThread and executeOnUIThread both post to the same
 * main-thread Handler; only the latter is synchronized.
 */
package com.elrolix.a.tool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EmoBaseThreadManager {
    /**
     * At most four tasks run at once; further tasks wait in the pool's queue.
     */
    private static ExecutorService cacheThreadPool = Executors.newFixedThreadPool(4);
    private static Handler sUiHandler = null;

    public static void executeOnUiThread(Runnable command) {
        getUiThreadHandler().post(command);
    }

    public static Handler getUiThreadHandler() {
        if (sUiHandler == null) {
            // Bound to the main looper, so posted runnables run on the main thread no matter which
            // thread posts them.
            sUiHandler = new Handler(Looper.getMainLooper());
        }

        return sUiHandler;
    }

    public static synchronized void executeOnThread(Runnable command) {
        // Null commands are dropped silently instead of reaching execute.
        if (command != null) {
            cacheThreadPool.execute(command);
        }
    }

    public static synchronized void executeOnUIThread(Runnable command) {
        getUiThreadHandler().post(command);
    }
}
