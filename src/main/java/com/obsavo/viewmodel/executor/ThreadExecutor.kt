package com.obsavo.viewmodel.executor

import io.reactivex.rxjava3.core.Scheduler
import java.util.concurrent.Executor

/**
 * Runs use cases off the main thread; scheduler wraps the same pool for subscribeOn.
 */
interface ThreadExecutor : Executor {
    /**
     * Must wrap the same pool as execute, so both paths share threads.
     */
    val scheduler: Scheduler
}
