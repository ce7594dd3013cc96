/*
 * Background thread pool that runs submitted jobs and, through its Rx scheduler, the subscription
 * work of use cases.
 */
package com.cynelix.core.queries.rx

import com.obsavo.viewmodel.executor.ThreadExecutor
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class JobExecutor : ThreadExecutor {

    /**
     * Unbounded queue, so submitted jobs wait here rather than being rejected.
     */
    private val workQueue = LinkedBlockingQueue<Runnable>()
    private val threadFactory = JobThreadFactory()

    /**
     * Keeps three core threads; idle threads beyond the core end after ten seconds.
     */
    private val threadPoolExecutor = ThreadPoolExecutor(
        INITIAL_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME.toLong(),
        KEEP_ALIVE_TIME_UNIT, workQueue, threadFactory)


    override fun execute(runnable: Runnable) {
        threadPoolExecutor.execute(runnable)
    }

    /**
     * Wraps this executor so that Rx work scheduled on it runs on the pool threads.
     */
    override val scheduler: Scheduler = Schedulers.from(this)

    private class JobThreadFactory : ThreadFactory {

        private var counter = 0

        // Threads are named in creation order: android_0, android_1, and so on.
        override fun newThread(runnable: Runnable) = Thread(runnable, "android_" + counter++)
    }

    companion object {
        private const val INITIAL_POOL_SIZE = 3
        private const val MAX_POOL_SIZE = 5

        private const val KEEP_ALIVE_TIME = 10
        private val KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS
    }
}
