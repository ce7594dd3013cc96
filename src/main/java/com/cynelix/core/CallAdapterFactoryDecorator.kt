/*
 * Decorates another Retrofit call adapter factory. get asks the delegate for an adapter and, when
 * there is one, wraps it so that adapt adds an error side effect to the five RxJava 3 types. The
 * delegate still makes every adapter and gives the response type. Errors still reach the
 * subscriber after they are logged.
 */
package com.cynelix.core

import com.cynelix.core.logger.ActionLogger
import hu.akarnokd.rxjava3.retrofit.RxJava3CallAdapterFactory
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * The RxJava 3 call adapter factory, with every failed request written to the action log with its
 * address.
 */
class CallAdapterFactoryDecorator(
    private val delegate: CallAdapter.Factory = RxJava3CallAdapterFactory.create()
) : CallAdapter.Factory() {

    /**
     * A null from the delegate is passed on, so Retrofit tries its next factory for this return
     * type.
     */
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        @Suppress("UNCHECKED_CAST")
        val adapter = delegate.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>? ?: return null
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = adapter.responseType()

            override fun adapt(call: Call<Any>): Any {
                // Built for each adapted call, so the message names that call's URL.
                val log = { error: Throwable ->
                    ActionLogger.logAction("Request failed: ${call.request().url} ${error.javaClass.simpleName}: ${error.message}")
                }
                return when (val adapted = adapter.adapt(call)) {
                    is Single<*> -> adapted.doOnError(log)
                    is Observable<*> -> adapted.doOnError(log)
                    is Maybe<*> -> adapted.doOnError(log)
                    is Flowable<*> -> adapted.doOnError(log)
                    is Completable -> adapted.doOnError(log)
                    else -> adapted
                }
            }
        }
    }
}
