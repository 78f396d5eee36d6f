package com.example.search.utils;

import android.os.AsyncTask;

public final class TaskExecutor {
    private TaskExecutor() {
    }

    /** Runs the task on a background thread. */
    public static void execute(Runnable task) {
        // The shared AsyncTask pool: tasks may run side by side and in no set order.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
    }
}
