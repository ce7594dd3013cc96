package com.obsavo.viewmodel.executor

import io.reactivex.rxjava3.core.Scheduler

/**
 * The thread a use case hands its result to, for observeOn.
 */
interface PostExecutionThread {
    /**
     * Results and errors both arrive on this scheduler after observeOn.
     */
    val scheduler: Scheduler
}
