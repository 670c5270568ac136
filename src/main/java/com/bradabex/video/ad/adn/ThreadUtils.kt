package com.bradabex.video.ad.adn

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * One shared thread pool and the main looper for the ad adapters.
 */
object ThreadUtils {

    private val pool = Executors.newCachedThreadPool()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun <T> runOnThreadPool(task: Callable<T>): Future<T> = pool.submit(task)

    fun runOnThreadPool(task: Runnable) = pool.execute(task)

    /** Runs at once when already on the main thread. */
    fun runOnUIThread(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }

    /** Hands the task to the main thread from the pool, so the caller never waits for it. */
    fun runOnUIThreadByThreadPool(task: Runnable) = pool.execute { mainHandler.post(task) }
}
