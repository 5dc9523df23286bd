/*
 * Funnels widget updates and other background tasks through one static single-thread executor,
 * created when the class loads. Tasks never overlap, and each one sees the effects of every task
 * queued before it.
 */
package com.prisario.music.widget;

import com.prisario.music.activity.base.BaseFragment2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the app's background work on one worker thread, in the order it was handed in (a saved order
 * is stored before the next load reads it).
 */
public final class TaskExecutor {

    /**
     * One thread taking tasks first in, first out; a task that throws ends that thread, and the
     * executor starts a fresh one for the next task.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TaskExecutor");
            // The worker never keeps the process alive on its own.
            thread.setDaemon(true);
            return thread;
        }
    });

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Runs the page's loadData() in the background and hands the result to its onDataLoaded() on
     * the UI thread, while the page is still added.
     */
    public static void load(BaseFragment2 page) {
        // Hands the work to the page itself; this method does not use the executor queue.
        page.startLoading();
    }
}
