package com.cynelix.core.queries.rx

import com.obsavo.viewmodel.executor.PostExecutionThread
import com.obsavo.viewmodel.executor.ThreadExecutor
import io.reactivex.rxjava3.core.Single

/**
 * Abstract class for a Use Case (Interactor in terms of Clean Architecture). This interface
 * represents an execution unit for different use cases (this means any use case in the
 * application should implement this contract). <br></br>
 *
 *
 * By convention each UseCase implementation will return the result using a [Single]
 * that will execute its job in a background thread and will post the result in the UI thread.
 */
abstract class SingleUseCase<T : Any, Params>(
    private val threadExecutor: ThreadExecutor,
    private val postExecutionThread: PostExecutionThread
) {

    /**
     * Builds an [Single] which will be used when executing the current [SingleUseCase].
     */
    protected abstract fun buildUseCaseObservable(params: Params): Single<T>

    /**
     * Executes the current use case.
     *
     * @param params Parameters used to build/execute this use case.
     */
    fun execute(params: Params): Single<T> = buildUseCaseObservable(params)
        .subscribeOn(threadExecutor.scheduler)
        .observeOn(postExecutionThread.scheduler)
}
